/*
 * Log tag and lock shared by shortcut update runs.
 */
package app.radar;

import java.util.concurrent.locks.ReentrantLock;

public class ShortcutConstants {
    public static final String TAG = ShortcutConstants.class.getSimpleName();
    public static final ReentrantLock LOCK = new ReentrantLock();
}
