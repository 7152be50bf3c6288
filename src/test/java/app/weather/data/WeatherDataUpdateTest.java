/*
 * Exercises WeatherData.update for each data source number against a local WeatherServer, plus one
 * check of DataSelector.fillWithPrevious on its own. create writes the "datasource" preference
 * before building the WeatherData so its fetcher and caches follow that source, then idles the
 * main looper. update registers a Recorder, starts the request and idles the looper until every
 * requested flag is reported as succeeded or failed. Cache behaviour is checked through the
 * modification times and contents of the files under WeatherUtils.getCityCacheDir.
 */
package app.weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.lifeindex.cache.CacheEntry;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherAlertSet;
import app.weather.cache.CacheSet;
import app.weather.data.remote.WeatherFetcherImpl;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import weather.standin.WeatherServer;
import weather.util.WeatherUtils;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

/**
 * WeatherData.update as the screens call it, against the stand-in weather server on loopback.
 * The WeatherData is built as WeatherDataModule.reloadCities builds it, with the loaders of the
 * "datasource" setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherDataUpdateTest {
    /**
     * Each flag is a single bit, so flags combine with | and are tested with &. ALL is 8 + 16 + 32
     * + 64 + 128 = 248.
     */
    private static final int HOURLY_DAILY = 8, LIFE_INDEX = 16, ALERT = 32, AIR_QUALITY = 64, CLOUD_MAP = 128;
    private static final int ALL = HOURLY_DAILY | LIFE_INDEX | ALERT | AIR_QUALITY | CLOUD_MAP;
    /**
     * DAY is 24 × 60 × 60,000 = 86,400,000 ms.
     */
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    private Application app;
    private WeatherServer server;

    /** What the callbacks were told, in the order the main thread ran them. */
    private static class Recorder implements WeatherData.UpdateDataCallback {
        /**
         * Flags are or-ed in, so repeated reports of one flag merge. The tests see only which
         * flags were reported at least once.
         */
        int succeeded, failed;

        @Override
        public void onSucceed(int flags) {
            succeeded |= flags;
        }

        @Override
        public void onFailed(int flags) {
            failed |= flags;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // what WeatherAppBase.onCreate hands to the data module and the utilities
        WeatherDataHolder.application = app;
        WeatherDataHolder.preferences = app.getSharedPreferences("_WeatherDataApiSettings2021", Context.MODE_PRIVATE);
        WeatherUtils.application = app;
        WeatherUtils.contextRef = new WeakReference<>(app);
        // Each test gets a new server, which tearDown stops; one test stops it early to make the
        // downloads fail.
        server = new WeatherServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accuWeatherFillsEveryKindOfData() throws Exception {
        checkEveryFlagFills(1, "AccuWeather");
    }

    @Test
    public void worldWeatherOnlineFillsEveryKindOfData() throws Exception {
        checkEveryFlagFills(2, "WorldWeatherOnline");
    }

    @Test
    public void weatherBitFillsEveryKindOfData() throws Exception {
        checkEveryFlagFills(3, "WeatherBit");
    }

    @Test
    public void freshCacheIsReusedAndOldCacheIsDownloadedAgain() throws Exception {
        // The first update downloads and writes the cache files, which cacheFile then requires to
        // exist.
        WeatherData first = create(2, city(10));
        Recorder recorder = update(first, HOURLY_DAILY | AIR_QUALITY);
        assertEquals(HOURLY_DAILY | AIR_QUALITY, recorder.succeeded);
        File forecast = cacheFile(first, "WorldWeatherOnline", "hourly_daily.json");
        File air = cacheFile(first, "WorldAqiProject", "waqi.json");

        // Ten minutes old counts as fresh. The second update still reports success but does not
        // rewrite the files, so their times stay exactly as set.
        long fresh = System.currentTimeMillis() - 10 * MINUTE;
        assertTrue(forecast.setLastModified(fresh) && air.setLastModified(fresh));
        WeatherData second = create(2, first.cityData);
        recorder = update(second, HOURLY_DAILY | AIR_QUALITY);
        assertEquals(HOURLY_DAILY | AIR_QUALITY, recorder.succeeded);
        assertEquals(fresh, forecast.lastModified());
        assertEquals(fresh, air.lastModified());

        // Two days old is stale. The third update downloads again, which gives the files a current
        // time and keeps the previous forecast beside them as hourly_daily.old.json.
        long old = System.currentTimeMillis() - 2 * DAY;
        assertTrue(forecast.setLastModified(old) && air.setLastModified(old));
        WeatherData third = create(2, first.cityData);
        recorder = update(third, HOURLY_DAILY | AIR_QUALITY);
        assertEquals(HOURLY_DAILY | AIR_QUALITY, recorder.succeeded);
        assertTrue(forecast.lastModified() > fresh);
        assertTrue(air.lastModified() > fresh);
        assertTrue(new File(forecast.getParentFile(), "hourly_daily.old.json").exists());
    }

    /** The hourly curve wants 24 hours: when fewer are still to come, the latest past ones fill it. */
    @Test
    public void shortListIsFilledWithEarlierEntries() {
        ArrayList<CacheEntry> entries = new ArrayList<>();
        // There are four entries and the first two are expired. Three are wanted but only two are
        // still to come, so the latest past entry, index 1, fills the gap. The expected result is
        // therefore indexes 1 to 3.
        for (boolean expired : new boolean[]{true, true, false, false}) {
            entries.add(new CacheEntry() {
                @Override
                public boolean isExpired() {
                    return expired;
                }

                @Override
                public long getTimestamp() {
                    return 0;
                }
            });
        }

        assertEquals(entries.subList(1, 4), new WeatherData.DataSelector(null).fillWithPrevious(entries, 3));
    }

    @Test
    public void failedDownloadKeepsTheOldCacheAndReportsFailure() throws Exception {
        WeatherData first = create(3, city(20));
        assertEquals(HOURLY_DAILY | AIR_QUALITY, update(first, HOURLY_DAILY | AIR_QUALITY).succeeded);
        File hourly = cacheFile(first, "WeatherBit", "hourly120.json");
        File air = cacheFile(first, "WorldAqiProject", "waqi.json");
        long old = System.currentTimeMillis() - 2 * DAY;
        assertTrue(hourly.setLastModified(old) && air.setLastModified(old));
        // The bytes are read before the failing update, so the comparison below proves the files
        // were not rewritten.
        byte[] hourlyBytes = Files.readAllBytes(hourly.toPath());
        byte[] airBytes = Files.readAllBytes(air.toPath());

        // With the server stopped every download fails. The cache is stale, so update has to try
        // the network.
        server.stop();
        WeatherData second = create(3, first.cityData);
        Recorder recorder = update(second, HOURLY_DAILY | AIR_QUALITY);

        assertEquals(HOURLY_DAILY | AIR_QUALITY, recorder.failed);
        assertEquals(0, recorder.succeeded);
        // A flag whose download failed reports state 4; checkEveryFlagFills expects 3 for a filled
        // flag.
        assertEquals(Integer.valueOf(4), second.stateLiveData.getStateLiveData(HOURLY_DAILY).getValue());
        assertEquals(Integer.valueOf(4), second.stateLiveData.getStateLiveData(AIR_QUALITY).getValue());
        assertEquals(old, hourly.lastModified());
        assertEquals(old, air.lastModified());
        assertEquals(new String(hourlyBytes, StandardCharsets.UTF_8), new String(Files.readAllBytes(hourly.toPath()), StandardCharsets.UTF_8));
        assertEquals(new String(airBytes, StandardCharsets.UTF_8), new String(Files.readAllBytes(air.toPath()), StandardCharsets.UTF_8));
    }

    private void checkEveryFlagFills(int source, String sourceName) throws Exception {
        // The city is placed at a longitude where the server reports alerts, so ALERT can fill.
        // Its time zone follows the same longitude.
        WeatherData weatherData = create(source, city(placeWithAlerts()));
        Recorder recorder = update(weatherData, ALL);

        assertEquals(ALL, recorder.succeeded);
        assertEquals(0, recorder.failed);
        for (int flag : new int[]{HOURLY_DAILY, LIFE_INDEX, ALERT, AIR_QUALITY, CLOUD_MAP}) {
            assertEquals(Integer.valueOf(3), weatherData.stateLiveData.getStateLiveData(flag).getValue());
        }
        // hourly entries (kept under the "daily" name) and days (under the "hourly" name)
        HourlyWeather hour = weatherData.selector.getFirstHourlyWeather();
        assertNotNull(hour);
        assertEquals(sourceName, hour.source);
        assertFalse(hour.getValidItems().isEmpty());
        assertNotNull(weatherData.selector.getFirstDailyWeather());
        assertFalse(weatherData.getLifeIndexes().isEmpty());
        assertFalse(weatherData.getAlerts().isEmpty());
        assertNotNull(weatherData.selector.getCurrentAlert());
        assertNotNull(weatherData.getAirQuality());
        assertTrue(weatherData.getAirQuality().aqi > 0);
        WeatherAlertSet cloudMap = weatherData.cloudMapHolder.value;
        assertNotNull(cloudMap);
        // The cloud map data comes as a WeatherAlertSet. Five entries are expected, and their urls
        // must point back at the server.
        assertEquals(5, cloudMap.getAlertCount());
        assertTrue(cloudMap.alerts.get(0).url.startsWith(server.baseUrl));
    }

    /** A city at (lat 0, lon), in the time zone the server gives that longitude. */
    private static CityData city(double lon) {
        // The offset is longitude / 15, rounded: 10 gives round(0.67) = 1 and 20 gives round(1.33)
        // = 1. The key "test-" plus the whole longitude, such as "test-10", gives each test city
        // its own cache directory.
        return new CityData(1, 0, "Test", false, Math.round(lon / 15), null, null, null,
                0, lon, "test-" + (int) lon, null, null, null, null);
    }

    /** The first longitude on the equator where the server reports an alert now. */
    private double placeWithAlerts() throws Exception {
        // Longitudes are tried in steps of 7, from 0 up to 175, which is 26 tries. Locale.US keeps
        // the decimal point, so the key reads "0.00_7.00", for example.
        for (int lon = 0; lon < 180; lon += 7) {
            String key = String.format(Locale.US, "%.2f_%.2f", 0.0, (double) lon);
            try (InputStreamReader reader = new InputStreamReader(new URL(server.baseUrl + "accu/alerts/" + key).openStream(), StandardCharsets.UTF_8)) {
                // The endpoint answers with a JSON array, and any non-empty array counts as an
                // alert.
                if (JsonParser.parseReader(reader).getAsJsonArray().size() > 0) {
                    return lon;
                }
            }
        }
        throw new AssertionError("no place with an alert");
    }

    /** As reloadCities builds a city's WeatherData; its constructor reads the cached forecast. */
    private WeatherData create(int source, CityData cityData) {
        // commit rather than apply, so the value is stored before the constructor reads it.
        WeatherDataHolder.preferences.edit().putInt("datasource", source).commit();
        WeatherData weatherData = new WeatherData(cityData, new WeatherFetcherImpl(), new CacheSet(WeatherDataModule.getDataSource()), false);
        // delivers what the constructor's reading reported before a callback is added
        ShadowLooper.idleMainLooper();
        return weatherData;
    }

    /** Calls update and runs the main thread until every flag has been reported. */
    private static Recorder update(WeatherData weatherData, int flags) throws InterruptedException {
        Recorder recorder = new Recorder();
        weatherData.addCallback(recorder);
        weatherData.update(flags);
        long deadline = System.currentTimeMillis() + 60_000;
        // The loop ends when every requested bit is in succeeded or failed, or after 60 s. A
        // timeout does not fail here; the caller's asserts catch it.
        while (((recorder.succeeded | recorder.failed) & flags) != flags && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle delivers callbacks posted after the final check, before the recorder is
        // removed.
        ShadowLooper.idleMainLooper();
        weatherData.removeCallback(recorder);
        return recorder;
    }

    private File cacheFile(WeatherData weatherData, String source, String name) {
        File file = new File(WeatherUtils.getCityCacheDir(weatherData.cityData.cityKey, source), name);
        // The path is the failure message, so a missing file names itself.
        assertTrue(file.getPath(), file.exists());
        return file;
    }
}
