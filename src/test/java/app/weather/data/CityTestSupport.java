/*
 * Helpers the city tests call in a fixed order. setUpModule first resets the module's static state
 * and points it at the Robolectric application. startModule then initializes the module and blocks
 * until loading finishes, and the remaining helpers act on the loaded module. Work the module
 * posts to the main looper runs only when a helper idles that looper, which is why both
 * startModule and waitFor do so.
 */
package app.weather.data;

import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.lifeindex.cache.CityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import weather.util.WeatherUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * What the city tests share: the data module set up as WeatherAppBase.onCreate sets it up, and
 * waiting for work the module hands to its threads and to the main looper.
 */
final class CityTestSupport {
    private CityTestSupport() {
    }

    /**
     * Hands the application to the data module, as WeatherAppBase.onCreate does before it calls
     * WeatherDataModule.init(), and clears what an earlier test left in the module's statics.
     */
    static Application setUpModule() {
        Application app = RuntimeEnvironment.getApplication();
        WeatherDataHolder.application = app;
        // The preference file name must match the one the module reads, so settings written by
        // tests are the ones it sees.
        WeatherDataHolder.preferences = app.getSharedPreferences("_WeatherDataApiSettings2021", Context.MODE_PRIVATE);
        WeatherUtils.application = app;
        WeatherUtils.contextRef = new WeakReference<>(app);
        // The collections are cleared under the same monitors that synchronize access to them,
        // since the module's worker threads may touch them.
        synchronized (WeatherDataModule.cityList) {
            WeatherDataModule.cityList.clear();
        }
        synchronized (WeatherDataModule.TopCityCache.topCityMap) {
            WeatherDataModule.TopCityCache.topCityMap.clear();
        }
        // Progress is reset to 0 so that tests checking progress values never see what the
        // previous test left.
        WeatherDataModule.ProgressState.progress.setValue(0);
        return app;
    }

    /** Starts the module as the app does at start and waits until the city list has loaded. */
    static void startModule() {
        WeatherDataModule.init();
        // waitWhileLoading covers the loading itself, but results posted to the main looper still
        // wait there, hence the idle afterwards.
        WeatherDataModule.waitWhileLoading();
        idleMainLooper();
    }

    static void idleMainLooper() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after 30 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The looper is idled before each check so work posted just before the call gets to run.
        // The 20 ms sleep gives executor threads time. fail throws, so the loop ends either by the
        // condition or by the 30 s limit.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Adds the city as the search page does when a result is picked: a CityWeatherRequest on the
     * module's executor, then the lookup task's result. There is no search page to call back.
     */
    static WeatherData pickCity(CityInfo city) throws Exception {
        // Passing null means there is no page to call back. The task's doneSignal array serves
        // both as the lock and as the flag polled under it.
        WeatherDataModule.CityLookupTask task = new WeatherDataModule.CityLookupTask(city, null);
        WeatherDataHolder.executor.execute(new CityWeatherRequest(city, false, task));
        waitFor("the picked city", () -> {
            synchronized (task.doneSignal) {
                return task.doneSignal[0];
            }
        });
        return task.result;
    }

    static CityInfo topCity(String name) {
        ArrayList<CityInfo> topCities = WeatherDataModule.TopCityCache.getTopCityList2();
        for (CityInfo city : topCities) {
            if (name.equals(city.nameEn)) {
                return city;
            }
        }
        // The helper throws instead of returning null, so a missing name fails at once with a
        // clear message.
        throw new AssertionError(name + " is not a top city");
    }

    static ArrayList<String> cityNames() {
        ArrayList<String> names = new ArrayList<>();
        for (WeatherData weatherData : WeatherDataModule.getCityList()) {
            names.add(weatherData.cityData.cityName);
        }
        return names;
    }
}
