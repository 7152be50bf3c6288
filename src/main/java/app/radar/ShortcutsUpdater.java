/*
 * Publishes four dynamic launcher shortcuts: hourly, daily, current weather and widgets. Each
 * opens the given activity with extras naming the screen to show. Runs as a Runnable guarded by a
 * shared lock that it only tries to take, so a run that overlaps another is skipped rather than
 * queued. Nothing changes below API 25, when the shortcut service is unavailable, or when no
 * cities are stored. Otherwise setDynamicShortcuts replaces the whole dynamic set in one call.
 */
package app.radar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.res.DrawableRes;
import app.res.StringRes;
import app.weather.data.WeatherDataModule;

import fenvaro.lib.weather.base.WeatherAppBase;

import java.util.Arrays;

public class ShortcutsUpdater implements Runnable {
    /**
     * Activity that every shortcut intent targets.
     */
    public final Class activityClass;

    public ShortcutsUpdater(Class activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void run() {
        // tryLock does not block. The lock is taken before the try, so the finally unlock is
        // always paired with a successful acquire.
        if (!ShortcutConstants.LOCK.tryLock()) {
            Log.d(ShortcutConstants.TAG, "ShortcutHelper.createShortcuts: !LOCK.tryLock()");
            return;
        }
        try {
            Application application = WeatherAppBase.instance;
            // ShortcutManager exists from API 25. Returning inside the try still releases the lock
            // through finally.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return;
            }
            ShortcutManager shortcutManager = (ShortcutManager) application.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager == null) {
                Log.w(ShortcutConstants.TAG, "ShortcutHelper.createShortcuts: shortcutManager == null");
                return;
            }
            // With zero cities the existing dynamic shortcuts are left untouched, not removed.
            if (WeatherDataModule.getCityCount() > 0) {
                // Shortcut intents must carry an action, hence ACTION_VIEW with empty data.
                // "launchTo" names the destination screen and "startBy" repeats the shortcut id.
                ShortcutInfo h = new ShortcutInfo.Builder(application, "shortcut_hourly")
                        .setShortLabel(application.getResources().getString(StringRes.w_Hourly_HourlyForecast))
                        .setLongLabel(application.getResources().getString(StringRes.w_Hourly_HourlyForecast))
                        .setIcon(Icon.createWithResource(application, DrawableRes.ic_desktop_icon_hourly))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.EMPTY, application, activityClass)
                                .putExtra("launchTo", "hourly").putExtra("startBy", "shortcut_hourly"))
                        .build();
                ShortcutInfo d = new ShortcutInfo.Builder(application, "shortcut_daily")
                        .setShortLabel(application.getResources().getString(StringRes.w_Daily_DailyForecast))
                        .setLongLabel(application.getResources().getString(StringRes.w_Daily_DailyForecast))
                        .setIcon(Icon.createWithResource(application, DrawableRes.ic_desktop_icon_daily))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.EMPTY, application, activityClass)
                                .putExtra("launchTo", "daily").putExtra("startBy", "shortcut_daily"))
                        .build();
                ShortcutInfo t = new ShortcutInfo.Builder(application, "shortcut_today")
                        .setShortLabel(application.getResources().getString(StringRes.w_CurrentWeather_title))
                        .setLongLabel(application.getResources().getString(StringRes.w_CurrentWeather_title))
                        .setIcon(Icon.createWithResource(application, DrawableRes.ic_desktop_icon_today))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.EMPTY, application, activityClass)
                                .putExtra("launchTo", "current").putExtra("startBy", "shortcut_today"))
                        .build();
                ShortcutInfo w = new ShortcutInfo.Builder(application, "shortcut_widget")
                        .setShortLabel(application.getResources().getString(StringRes.w_Widget_title))
                        .setLongLabel(application.getResources().getString(StringRes.w_Widget_title))
                        .setIcon(Icon.createWithResource(application, DrawableRes.ic_desktop_icon_widgets))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.EMPTY, application, activityClass)
                                .putExtra("launchTo", "widgets").putExtra("startBy", "shortcut_widget"))
                        .build();
                // The list order h, d, t, w is the order passed to the launcher. The call returns
                // false when rate-limited, and that result is only logged.
                Log.d(ShortcutConstants.TAG, "ShortcutHelper.setDynamicShortcuts: " + shortcutManager.setDynamicShortcuts(Arrays.asList(h, d, t, w)));
            } else {
                Log.w(ShortcutConstants.TAG, "ShortcutHelper.createShortcuts: WeatherDataModule.getCount() <= 0");
            }
        } finally {
            ShortcutConstants.LOCK.unlock();
        }
    }
}
