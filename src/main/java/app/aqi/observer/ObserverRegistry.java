/*
 * Keeps one process-wide, copy-on-write list of selection listeners, which register fills.
 */
package app.aqi.observer;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverRegistry {
    public static final CopyOnWriteArrayList<SelectionListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(SelectionListener l) {
        // Equality is decided by equals, so a listener already in the list is not added a second
        // time.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }
}
