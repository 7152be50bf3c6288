package fenvaro.app.weather.weather_19;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.lifeindex.cache.CityInfo;
import app.weather.airquality.BeanConverter;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;
import weather.standin.WeatherServer;

/** What the screen tests share: a city to show, and running the app until a screen is up. */
public final class ScreenTestSupport {
    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    private ScreenTestSupport() {
    }

    /** Lyon, as the city search hands it over. */
    public static CityInfo lyon() {
        return city("Lyon", "FR", 45.76, 4.84);
    }

    /**
     * A city as the search hands over a found one (BeanConverter.convertCity): keyed by its
     * coordinates as the stand-in weather server keys its places, with the GMT offset that the
     * server gives it and the country code, if any.
     */
    public static CityInfo city(String name, String countryCode, double latitude, double longitude) {
        _JsonCityBean bean = new _JsonCityBean();
        bean.Key = WeatherServer.key(latitude, longitude);
        bean.LocalizedName = name;
        bean.GeoPosition = new _JsonCityBean.OGeoPosition();
        bean.GeoPosition.Latitude = latitude;
        bean.GeoPosition.Longitude = longitude;
        bean.TimeZone = new _JsonCityBean.OTimeZone();
        bean.TimeZone.GmtOffset = WeatherServer.zone(longitude);
        if (countryCode != null) {
            bean.Country = new _JsonCityBean.OCountry();
            bean.Country.ID = countryCode;
            bean.Country.LocalizedName = countryCode;
        }
        return BeanConverter.convertCity(bean);
    }

    /**
     * A place on the stand-in where alerts are (or are not) in force for the next two days: its
     * weather moves with the date.
     */
    public static double[] place(WeatherServer server, boolean withAlerts) throws Exception {
        for (int lat = 0; lat <= 60; lat += 5) {
            for (int lon = 0; lon < 180; lon += 7) {
                String key = WeatherServer.key(lat, lon);
                try (InputStreamReader reader = new InputStreamReader(new URL(server.baseUrl + "accu/alerts/" + key).openStream(), StandardCharsets.UTF_8)) {
                    if ((JsonParser.parseReader(reader).getAsJsonArray().size() > 0) == withAlerts) {
                        return new double[]{lat, lon};
                    }
                }
            }
        }
        throw new AssertionError("no such place");
    }

    /** Lyon, added as the app adds a searched city. */
    public static WeatherData addLyon() {
        return WeatherDataModule.addCity(lyon(), false);
    }

    /** Deletes every saved city, as a user would, and waits until their rows are gone. */
    public static void removeAllCities() throws Exception {
        synchronized (WeatherDataModule.cityList) {
            for (WeatherData data : WeatherDataModule.cityList) {
                WeatherDataModule.deleteCity(data.cityData);
            }
            WeatherDataModule.cityList.clear();
        }
        // The saved rows go in the background.
        waitFor(() -> WeatherDataModule.getCityCount() == 0);
    }

    /**
     * Fetches those kinds of the city's data from the stand-in server and waits until each is
     * reported; a failure whose code has a bit of failOn fails the test.
     */
    public static WeatherData fetch(WeatherData data, int flags, int failOn) throws Exception {
        int[] reported = new int[1];
        WeatherData.UpdateDataCallback callback = new WeatherData.UpdateDataCallback() {
            @Override
            public void onSucceed(int requestCode) {
                reported[0] |= requestCode;
            }

            @Override
            public void onFailed(int errorCode) {
                if ((errorCode & failOn) != 0) {
                    fail("update failed: " + errorCode);
                }
            }
        };
        data.addCallback(callback);
        data.update(flags);
        waitFor(() -> (reported[0] & flags) == flags);
        data.removeCallback(callback);
        return data;
    }

    /** Starts the app's activity with that intent (null: as the launcher does); see endActivities(). */
    public static MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** The controller of the activity that launch started last, to stop and resume it. */
    public static ActivityController<MainActivity> lastLaunched() {
        return launched.get(launched.size() - 1);
    }

    /**
     * Ends the activities that the test started, so that their pages stop following the city list
     * (a static LiveData) in later tests.
     */
    public static void endActivities() {
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop();
        }
        // what a stop posts (the exit sheet's dismiss broadcast) arrives before the destroy
        idle(100);
        for (ActivityController<MainActivity> controller : launched) {
            controller.destroy();
        }
        launched.clear();
        idle(100);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper (and its delayed tasks) while background inflation and loading go on,
     * until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.call()) {
                return;
            }
            idle(50);
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Waits until the cities' background updates have ended, so that none runs into the next test. */
    public static void finishDataUpdates() throws Exception {
        waitFor(() -> WeatherDataHolder.executor.threadPool.getActiveCount() == 0);
    }

    /** Waits until a fragment of that type is added, and returns it. */
    public static <F extends Fragment> F waitForShown(MainActivity activity, Class<F> type) throws Exception {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : activity.fragmentManager.getFragments()) {
                if (type.isInstance(f) && f.isAdded()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    public static String text(View view) {
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }
}
