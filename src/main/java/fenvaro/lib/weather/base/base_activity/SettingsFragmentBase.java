/*
 * Refreshes cached remote views when unit settings change while this settings page is attached:
 * the listener is added in onAttachedToUi, removed in onDetachedFromUi, and every change is
 * debounced on the main thread before CacheManager.refreshAll runs.
 */
package fenvaro.lib.weather.base.base_activity;

import android.os.Handler;
import android.os.Looper;

import weather.remote.view.core.ThemeListeners;
import c.b.a.b.widget.base.CacheManager;
import app.settings.SettingsStore;

import fenvaro.lib.weather.base.base_settings.NotificationWeatherSettingsItem;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import java.util.HashSet;

public abstract class SettingsFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    public void setupNotification(NotificationWeatherSettingsItem settingsItemNotification) {
        settingsItemNotification.setCallback(new NotificationWeatherSettingsItem.Callback2() {

        });
    }

    private final SettingsStore.UnitSettings.UnitSettingsListener onUnitSettingsChangeListener = new SettingsStore.UnitSettings.UnitSettingsListener() {

        @Override
        public void onUnitSettingsChange() {
            // Removing before reposting restarts the 750 ms wait, so changes at 0 ms and 500 ms
            // give a single refresh at 1250 ms.
            handler.removeCallbacks(onUnitSettingsChangeRunnable);
            handler.postDelayed(onUnitSettingsChangeRunnable, 750);
        }
    };

    /**
     * Bound to the main looper, so the refresh runs on the UI thread whatever thread reports the
     * change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable onUnitSettingsChangeRunnable = new Runnable() {
        @Override
        public void run() {
            HashSet<ThemeListeners.Listener> listeners = ThemeListeners.listeners;
            CacheManager.refreshAll();
        }
    };

    @Override
    public void onAttachedToUi() {
        SettingsStore.UnitSettings.addListener(onUnitSettingsChangeListener);
    }

    @Override
    public void onDetachedFromUi() {
        SettingsStore.UnitSettings.removeListener(onUnitSettingsChangeListener);
    }
}
