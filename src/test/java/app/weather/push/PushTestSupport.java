package app.weather.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.lifeindex.cache.CityInfo;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

/** What the push agents' tests share: the app in the background, one city, the running agent. */
final class PushTestSupport {
    private PushTestSupport() {
    }

    /** The agents push only while the app is in the background. */
    static Application appInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        return app;
    }

    /** The only city, added as the app adds a searched city. */
    static WeatherData onlyCity(String name, double latitude, double longitude) throws Exception {
        CityInfo info = new CityInfo();
        info.nameEn = name;
        info.latitude = latitude;
        info.longitude = longitude;
        return Executors.newSingleThreadExecutor().submit(() -> {
            // (The module's statics may still hold an earlier test's cities.)
            WeatherDataModule.waitWhileLoading();
            synchronized (WeatherDataModule.cityList) {
                WeatherDataModule.cityList.clear();
            }
            return WeatherDataModule.addCity(info, false);
        }).get(60, TimeUnit.SECONDS);
    }

    /** The agent of that type that the running service started. */
    static <T extends AgentBase> T agent(Class<T> type) {
        for (AgentBase component : WeatherServiceBase.instance.components) {
            if (type.isInstance(component)) return type.cast(component);
        }
        return null;
    }
}
