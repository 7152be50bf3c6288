/*
 * Runs one location attempt at a time and publishes each step through a progress value that the UI
 * also reads. startTracking starts a fused provider that is built once and then reused. Its
 * listener either queues a LocatedCityTask with the coordinates on WeatherDataHolder.executor or
 * reports failure. The task looks up and adds the city, then postResult sends success or failure
 * back to the main handler, which also schedules resetTask. The busy check in startTracking relies
 * on onLocated moving the state to 2 before the task starts.
 */
package app.weather.core.data.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.lifeindex.cache.CityInfo;
import app.storage.file.JsonStore;
import app.weather.airquality.BeanConverter;
import app.weather.data.CityBeanTypeToken;
import app.weather.data.CityWeatherRequest;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import app.weather.data.location.FuseLocationProvider;
import app.weather.data.location.LocationProvider;
import app.weather.provider.key.ApiKeyProviderImpl;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;

import java.io.InputStream;

/**
 * Finds the device's position and makes the city there the located city. The states go to
 * WeatherDataModule.ProgressState.progress: 1 while locating, 2 while the located city and its
 * weather are fetched, then 3 (succeeded) or 4 (failed), and back to 0 (idle) 2 s after that.
 */
public class LocationTracker {
    public static final String TAG = "LocationTracker";

    private static final int LOCATING_STATE_IDLE = 0;
    private static final int LOCATING_STATE_LOCATING = 1;
    private static final int LOCATING_STATE_UPDATING = 2;
    private static final int LOCATING_STATE_CURRENTLY_SUCCEED = 3;
    private static final int LOCATING_STATE_CURRENTLY_FAILED = 4;

    /**
     * postResult and resetTask both go through this main-looper handler, so progress is set on the
     * main thread even when the result comes from the executor.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first start: GPS, Play services, network and passive together.
     */
    public static FuseLocationProvider locationProvider;

    /**
     * There is one shared instance, so removeCallbacks can cancel a reset still pending from the
     * previous result.
     */
    public static final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            WeatherDataModule.ProgressState.progress.setValue(LOCATING_STATE_IDLE);
        }
    };

    /**
     * FuseLocationProvider reports on the main thread.
     */
    public static final LocationProvider.Listener listener = new LocationProvider.Listener() {
        @Override
        public void onLocated(LocationProvider provider, Location location) {
            // The state is set to 2 before the task is queued, so a startTracking call during the
            // fetch returns early instead of starting a second attempt.
            WeatherDataModule.ProgressState.progress.setValue(LOCATING_STATE_UPDATING);
            WeatherDataHolder.executor.execute(new LocatedCityTask(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onFailed(LocationProvider provider) {
            postResult(false);
        }
    };

    /**
     * Runs on the main thread, once location permission and a provider are there. A call while
     * locating or updating is ignored.
     */
    public static void startTracking() {
        int state = WeatherDataModule.ProgressState.getProgress();
        // States 3 and 4 are not busy, so a new attempt can begin during the 2 s before the reset.
        if (state == LOCATING_STATE_LOCATING || state == LOCATING_STATE_UPDATING) {
            return;
        }
        if (locationProvider == null) {
            locationProvider = new FuseLocationProvider();
            locationProvider.listener = listener;
        }
        // Without this, a reset left over from the last result could set 0 in the middle of the
        // new attempt.
        handler.removeCallbacks(resetTask);
        WeatherDataModule.ProgressState.progress.setValue(LOCATING_STATE_LOCATING);
        locationProvider.start();
        Log.d(TAG, "startTracking: ");
    }

    /**
     * Stops looking for the position. A located city already being fetched is still added.
     */
    public static void stopTracking() {
        if (locationProvider != null) {
            locationProvider.stop();
        }
        // Only state 1 is cleared; in state 2 the fetch runs on and its postResult still sets 3 or
        // 4.
        if (WeatherDataModule.ProgressState.getProgress() == LOCATING_STATE_LOCATING) {
            WeatherDataModule.ProgressState.progress.setValue(LOCATING_STATE_IDLE);
        }
    }

    public static void postResult(final boolean succeed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WeatherDataModule.ProgressState.progress.setValue(succeed ? LOCATING_STATE_CURRENTLY_SUCCEED : LOCATING_STATE_CURRENTLY_FAILED);
                // Removing first leaves a single pending reset, so after two quick results the 2 s
                // count from the later one.
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, 2000);
            }
        });
    }

    /**
     * Looks up the AccuWeather city at the position and adds it as the located city, replacing
     * the previous one. Runs on WeatherDataHolder.executor.
     */
    public static class LocatedCityTask implements Runnable {
        public final double latitude;
        public final double longitude;

        public LocatedCityTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void run() {
            ApiKeyProviderImpl keyProvider = new ApiKeyProviderImpl();
            InputStream content = Api.getAccuLocateCity(latitude, longitude, keyProvider.getApiKey());
            // The stream from the blocking API call is parsed into a city bean and converted; a
            // null city means nothing was found at the position.
            CityInfo city = BeanConverter.convertCity(new JsonStore<_JsonCityBean>(new CityBeanTypeToken()).readStream(content));
            if (city == null) {
                Log.d(TAG, "LocatedCityTask: no city at " + latitude + "," + longitude);
                postResult(false);
                return;
            }
            // The request runs inline on this executor thread, so postResult(true) is posted only
            // after it returns.
            new CityWeatherRequest(city, true, new WeatherDataModule.CityLookupTask(city, null)).run();
            postResult(true);
        }
    }
}
