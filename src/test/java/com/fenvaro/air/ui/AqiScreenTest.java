/*
 * Robolectric tests that open the air quality screen inside a bare AppCompatActivity and check
 * what it shows for cities kept in WeatherDataModule. setUp starts a local WeatherServer, clears
 * ApiClient.retrofit, and fills the static fields of WeatherDataHolder and WeatherUtils, including
 * a ViewDataCallback that looks cities up in WeatherDataModule and records each id passed to
 * requestUpdate in requests. Each test adds its cities with addCity before calling open, which
 * builds a fresh activity controller that tearDown destroys. The helpers drive the main looper:
 * idle runs what is due now, frames advances the clock in ten 200 ms steps, and waitFor repeats
 * frames until a condition holds or a minute of wall time passes.
 */
package com.fenvaro.air.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import app.air.dashboard.util.AirQualityHelper;
import app.aqi.adapter.AqiDailyAdapter;
import app.aqi.adapter.AqiDashAdapter;
import app.aqi.network.ApiClient;
import app.aqi.res.IdRes;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;
import app.res.AnimRes;
import app.weather.cache.CacheSet;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import app.weather.data.remote.WeatherFetcherImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shadows.ShadowGoogleApiAvailability;

import shared.view.bridge.ViewDataCallback;

import weather.standin.WeatherServer;
import weather.util.WeatherUtils;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The air quality screen as the app opens it from the AQI card: BaseAqiFragment.createFragment
 * added the way WeatherActivityBase.startFragment adds a page (MainActivity does not build yet),
 * the data coming from the cities of WeatherDataModule through the ViewDataCallback that
 * WeatherAppBase puts in WeatherUtils.appConfigStore, and the air quality itself from the stand-in
 * WAQI server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AqiScreenTest {
    /**
     * Flag handed to WeatherData.update both by addCity and by requestUpdate, so data fetched up
     * front and data the screen asks for are the same kind.
     */
    private static final int AIR_QUALITY = 64;

    private Application app;
    private WeatherServer server;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * City ids the screen passed to requestUpdate, in order; tests expect it empty when the city
     * already had data and holding exactly one id when it did not.
     */
    private final List<Integer> requests = new ArrayList<>();
    // the city listener WeatherAppBase.onCreate adds (WeatherAppBase does not build yet)
    private final WeatherDataModule.CityChangeListener airListener = new WeatherDataModule.CityChangeListener() {
        @Override
        public void onCityAdded(WeatherData data, int type) {
            // Only changes whose type has bit 0x40 set notify the screens for that city id; any
            // other change is ignored here.
            if ((type & 0x40) != 0) {
                WeatherUtils.notifyAirQualityChanged(data.cityData.cityId);
            }
        }

        @Override
        public void onCityRemoved(WeatherData data, int type) {
            if ((type & 0x40) != 0) {
                WeatherUtils.notifyAirQualityChanged(data.cityData.cityId);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WeatherServer();
        server.start();
        // a fresh process: the AQI client is built on this server's address
        ApiClient.retrofit = null;
        // what WeatherAppBase.onCreate hands to the data module and to the screens
        WeatherDataHolder.application = app;
        WeatherDataHolder.preferences = app.getSharedPreferences("_WeatherDataApiSettings2021", Context.MODE_PRIVATE);
        WeatherUtils.application = app;
        WeatherUtils.contextRef = new WeakReference<>(app);
        // WeatherAppBase.viewCallback, recording the requests
        WeatherUtils.appConfigStore = new ViewDataCallback() {
            @Override
            public AirQuality getAirQuality(int cityId) {
                // Yields null for an unknown id, and getAirQuality can itself be null before a
                // fetch, which is the case that makes the screen call requestUpdate.
                WeatherData weatherData = WeatherDataModule.findCityById(cityId);
                return weatherData == null ? null : weatherData.getAirQuality();
            }

            @Override
            public CityData getCityData(int cityId) {
                WeatherData weatherData = WeatherDataModule.findCityById(cityId);
                return weatherData == null ? null : weatherData.cityData;
            }

            @Override
            public void requestUpdate(int cityId) {
                // Recorded before any waiting, so cityWithoutDataRequestsItAndShowsItWhenItArrives
                // can check the id while the update is still held back by the city's data lock.
                requests.add(cityId);
                // Waits until the module has finished loading, so that findCityById searches a
                // complete list.
                WeatherDataModule.waitWhileLoading();
                WeatherData weatherData = WeatherDataModule.findCityById(cityId);
                if (weatherData != null) {
                    weatherData.update(AIR_QUALITY);
                }
            }

            @Override
            public void releaseAdView(View adView) {
            }
        };
        // The listener list is static; tearDown removes this listener again so it does not stay
        // registered in later tests.
        WeatherDataModule.addListener(airListener);
        // The city list is static and shared with background work, so it is cleared under its own
        // lock; cities from earlier tests would otherwise change counts such as the two rows
        // expected in pickingAnotherCityReloadsTheScreen.
        synchronized (WeatherDataModule.cityList) {
            WeatherDataModule.cityList.clear();
        }
        // Loading is awaited and the looper idled so nothing init started is still running when a
        // test adds its cities.
        WeatherDataModule.init();
        WeatherDataModule.waitWhileLoading();
        idle();
    }

    @After
    public void tearDown() {
        WeatherDataModule.removeListener(airListener);
        // Puts back the static availability that mapCardShowsTheStationsInSight sets to SUCCESS,
        // so later tests do not inherit it.
        ShadowGoogleApiAvailability.availability = ConnectionResult.SERVICE_MISSING;
        if (controller != null) {
            // Only the controller from the last open is destroyed here; arcChosenByLongPressIsKept
            // ends its first activity itself before opening a second.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void screenShowsTheAqiAndPollutantLevelsOfTheCity() throws Exception {
        WeatherData city = addCity(1, "Alpha", 10.0, 20.0, true);
        AirQuality air = city.getAirQuality();

        BaseAqiFragment host = open(1);

        assertEquals("Alpha", host.base_aqi_title_tv.getText().toString());
        BaseAqiMainFragment main = mainFragment(host);
        assertFalse(main.base_aqi_refresh.isRefreshing());
        // The city was added with its air quality, so opening the screen must not ask for an
        // update.
        assertTrue(requests.isEmpty());
        checkShows(main, air);

        // a cell opens the level dialog that AirQualityHelper fills
        View pm10Cell = main.base_aqi_dash_holder.aqi_dash_rv.getChildAt(1);
        // Cell 1 is PM10, following the order checkShows checks.
        pm10Cell.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(AirQualityHelper.getLevelTextRes((int) air.pm10, 1)),
                ((TextView) dialog.findViewById(IdRes.tv_desc)).getText().toString());
        assertEquals("Coarse particles", ((TextView) dialog.findViewById(IdRes.tv_name_3)).getText().toString());

        // a shorter list leaves only its own cells
        AqiDashAdapter dash = main.base_aqi_dash_holder.adapterAqiDash;
        // Copied into a new list because subList is only a view of dash.items, which setItems
        // changing that list would invalidate.
        dash.setItems(new ArrayList<>(dash.items.subList(0, 3)));
        // Lets the RecyclerView lay out again before its children are counted.
        frames();
        assertEquals(3, main.base_aqi_dash_holder.aqi_dash_rv.getChildCount());
    }

    @Test
    public void dayOfTheDailyChartShowsItsAverageMaximumAndMinimum() throws Exception {
        WeatherData city = addCity(1, "Alpha", 10.0, 20.0, true);
        BaseAqiFragment host = open(1);
        AqiDailyHolder daily = mainFragment(host).base_aqi_daily_holder;
        // The daily chart fills after the screen opens, so this waits until the adapter has items
        // and at least one row is laid out.
        waitFor("the daily chart", () -> daily.adapterAqiDaily.getItemCount() > 0 && daily.aqi_daily_rv.getChildCount() > 0);

        AqiDailyAdapter.DailyViewHolder first = (AqiDailyAdapter.DailyViewHolder)
                daily.aqi_daily_rv.getChildViewHolder(daily.aqi_daily_rv.getChildAt(0));
        AirQuality.AirQualityDay day = dayShownFirst(city);
        // Bar values are compared as ints, truncated the same way as the expected day's readings.
        assertEquals((int) day.pm25High, (int) first.maxView.currentValue);
        assertEquals((int) day.pm25Low, (int) first.minView.currentValue);

        first.dailyLayout.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf((int) day.pm25), text(dialog, IdRes.tv_avg_value));
        assertEquals(String.valueOf((int) day.pm25High), text(dialog, IdRes.tv_max_value));
        assertEquals(String.valueOf((int) day.pm25Low), text(dialog, IdRes.tv_min_value));

        // another trend handed in for the pollutant shown takes the place of the one on screen
        daily.adapterAqiDaily.update(0, daily.packetData.get(1));
        frames();
        first = (AqiDailyAdapter.DailyViewHolder) daily.aqi_daily_rv.getChildViewHolder(daily.aqi_daily_rv.getChildAt(0));
        // After the swap, row 0 shows the first day's PM10 high, so index 1 of packetData holds
        // the PM10 trend for the same days.
        assertEquals((int) day.pm10High, (int) first.maxView.currentValue);
    }

    @Test
    public void pickingAnotherCityReloadsTheScreen() throws Exception {
        addCity(1, "Alpha", 10.0, 20.0, true);
        WeatherData beta = addCity(2, "Beta", -30.0, 140.0, true);
        BaseAqiFragment host = open(1);
        // With two cities saved, the button that opens the city list is shown.
        assertEquals(View.VISIBLE, host.base_aqi_cities_btn.getVisibility());

        host.base_aqi_cities_btn.performClick();
        frames();
        BaseAqiCitiesFragment cities = null;
        // Keeps the last BaseAqiCitiesFragment among the child fragments; the test expects exactly
        // one.
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseAqiCitiesFragment) {
                cities = (BaseAqiCitiesFragment) fragment;
            }
        }
        assertNotNull(cities);
        assertEquals("Locations", host.base_aqi_title_tv.getText().toString());
        RecyclerView list = cities.aqi_cities_rv;
        // One row per saved city, in the order they were added, so Beta is row 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Beta", ((TextView) list.getChildAt(1).findViewById(IdRes.tv_city_name)).getText().toString());

        list.getChildAt(1).performClick();
        frames();

        assertEquals("Beta", host.base_aqi_title_tv.getText().toString());
        BaseAqiMainFragment main = mainFragment(host);
        assertTrue(main.isVisible());
        // The main fragment now holds Beta's id, and checkShows confirms Beta's readings replaced
        // Alpha's.
        assertEquals(2, main.cityId);
        checkShows(main, beta.getAirQuality());
    }

    @Test
    public void arcChosenByLongPressIsKept() throws Exception {
        addCity(1, "Alpha", 10.0, 20.0, true);
        AqiArcHolder arc = mainFragment(open(1)).base_aqi_arc_holder;
        assertEquals(View.VISIBLE, arc.aqi_gradual_arc.getVisibility());

        arc.aqi_gradual_arc.performLongClick();
        // The default true is passed so the assertion holds only if the long press actually wrote
        // false.
        assertFalse(WeatherUtils.getBoolPref(app, "isGradualArc", true));
        assertEquals(View.VISIBLE, arc.aqi_dual_arc.getVisibility());
        assertEquals(View.INVISIBLE, arc.aqi_gradual_arc.getVisibility());

        // The first activity is ended and a new one opened, so the dual arc can only come from the
        // saved preference.
        controller.pause().stop().destroy();
        arc = mainFragment(open(1)).base_aqi_arc_holder;
        assertEquals(View.VISIBLE, arc.aqi_dual_arc.getVisibility());
        assertEquals(View.INVISIBLE, arc.aqi_gradual_arc.getVisibility());

        arc.aqi_dual_arc.performLongClick();
        assertEquals(View.VISIBLE, arc.aqi_gradual_arc.getVisibility());
        // Default false here, so the assertion holds only if true was written back.
        assertTrue(WeatherUtils.getBoolPref(app, "isGradualArc", false));
    }

    @Test
    public void cityWithoutDataRequestsItAndShowsItWhenItArrives() throws Exception {
        WeatherData city = addCity(3, "Gamma", 45.0, -75.0, false);
        assertNull(city.getAirQuality());

        BaseAqiMainFragment main;
        // the update waits on the city's data lock, so the answer comes only once the screen is up
        synchronized (city.dataLock) {
            main = mainFragment(open(3));
            // Exactly one request, for city 3, made while opening the screen.
            assertEquals(1, requests.size());
            assertEquals(Integer.valueOf(3), requests.get(0));
            assertTrue(main.base_aqi_refresh.isRefreshing());
            // animatorValue -1 and an empty cell list mean nothing has been shown yet.
            assertEquals(-1, main.base_aqi_arc_holder.aqi_gradual_arc.animatorValue);
            assertEquals(0, main.base_aqi_dash_holder.adapterAqiDash.getItemCount());
        }

        // Leaving the synchronized block lets the update take the data lock; the spinner stops
        // once the data arrives.
        waitFor("the air quality", () -> !main.base_aqi_refresh.isRefreshing());
        AirQuality air = city.getAirQuality();
        assertNotNull(air);
        checkShows(main, air);
    }

    @Test
    public void mapCardShowsTheStationsInSight() throws Exception {
        // With services reported available, the map card is expected to be visible.
        ShadowGoogleApiAvailability.availability = ConnectionResult.SUCCESS;
        addCity(1, "Alpha", 10.0, 20.0, true);
        AqiMapHolder map = mainFragment(open(1)).base_aqi_map_holder;
        assertEquals(View.VISIBLE, map.getVisibility());
        // (off Dalvik, Retrofit answers on its own thread)
        waitFor("the stations", () -> map.mapBounds != null && map.mGoogleMap.markers.size() == map.mapBounds.getData().size());

        // the camera is on the city, and each station drawn lies in the box the card asked for
        assertEquals(10.0, map.mGoogleMap.cameraPosition.target.latitude, 1e-9);
        View mapView = map.mMapFragment.getView();
        // Screen corners of the map view turned into coordinates; min and max are used so the
        // bounds hold whatever order the projection gives.
        LatLng corner1 = map.mGoogleMap.getProjection().fromScreenLocation(new Point(0, 0));
        LatLng corner2 = map.mGoogleMap.getProjection().fromScreenLocation(new Point(mapView.getWidth(), mapView.getHeight()));
        assertFalse(map.mGoogleMap.markers.isEmpty());
        for (Marker marker : map.mGoogleMap.markers) {
            assertTrue(marker.position.latitude >= Math.min(corner1.latitude, corner2.latitude)
                    && marker.position.latitude <= Math.max(corner1.latitude, corner2.latitude));
            assertTrue(marker.position.longitude >= Math.min(corner1.longitude, corner2.longitude)
                    && marker.position.longitude <= Math.max(corner1.longitude, corner2.longitude));
            // The snippet's second field, split on "_-_", is the station's AQI; "-" means no
            // reading, for which the title must be "INV".
            String aqi = marker.snippet.split("_-_")[1];
            assertEquals("-".equals(aqi) ? "INV" : app.getString(AirQualityHelper.getLevelTextRes(Integer.parseInt(aqi), 0)), marker.title);
        }

        // the full-screen map opens on the same place and draws its stations too
        map.mGo2FullMap.performClick();
        // Robolectric records the started activity instead of launching it, so the intent is built
        // into a BaseAqiMapActivity by hand.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseAqiMapActivity.class.getName(), intent.getComponent().getClassName());
        BaseAqiMapActivity full = Robolectric.buildActivity(BaseAqiMapActivity.class, intent).setup().get();
        waitFor("the full map's stations", () -> full.mapHolder.mGoogleMap != null && !full.mapHolder.mGoogleMap.markers.isEmpty());
        // The full map is centred on the city's longitude, 20.0.
        assertEquals(20.0, full.mapHolder.mGoogleMap.cameraPosition.target.longitude, 1e-9);
    }

    // ---------------------------------------------------------------- helpers

    /** The city as WeatherDataModule.reloadCities builds it, optionally with its air quality fetched. */
    private WeatherData addCity(int id, String name, double lat, double lon, boolean withAir) throws Exception {
        // The fifth argument is the longitude over 15, rounded: 20.0 gives 1, 140.0 gives 9, -75.0
        // gives -5.
        CityData cityData = new CityData(id, 0, name, false, Math.round(lon / 15), null, null, null,
                lat, lon, "aqi-" + id, null, null, null, null);
        WeatherData weatherData = new WeatherData(cityData, new WeatherFetcherImpl(), new CacheSet(WeatherDataModule.getDataSource()), false);
        // Runs what the WeatherData constructor posted to the main looper.
        idle();
        if (withAir) {
            weatherData.update(AIR_QUALITY);
            // The update runs off the main thread, so this waits until the reading is stored.
            waitFor("the air quality of " + name, () -> weatherData.getAirQuality() != null);
            // lets the success report of the update go by before the screen opens
            frames();
        }
        // Added only once its data is in place, and under the list's lock as in setUp.
        synchronized (WeatherDataModule.cityList) {
            WeatherDataModule.cityList.add(weatherData);
        }
        return weatherData;
    }

    /** Opens the screen as the AQI card does: WeatherActivityBase.startFragment's transaction. */
    private BaseAqiFragment open(int cityId) {
        // Each call replaces the controller and activity fields; tearDown ends only the latest.
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        controller.create();
        // A plain AppCompatActivity has no layout, so a container with a generated id gives the
        // transaction a view to replace.
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        controller.start().resume().visible();

        Fragment fragment = BaseAqiFragment.createFragment(cityId);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(AnimRes.fg_open_enter, AnimRes.fg_open_exit, AnimRes.fg_close_enter, AnimRes.fg_close_exit);
        transaction.replace(container.getId(), fragment, fragment.getClass().getName());
        transaction.commit();
        // Runs the custom animations and fragment lifecycle through, so the screen and its child
        // fragments are added before returning.
        frames();
        return (BaseAqiFragment) fragment;
    }

    private static BaseAqiMainFragment mainFragment(BaseAqiFragment host) {
        // Null if the main fragment is not added yet, which makes callers fail on first use.
        return (BaseAqiMainFragment) host.getChildFragmentManager().findFragmentByTag("BaseAqiMainFragment");
    }

    /** The gauge and the six pollutant cells show the reading with AirQualityHelper's levels. */
    private void checkShows(BaseAqiMainFragment main, AirQuality air) {
        int aqi = (int) air.aqi;
        AqiArcHolder arc = main.base_aqi_arc_holder;
        // The gauge value is capped at 300: an AQI of 350 shows 300, one of 120 shows 120.
        assertEquals(Math.min(aqi, 300), arc.aqi_gradual_arc.animatorValue);
        assertEquals(app.getString(AirQualityHelper.getLevelTextRes(aqi, 0)), arc.aqi_gradual_arc.desc_tv.getText().toString());
        assertEquals(app.getString(AirQualityHelper.getDetailTextRes(aqi)), arc.aqi_desc_tv.getText().toString());
        assertEquals("Updated on " + air.displayUpdateTime, arc.aqi_updated_tv.getText().toString());

        RecyclerView cells = main.base_aqi_dash_holder.aqi_dash_rv;
        String[] names = {"PM2.5", "PM10", "SO2", "NO2", "O3", "CO"};
        double[] values = {air.pm25, air.pm10, air.so2, air.no2, air.o3, air.co};
        // Exactly six cells, one per pollutant in names order; values are truncated, so 12.7 shows
        // as "12".
        assertEquals(6, cells.getChildCount());
        for (int i = 0; i < 6; i++) {
            View cell = cells.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(IdRes.item_name)).getText().toString());
            assertEquals(String.valueOf((int) values[i]), ((TextView) cell.findViewById(IdRes.item_value)).getText().toString());
            // Compares the resource id the cell's background drawable was created from.
            assertEquals(AirQualityHelper.getCircleBackgroundRes((int) values[i], i),
                    Shadows.shadowOf(cell.findViewById(IdRes.item_dash).getBackground()).getCreatedFromResId());
        }
    }

    /** The first day the chart keeps: the last one starting at or before midnight in the city. */
    private static AirQuality.AirQualityDay dayShownFirst(WeatherData city) {
        // Midnight today in the city's own time zone.
        Calendar calendar = Calendar.getInstance(city.cityData.timeZone);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        List<AirQuality.AirQualityDay> days = city.getAirQuality().days;
        AirQuality.AirQualityDay shown = days.get(0);
        // Keeps the last day whose timestamp is at or before that midnight; for days yesterday,
        // today and tomorrow this is today, and with none early enough the first day stays.
        for (AirQuality.AirQualityDay day : days) {
            if (day.timestamp <= calendar.getTimeInMillis()) {
                shown = day;
            }
        }
        return shown;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs tasks already due without advancing the looper clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper through a second of frames and animations. */
    private static void frames() {
        for (int i = 0; i < 10; i++) {
            // Each step advances the looper clock 200 ms and runs everything falling due, so
            // delayed posts and animations within that span finish.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is in wall time, independent of the looper clock that frames advances.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            frames();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so one met at the last moment still passes; fail throws
            // and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // A short pause lets background threads, such as network calls, make progress between
            // rounds.
            Thread.sleep(20);
        }
    }
}
