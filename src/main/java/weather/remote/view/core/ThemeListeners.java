/*
 * Holds one shared set of theme-change listeners; being a HashSet, it keeps a listener added twice
 * only once and calls them in no set order.
 */
package weather.remote.view.core;

import weather.lib.core.remote.WidgetTheme;

import java.util.HashSet;

/**
 * Parts that redraw when the notification theme changes. Registration and calls synchronize on
 * listeners.
 */
public final class ThemeListeners {
    private ThemeListeners() {
    }

    public static final HashSet<Listener> listeners = new HashSet<>();

    public interface Listener {
        void onThemeChanged(WidgetTheme theme);
    }
}
