/*
 * Helpers shared by the push-agent tests. They fake the app's process as cached, replace the data
 * module's cities with one freshly added city, and set a default time zone where it is about noon.
 * They also look up posted notifications and the agents of the running service. The city and agent
 * helpers read static state of WeatherDataModule and WeatherServiceBase, so agent is used only
 * after the service has been started.
 */
package app.weather.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.lifeindex.cache.CityInfo;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

/** What the push agents' tests share: the app in the background, one city, the running agent. */
final class PushTestSupport {
    private PushTestSupport() {
    }

    /** The agents push only while the app is in the background. */
    static Application appInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // A record for this package and pid with IMPORTANCE_CACHED, installed as the only running
        // process, so any importance check through ActivityManager sees the app as not in the
        // foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        return app;
    }

    /** The only city, added as the app adds a searched city. */
    static WeatherData onlyCity(String name, double latitude, double longitude) throws Exception {
        CityInfo info = ScreenTestSupport.city(name, null, latitude, longitude);
        // Runs on a separate single-thread executor rather than the test thread; get throws
        // TimeoutException after 60 s.
        return Executors.newSingleThreadExecutor().submit(() -> {
            // (The module's statics may still hold an earlier test's cities.)
            WeatherDataModule.waitWhileLoading();
            // The list is emptied under its own monitor, as every access to it in these tests is.
            synchronized (WeatherDataModule.cityList) {
                WeatherDataModule.cityList.clear();
            }
            return WeatherDataModule.addCity(info, false);
        }).get(60, TimeUnit.SECONDS);
    }

    /**
     * The agents push from 7:00 to 22:59 only: makes the zone where it is now about noon the
     * default, and returns the one it replaces.
     */
    static TimeZone zoneAtNoon() {
        TimeZone saved = TimeZone.getDefault();
        // Hour of day in UTC, 0 to 23.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset that puts local time at noon: UTC 15 gives GMT-3, UTC 0 gives GMT+12, UTC 23
        // gives GMT-11. Minutes are unchanged, so local time falls between 12:00 and 12:59.
        int offset = 12 - utcHour < -11 ? 36 - utcHour : 12 - utcHour;
        // Locale.US keeps the digits of the "GMT+5"-style id ASCII.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset)));
        return saved;
    }

    /** The posted notification on that channel, if any. */
    static StatusBarNotification posted(String channel) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : shadowOf(manager).getActiveNotifications()) {
            // Returns the first active notification on that channel; null when none is posted.
            if (channel.equals(sbn.getNotification().getChannelId())) return sbn;
        }
        return null;
    }

    /** The agent of that type that the running service started. */
    static <T extends AgentBase> T agent(Class<T> type) {
        for (AgentBase component : WeatherServiceBase.instance.components) {
            // The first component of that type; null when the service holds none.
            if (type.isInstance(component)) return type.cast(component);
        }
        return null;
    }
}
