/*
 * Robolectric tests that open each detail screen by starting MainActivity with a launch intent,
 * then check what it shows against data fetched from a WeatherServer run for each test. Each test
 * adds a city whose weather comes from that server, launches with the extras launchTo, cityId,
 * timestamp and dataId, and waits for the target fragment to attach its content. It then compares
 * titles, texts and list sizes with the fetched WeatherData. setUp must run first so every test
 * begins with no cities and the privacy flag set. tearDown closes activities before stopping the
 * server and restores the time zone last.
 */
package fenvaro.app.weather.weather_19.fragment.hourly_daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.city;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.endActivities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.fetch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.finishDataUpdates;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.idle;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.place;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.removeAllCities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.text;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.lifeindex.cache.WeatherAlert;
import app.settings.SettingsStore;
import app.ui.popup.list.PageViewHolder;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import fenvaro.app.weather.weather_19.fragment.alert.WeatherAlertFragment;
import fenvaro.app.weather.weather_19.fragment.life_index.LifeIndexFragment;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;
import weather.util.WeatherUtils;

/**
 * The detail screens as the app opens them (a deep link into MainActivity, or the link on another
 * screen), each showing a city's data from the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DetailScreensTest {
    /**
     * Distinct powers of two, so they combine with bitwise or: HOURLY_DAILY | LIFE_INDEX is 24,
     * and cityWithData passes that value to fetch.
     */
    private static final int HOURLY_DAILY = 8, LIFE_INDEX = 16, ALERT = 32;
    /**
     * 86,400,000 ms, used as the width of a day window starting at a daily or life index
     * timestamp.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private WeatherServer server;
    /**
     * JUnit builds a new instance for each test, so this captures the zone before the test can
     * change it; tearDown puts it back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    /**
     * Robolectric keeps the app's static state between tests: each test starts from a fresh
     * install whose policy is already accepted.
     */
    @Before
    public void setUp() throws Exception {
        server = new WeatherServer();
        server.start();
        // commit writes synchronously, so the agreement flag is stored before any activity reads
        // it; clear drops settings left by earlier tests.
        SettingsStore.getPrefs().edit().clear().putBoolean("privacy.agreed?", true).commit();
        // Cities saved by an earlier test would otherwise stay in the app's static state.
        removeAllCities();
    }

    @After
    public void tearDown() throws Exception {
        endActivities();
        finishDataUpdates();
        server.stop();
        // Restored last so the next test's instance captures the real device zone and not the
        // shifted one.
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void hourlyLinkOpensTheRequestedHour() throws Exception {
        WeatherData data = cityWithData(45, noonLongitude(), HOURLY_DAILY);
        // Index 5 is the sixth valid hour, so the pager must move off its first page for the
        // assertion on the current item to pass.
        HourlyWeather hour = data.selector.getValidHourly().get(5);

        MainActivity activity = launch("hourly", data, hour.timestamp, null);
        HourlyWeatherFragment fragment = waitForContent(activity, HourlyWeatherFragment.class);

        assertTitle(fragment, R.string.w_Hourly_HourlyForecast, data);
        // The page the pager opened on must hold the requested hour, which shows the timestamp
        // extra chose the page.
        int position = fragment.mViewBinding.pager.getCurrentItem();
        assertEquals(hour, fragment.mItemList.get(position));
        // Page holders are bound after layout, so this polls until the one for this position
        // exists.
        PageViewHolder page = waitForPage(fragment, position);
        assertEquals(WeatherUtils.formatTempUnit(hour.temperature, false), text(page.findView(R.id.fg_hourly_page_tv_temp)));
        assertEquals(hour.text, text(page.findView(R.id.fg_hourly_page_tv_des)));
        RecyclerView items = page.findView(R.id.fg_hourly_page_rv_items);
        // The page's row list must have one row per valid item of the hour.
        assertEquals(hour.getValidItems().size(), items.getAdapter().getItemCount());
        // one tab per page
        assertEquals(fragment.mItemList.size(), fragment.mViewBinding.tabList.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnHourOfADayOpensThatHour() throws Exception {
        WeatherData data = cityWithData(45, noonLongitude(), HOURLY_DAILY);
        // tomorrow: all of its hours are still to come
        DailyWeather day = data.selector.getValidDaily().get(1);

        MainActivity activity = launch("daily", data, day.timestamp, null);
        DailyWeatherFragment daily = waitForContent(activity, DailyWeatherFragment.class);

        assertTitle(daily, R.string.w_Daily_DailyForecast, data);
        int position = daily.mViewBinding.pager.getCurrentItem();
        assertEquals(day, daily.mItemList.get(position));
        PageViewHolder page = waitForPage(daily, position);
        assertEquals(WeatherUtils.formatTempRangeWithUnit(day.minTemp, day.maxTemp, false),
                text(page.findView(R.id.fg_daily_page_tv_temp)));
        assertEquals(day.text, text(page.findView(R.id.fg_daily_page_tv_des)));
        RecyclerView hours = page.findView(R.id.fg_daily_page_rv_hourly);
        // The third child is read next, so at least three rows must be laid out.
        waitFor(() -> hours.getChildCount() > 2);
        PageViewHolder hourRow = (PageViewHolder) hours.getChildViewHolder(hours.getChildAt(2));
        HourlyWeather hour = (HourlyWeather) hourRow.item;
        // The tapped hour must fall in the day's window [day.timestamp, day.timestamp + DAY).
        assertTrue(hour.timestamp >= day.timestamp && hour.timestamp < day.timestamp + DAY);

        // taps closer together than 300 ms are dropped
        Thread.sleep(350);
        hourRow.itemView.performClick();

        HourlyWeatherFragment hourly = waitForContent(activity, HourlyWeatherFragment.class);
        // Timestamps are compared instead of objects because the hourly screen builds its own
        // list.
        assertEquals(hour.timestamp, hourly.mItemList.get(hourly.mViewBinding.pager.getCurrentItem()).timestamp);
    }

    @Test
    public void currentConditionsShowTheCurrentHourAndOpenTheLifeIndex() throws Exception {
        WeatherData data = cityWithData(45, noonLongitude(), HOURLY_DAILY | LIFE_INDEX);
        // the device is 11 hours behind the city: the screen shows the city's time
        TimeZone.setDefault(new SimpleTimeZone(data.cityData.timeZone.getRawOffset() - 11 * 3600_000, "behind"));

        MainActivity activity = launch("current", data, 0, null);
        CurrentWeatherFragment current = waitForContent(activity, CurrentWeatherFragment.class);
        // (read once the screen is up: the current hour moves on the hour)
        HourlyWeather now = data.selector.getFirstHourlyWeather();
        DailyWeather today = data.selector.getFirstDailyWeather();

        assertTitle(current, R.string.w_CurrentWeather_title, data);
        View content = current.mContentView;
        // The current screen shows the first valid hour's temperature and the first day's range,
        // as returned by the selector.
        assertEquals(WeatherUtils.formatTempUnit(now.temperature, false), text(content.findViewById(R.id.fg_current_tv_temp)));
        assertEquals(WeatherUtils.formatTempRangeWithUnit(today.minTemp, today.maxTemp, false),
                text(content.findViewById(R.id.fg_current_tv_daily_temp)));
        assertEquals(now.text, text(content.findViewById(R.id.fg_current_tv_des)));
        SimpleDateFormat hour = new SimpleDateFormat(SettingsStore.UnitSettings.getLongTimePattern(), WeatherUtils.getCurrentLocale());
        hour.setTimeZone(data.cityData.timeZone);
        // The time view ends with ", " and the hour formatted in the city's zone, so a wrong zone
        // would shift the text by 11 hours.
        assertTrue(text(content.findViewById(R.id.fg_current_tv_time)).endsWith(", " + hour.format(new Date(now.timestamp))));
        RecyclerView items = content.findViewById(R.id.fg_current_rv_items);
        // The screen lists at most six items: an hour with nine valid items gives six rows, and
        // one with four gives four.
        assertEquals(Math.min(6, now.getValidItems().size()), items.getAdapter().getItemCount());
        RecyclerView rains = content.findViewById(R.id.fg_current_rv_rains);
        // The rain list holds one entry per valid hour in the 12-hour selection.
        assertEquals(data.selector.getValidHourly(12).size(), rains.getAdapter().getItemCount());

        Thread.sleep(350);
        content.findViewById(R.id.fg_current_tv_LifeIndex).performClick();

        LifeIndexFragment lifeIndex = waitForContent(activity, LifeIndexFragment.class);
        assertTitle(lifeIndex, R.string.w_LifeIndex_title, data);
        ArrayList<LifeIndexCacheEntry> todays = new ArrayList<>();
        // An entry applies now when now lies in [timestamp, timestamp + DAY). For example, an
        // entry stamped 07:00 covers until 07:00 the next day.
        long time = System.currentTimeMillis();
        for (LifeIndexCacheEntry entry : data.getLifeIndexes()) {
            if (entry.timestamp <= time && time < entry.timestamp + DAY) {
                todays.add(entry);
            }
        }
        // noonLongitude places the city near local noon, so at least one entry of today is
        // expected to be in force.
        assertFalse(todays.isEmpty());
        RecyclerView list = lifeIndex.mContentView.findViewById(R.id.base_life_index_RecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(todays.size(), list.getAdapter().getItemCount());
        assertEquals(todays.get(0).title, text(list.getChildAt(0).findViewById(R.id.base_life_index_tv_title)));

        // a tapped index flies its icon into the detail
        Thread.sleep(350);
        list.getChildAt(0).performClick();
        // Gives the transition half a second to finish before the list and detail views are read.
        idle(500);
        assertEquals(View.GONE, list.getVisibility());
        View scene = lifeIndex.mContentView;
        assertEquals(todays.get(0).title, text(scene.findViewById(R.id.base_life_index_detail_tv_key)));
        assertEquals(todays.get(0).advice, text(scene.findViewById(R.id.base_life_index_detail_tv_des)));
        ImageView icon = scene.findViewById(R.id.base_life_index_detail_iv_icon);
        // Both the view alpha and the image alpha must be full once the icon has finished its
        // flight into the detail.
        assertEquals(1f, icon.getAlpha(), 0f);
        assertEquals(255, icon.getImageAlpha());
    }

    @Test
    public void alertLinkListsTheAlertsAndATapShowsOne() throws Exception {
        // The boolean is true here, and the next assertion requires the fetched data to hold at
        // least one alert.
        double[] place = place(server, true);
        WeatherData data = cityWithData(place[0], place[1], ALERT);
        ArrayList<WeatherAlert> alerts = data.getAlerts();
        assertFalse(alerts.isEmpty());

        // dataId carries the first alert's id; the timestamp is not used for this screen and is
        // sent as 0.
        MainActivity activity = launch("alert", data, 0, alerts.get(0).id);
        WeatherAlertFragment fragment = waitForContent(activity, WeatherAlertFragment.class);

        assertTitle(fragment, R.string.w_Alert_SevereWeatherAlerts, data);
        RecyclerView list = fragment.mContentView.findViewById(R.id.base_fg_alert_RecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(alerts.size(), list.getAdapter().getItemCount());
        WeatherAlert first = alerts.get(0);
        // Each row title is the alert title, a space, then its id.
        assertEquals(first.title + " " + first.id, text(list.getChildAt(0).findViewById(R.id.base_fg_alert_item_tv_title)));

        Thread.sleep(350);
        list.getChildAt(0).performClick();
        idle(500);

        assertTrue(fragment.isDetail);
        View details = fragment.mContentView.findViewById(R.id.base_fg_alert_div_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(first.title + "·" + data.cityData.cityName, text(fragment.mContentView.findViewById(R.id.toolbar_tv_title)));
        // An alert with a null or empty area shows the city name instead.
        String area = first.area == null || first.area.isEmpty() ? data.cityData.cityName : first.area;
        assertEquals(area, text(details.findViewById(R.id.base_fg_alert_details_tv_value_area)));
        assertEquals(first.summary, text(details.findViewById(R.id.base_fg_alert_details_tv_value_summary)));

        // back returns to the list
        Thread.sleep(350);
        // While the detail is shown, the back handler must report the press as handled and return
        // to the list.
        assertTrue(fragment.onBackPressedCo());
        idle(500);
        assertFalse(fragment.isDetail);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void cityWithoutAlertsClosesTheEmptyAlertScreen() throws Exception {
        // With false the fetched data must have no alerts, as the next assertion checks.
        double[] place = place(server, false);
        WeatherData data = cityWithData(place[0], place[1], ALERT);
        assertTrue(data.getAlerts().isEmpty());

        MainActivity activity = launch("alert", data, 0, null);
        ArrayList<String> events = new ArrayList<>();
        // The callbacks, registered without recursion, record only the alert fragment's attach and
        // detach. Their order shows the screen was opened before it closed.
        activity.fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                if (f instanceof WeatherAlertFragment) {
                    events.add("opened");
                }
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                if (f instanceof WeatherAlertFragment) {
                    events.add("closed");
                }
            }
        }, false);

        // The screen has nothing to show: it is opened, then leaves for the city pages.
        waitFor(() -> events.contains("closed") && activity.pagerFragment.isAdded());
        assertEquals("opened", events.get(0));
        // Closing the empty screen must leave nothing on the back stack, so back does not return
        // to it.
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
        assertTrue(activity.pagerFragment.isAdded());
    }

    // ---- helpers ----

    /**
     * A city added as the search page adds one, whose data is then fetched from the stand-in.
     */
    private static WeatherData cityWithData(double lat, double lon, int flags) throws Exception {
        // The city is saved without the search page's extra flag, then fetched with the same flags
        // value passed as both arguments.
        return fetch(WeatherDataModule.addCity(city("Testville", "FR", lat, lon), false), flags, flags);
    }

    /** Starts the app as a shortcut, widget or notification does, with a page to open. */
    private static MainActivity launch(String launchTo, WeatherData data, long timestamp, String dataId) {
        // Every intent carries all four extras; callers pass 0 and null for the timestamp and
        // dataId a screen does not use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("launchTo", launchTo)
                .putExtra("cityId", data.cityData.cityId)
                .putExtra("timestamp", timestamp)
                .putExtra("dataId", dataId);
        return ScreenTestSupport.launch(intent);
    }

    /** Waits (through the splash) until the screen is shown with its content. */
    private static <F extends BaseLoadingFragment<?>> F waitForContent(MainActivity activity, Class<F> type) throws Exception {
        // A fragment can be added before its content view is attached, for example while the
        // splash is shown, so both conditions are polled.
        waitFor(() -> {
            F f = find(activity, type);
            return f != null && f.isContentViewAttachedToUi();
        });
        // The 300 ms idle lets the lists fill once the content appears; the fragment is looked up
        // again because the lambda's local value is not kept.
        idle(300);
        return find(activity, type);
    }

    private static <F extends Fragment> F find(MainActivity activity, Class<F> type) {
        for (Fragment f : activity.fragmentManager.getFragments()) {
            // Fragments that are no longer added are skipped, so a screen being removed is not
            // returned.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static PageViewHolder waitForPage(fenvaro.lib.weather.base.base_activity.HourlyWeatherFragmentBase<?> fragment, int position) throws Exception {
        // Returns null until the pager has bound that position, hence the poll before the final
        // lookup.
        waitFor(() -> fragment.findPageHolderOfPosition(position) != null);
        return fragment.findPageHolderOfPosition(position);
    }

    private static void assertTitle(BaseLoadingFragment<?> fragment, int titleRes, WeatherData data) {
        // Titles read "screen title·city name", joined by a middle dot with no spaces.
        String expected = RuntimeEnvironment.getApplication().getString(titleRes) + "·" + data.cityData.cityName;
        assertEquals(expected, text(fragment.mContentView.findViewById(R.id.toolbar_tv_title)));
    }

    /**
     * A longitude where it is about noon now, so that today's life indices (valid from 07:00) are
     * in force and tomorrow is still whole.
     */
    private static double noonLongitude() {
        // Whole hours since the epoch, taken mod 24, give the current UTC hour, 0 to 23.
        long utcHour = System.currentTimeMillis() / 3600_000L % 24;
        // The offset that makes local time about 12:00, in −12..11. Adding 36 keeps the operand of
        // % non-negative, since 12 − utcHour is at least −11. At 03 UTC this gives (9+36)%24−12 =
        // 9, so 135°. At 20 UTC it gives (−8+36)%24−12 = −8, so −120°.
        long zone = ((12 - utcHour) + 36) % 24 - 12;
        return zone * 15;
    }
}
