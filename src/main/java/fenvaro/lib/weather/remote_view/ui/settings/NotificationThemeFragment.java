/*
 * Settings screen for the notification theme. It offers a single theme list and title, both looked
 * up with key -1, and shows NotificationWeather's stored theme as the current one. A click saves
 * the new theme and notifies every registered ThemeListeners listener.
 */
package fenvaro.lib.weather.remote_view.ui.settings;

import weather.remote.view.core.ThemeListeners;
import weather.lib.core.remote.WidgetTheme;
import c.b.a.b.notification.NotificationWeather;

import fenvaro.lib.weather.remote_view.ui.base._WeatherRemoteThemeFragmentBase;

import java.util.ArrayList;

public class NotificationThemeFragment extends _WeatherRemoteThemeFragmentBase {
    @Override
    public ArrayList<WidgetTheme>[] getThemeLists() {
        return new ArrayList[]{WidgetTheme.getThemeList(-1)};
    }

    @Override
    public String[] getTitles() {
        return new String[]{WidgetTheme.getTitle(-1)};
    }

    @Override
    public WidgetTheme getCurrentTheme() {
        return NotificationWeather.loadTheme();
    }

    @Override
    public void onThemeClick(WidgetTheme theme) {
        NotificationWeather.saveTheme(theme);
        // Holding the list's lock while iterating keeps other code that synchronizes on it from
        // changing the list mid-loop.
        synchronized (ThemeListeners.listeners) {
            for (ThemeListeners.Listener listener : ThemeListeners.listeners) {
                listener.onThemeChanged(theme);
            }
        }
    }
}
