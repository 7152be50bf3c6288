/*
 * Drives the city pages of MainActivity under Robolectric. Each test adds cities near local
 * midday, fetches their data from the WeatherServer started in setUp, launches the activity and
 * polls until the pager shows that city's RecyclerView with its first card bound to the same
 * WeatherData. holder() then finds cards by class, scrolling one position at a time, and their
 * views are compared with values computed from that WeatherData. setUp wipes preferences, nulls
 * the static SettingsStore caches and empties UnitToggleHolder.holders, because these survive
 * between tests and would carry one test's units, chart type or holders into the next. tearDown
 * ends activities and updates before stopping the server and restores the device zone.
 */
package fenvaro.app.weather.weather_19.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.city;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.endActivities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.fetch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.finishDataUpdates;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.idle;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.removeAllCities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.launch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.text;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitFor;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitForShown;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.lifeindex.cache.WeatherAlertSet;
import app.settings.SettingsStore;
import app.ui.pager.PageItemHolder;
import app.weather.daily.CloudMapPresenter;
import app.weather.daily.HourlyTopSection;
import app.weather.daily.LifeIndexHolder;
import app.weather.daily.SunriseHolder;
import app.weather.daily.TimelineDetailsHolder;
import app.weather.daily.UnitToggleHolder;
import app.weather.daily.UvIndexHolder;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.cos_view.curve.DailyCurveItemView;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.CurrentWeatherFragment;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.DailyWeatherFragment;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.HourlyWeatherFragment;
import fenvaro.lib.weather.ui_component.cos_view.nest_scroll.SwipeRefreshConstrainLayout;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;
import weather.util.WeatherUtils;

/**
 * The city pages as the app opens them: each card showing the city's data from the stand-in
 * weather server, the bar/curve choice, a unit change from the menu, pull to refresh, the units
 * wizard of the first visit and the taps that open the detail screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CityPagesTest {
    /**
     * All five data-kind flag bits OR-ed together, so the full page test fetches every kind; the
     * other tests fetch only bit 8.
     */
    private static final int ALL = 8 | 16 | 32 | 64 | 128;

    private WeatherServer server;
    /**
     * Captured at construction so tearDown can undo the zone set in pageShowsEachCardsValues.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    /**
     * Robolectric keeps the app's static state between tests: each test starts from a fresh
     * install whose policy is accepted and whose units wizard was already seen.
     */
    @Before
    public void setUp() throws Exception {
        server = new WeatherServer();
        server.start();
        // Storing false under "s.wizard?" keeps the units wizard from opening over the page; only
        // firstVisitOffersTheUnitsWizard sets it back to true.
        SettingsStore.getPrefs().edit().clear().putBoolean("privacy.agreed?", true)
                .putBoolean("s.wizard?", false).commit();
        // The caches are nulled after the clear; otherwise a value cached by an earlier test would
        // win over the now-empty preferences.
        SettingsStore.DisplaySettings.dailyForecastTypeCache = null;
        SettingsStore.UnitSettings.celsiusCache = null;
        SettingsStore.UnitSettings.speedUnitCache = null;
        SettingsStore.UnitSettings.precipitationUnitCache = null;
        removeAllCities();
        // This static list of daily-card holders is emptied so that the count of 2 awaited in
        // barOrCurveChoiceIsKeptAndShared counts only this test's holders.
        UnitToggleHolder.holders.clear();
    }

    @After
    public void tearDown() throws Exception {
        // The activities end, so that their pages stop playing and loading.
        endActivities();
        // The order is activities first, then pending data updates, then the server.
        finishDataUpdates();
        server.stop();
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void pageShowsEachCardsValues() throws Exception {
        WeatherData data = cityWithData("Testville", ALL);
        // the device is 11 hours behind the city: the cards show the city's days and hours
        TimeZone.setDefault(new SimpleTimeZone(data.cityData.timeZone.getRawOffset() - 11 * 3600_000, "behind"));
        MainActivity activity = launch(null);
        // Polls until this city's page is the current one and its top card is bound to this data.
        RecyclerView page = waitForPage(activity, data);

        HourlyWeather now = data.selector.getFirstHourlyWeather();
        HourlyTopSection top = holder(page, HourlyTopSection.class, 0);
        // The top card shows the rounded temperature, its strip holds the valid hours of the next
        // 24, and the AQI is shown cast to int, so 42.7 shows as "42".
        assertEquals(WeatherUtils.formatRoundedTemp(now.temperature), text(top.binding.textSeven));
        assertEquals(now.text, text(top.binding.textSix));
        assertEquals(data.selector.getValidHourly(24).size(), top.adapter.getItemCount());
        assertEquals("" + (int) data.getAirQuality().aqi, text(top.binding.textTwo));

        UnitToggleHolder daily = holder(page, UnitToggleHolder.class, 0);
        ArrayList<DailyWeather> days = data.selector.getValidDaily(10);
        // The daily card lists at most ten valid days, so its adapter count equals
        // getValidDaily(10).size().
        assertEquals(days.size(), daily.adapter.getItemCount());
        // Rows are laid out after binding; the first row's day temperature is the day's max
        // temperature with its unit.
        waitFor(() -> daily.binding.list.getChildCount() > 0);
        View firstDay = daily.binding.list.getLayoutManager().findViewByPosition(0);
        assertEquals(WeatherUtils.formatTempUnit(days.get(0).maxTemp, false),
                text(firstDay.findViewById(R.id.holder_daily_item_tv_temp_day)));

        DailyWeather today = days.get(0);
        TimelineDetailsHolder details = holder(page, TimelineDetailsHolder.class, 0);
        assertEquals(today.dateText + " " + WeatherUtils.formatTempRangeWithUnit(today.minTemp, today.maxTemp, false),
                text(details.binding.titleText));
        // The timeline date uses the pattern "dd, EE" in the US locale and the city's zone.
        SimpleDateFormat day = new SimpleDateFormat("dd, EE", Locale.US);
        day.setTimeZone(data.cityData.timeZone);
        assertEquals(day.format(new Date(today.timestamp)), text(details.binding.timeline.dateText));

        UvIndexHolder uv = holder(page, UvIndexHolder.class, 0);
        // Only the label's prefix is checked, not the UV value that follows it.
        assertTrue(text(uv.binding.chartView.label).startsWith(activity.getString(R.string.w_UV_LEVEL_IS)));

        SunriseHolder sun = holder(page, SunriseHolder.class, 0);
        // Sunrise and sunset are expected in the app's long time pattern, in the city's zone and
        // Locale.US; a device-zone format would be 11 hours off.
        SimpleDateFormat time = new SimpleDateFormat(SettingsStore.UnitSettings.getLongTimePattern(), Locale.US);
        time.setTimeZone(data.cityData.timeZone);
        assertEquals(time.format(new Date(today.sunrise)),
                text(sun.itemView.findViewById(R.id.holder_timeline_sunrise_tv_sunrise)));
        assertEquals(time.format(new Date(today.sunset)),
                text(sun.itemView.findViewById(R.id.holder_timeline_sunrise_tv_sunset)));

        LifeIndexHolder life = holder(page, LifeIndexHolder.class, 0);
        // Keeps at most the first three entries, in list order, whose 24-hour window contains now;
        // the card shows three items.
        List<LifeIndexCacheEntry> inForce = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        for (LifeIndexCacheEntry entry : data.getLifeIndexes()) {
            if (entry.timestamp <= nowTime && nowTime < entry.timestamp + 24 * 3600_000L && inForce.size() < 3) {
                inForce.add(entry);
            }
        }
        // Because the loop stops at three, this asserts that at least three indices are in force.
        assertEquals(3, inForce.size());
        // The first item's key is the first entry's title, and the third item's value is the third
        // entry's summary.
        assertEquals(inForce.get(0).title, text(life.binding.firstItem.keyText));
        assertEquals(inForce.get(2).summary, text(life.binding.thirdItem.valueText));

        CloudMapPresenter cloud = holder(page, CloudMapPresenter.class, 0);
        WeatherAlertSet frames = data.cloudMapHolder.value;
        // The seek bar runs from 0 to max, one step per frame, so max is count − 1: 6 frames give
        // 5. The container then holds 6 labels and 5 spacers, 11 children in all.
        assertEquals(frames.getAlertCount() - 1, cloud.cloudMapHelper.views.seekBar.getMax());
        // a time label per frame, with spacers between them
        assertEquals(frames.getAlertCount() * 2 - 1, cloud.cloudMapHelper.views.container.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void barOrCurveChoiceIsKeptAndShared() throws Exception {
        // Two cities give the pager a shown page and a neighbour; cityWithData places the second
        // one 0.5° further east.
        WeatherData first = cityWithData("Testville", 8);
        cityWithData("Otherville", 8);
        MainActivity activity = launch(null);
        RecyclerView page = waitForPage(activity, first);
        // both pages (the shown one and its neighbour) have their daily card
        waitFor(() -> UnitToggleHolder.holders.size() == 2);
        UnitToggleHolder daily = holder(page, UnitToggleHolder.class, 0);
        // A fresh install starts in bar mode.
        assertTrue(daily.adapter.isBar);

        Thread.sleep(350);
        // Tapping the card's emptyLayout flips the chart type; 600 ms of idle lets the change
        // reach every registered holder.
        daily.binding.emptyLayout.performClick();
        idle(600);

        // The choice is stored under "s.dailyType" and applied to every holder, so the neighbour
        // page switches too and the first row's curve view leaves bar mode.
        assertEquals("DAILY_FORECAST_TYPE_CHART_CURVE", SettingsStore.getPrefs().getString("s.dailyType", null));
        for (UnitToggleHolder holder : UnitToggleHolder.holders) {
            assertFalse(holder.adapter.isBar);
        }
        DailyCurveItemView item = daily.binding.list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.holder_daily_item_DailyCurveItemView);
        assertFalse(item.isBar);

        // a new start reads the kept choice
        SettingsStore.DisplaySettings.dailyForecastTypeCache = null;
        // Nulling the cache before this launch forces the type to be read from the preference, so
        // the new page shows curves only if the choice was stored.
        MainActivity again = launch(null);
        RecyclerView newPage = waitForPage(again, first);
        assertFalse(holder(newPage, UnitToggleHolder.class, 0).adapter.isBar);
    }

    @Test
    public void unitFromTheMenuReRendersThePage() throws Exception {
        WeatherData data = cityWithData("Testville", 8);
        MainActivity activity = launch(null);
        RecyclerView page = waitForPage(activity, data);
        HourlyTopSection top = holder(page, HourlyTopSection.class, 0);
        HourlyWeather now = data.selector.getFirstHourlyWeather();
        // The top card's text before the unit switch, kept to compare with the text after it.
        String celsius = text(top.binding.textSeven);

        WeatherPagerFragment pager = (WeatherPagerFragment) activity.pagerFragment;
        Thread.sleep(350);
        // The toolbar icon opens a PopupWindow menu; Robolectric's shadow of the application
        // reports it as the latest popup.
        pager.mViewBinding.iconImage.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup rows = menu.getContentView().findViewById(R.id.base_menu_div_item);
        Thread.sleep(350);
        // the first row is the C/F switch; it leaves the menu open
        rows.getChildAt(0).performClick();
        idle(300);

        // After the switch, isTempCelsius is false and the menu is still open. The top card has
        // been re-rendered: its text equals formatRoundedTemp under the new unit and differs from
        // the earlier text.
        assertFalse(SettingsStore.UnitSettings.isTempCelsius());
        assertTrue(menu.isShowing());
        assertEquals(WeatherUtils.formatRoundedTemp(now.temperature), text(top.binding.textSeven));
        assertNotEquals(celsius, text(top.binding.textSeven));
    }

    @Test
    public void pullingDownAsksForAnUpdate() throws Exception {
        WeatherData data = cityWithData("Testville", 8);
        MainActivity activity = launch(null);
        RecyclerView page = waitForPage(activity, data);
        // The page's list sits directly in the swipe layout, which also holds the loading status
        // text.
        SwipeRefreshConstrainLayout swipe = (SwipeRefreshConstrainLayout) page.getParent();
        TextView status = swipe.findViewById(R.id.fg_weather_tv_loading);
        List<Integer> states = new ArrayList<>();
        // observeForever calls the observer at once with any current value, so the list is cleared
        // to keep only the states caused by the pull.
        data.dailyHelper.state.observeForever(states::add);
        states.clear();

        // A synthetic drag: down at y 100, ten moves 40 px apart every 16 ms up to y 500, then up
        // at 200 ms, a 400 px pull in all.
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, 100 + i * 40, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, 500, 0));

        // the data is valid: the update reports it up to date
        waitFor(() -> states.contains(5));
        assertEquals(activity.getString(R.string.w_common_update_data_up_to_date), text(status));
    }

    @Test
    public void firstVisitOffersTheUnitsWizard() throws Exception {
        // Turns the wizard flag back on before launch, overriding setUp.
        SettingsStore.getPrefs().edit().putBoolean("s.wizard?", true).commit();
        WeatherData data = cityWithData("Testville", 8);
        MainActivity activity = launch(null);
        waitForPage(activity, data);
        PopupWindow[] wizard = new PopupWindow[1];
        // Polls the latest popup until one is showing that contains the English button; the
        // one-element array hands that popup out of the lambda.
        waitFor(() -> {
            wizard[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return wizard[0] != null && wizard[0].isShowing()
                    && wizard[0].getContentView().findViewById(R.id.dialog_wizard_btn_english) != null;
        });
        TextView english = wizard[0].getContentView().findViewById(R.id.dialog_wizard_btn_english);
        TextView metric = wizard[0].getContentView().findViewById(R.id.dialog_wizard_btn_metric);
        // By the time the wizard shows, the flag has already been cleared, so a later launch would
        // not offer it again.
        assertFalse(SettingsStore.getPrefs().getBoolean("s.wizard?", true));

        Thread.sleep(350);
        // Choosing English turns Celsius off and sets both the speed and precipitation units to 1.
        english.performClick();
        idle(600);

        assertFalse(SettingsStore.UnitSettings.isTempCelsius());
        assertEquals(1, SettingsStore.UnitSettings.getSpeedUnit());
        assertEquals(1, SettingsStore.UnitSettings.getPrecipitationUnit());
        // the English button is now the highlighted one, the metric one not
        assertEquals(0xff407eff, english.getCurrentTextColor());
        assertEquals(0xaaffffff, metric.getCurrentTextColor());
    }

    @Test
    public void tappingTheCurrentWeatherOpensItsScreen() throws Exception {
        WeatherData data = cityWithData("Testville", 8);
        MainActivity activity = launch(null);
        RecyclerView page = waitForPage(activity, data);
        HourlyTopSection top = holder(page, HourlyTopSection.class, 0);

        Thread.sleep(350);
        // Tapping the temperature text opens the current-weather screen, whose arguments carry
        // this city's id.
        top.binding.textSeven.performClick();

        CurrentWeatherFragment current = waitForShown(activity, CurrentWeatherFragment.class);
        assertEquals(data.cityData.cityId, current.getArguments().getInt("cityId"));
    }

    @Test
    public void tappingHourlyMoreOpensTheHourlyScreen() throws Exception {
        WeatherData data = cityWithData("Testville", 8);
        MainActivity activity = launch(null);
        RecyclerView page = waitForPage(activity, data);
        HourlyTopSection top = holder(page, HourlyTopSection.class, 0);

        Thread.sleep(350);
        top.itemView.findViewById(R.id.holder_top_btn_hourly_more).performClick();

        waitForShown(activity, HourlyWeatherFragment.class);
    }

    @Test
    public void tappingADayOpensTheDailyScreen() throws Exception {
        WeatherData data = cityWithData("Testville", 8);
        MainActivity activity = launch(null);
        RecyclerView page = waitForPage(activity, data);
        UnitToggleHolder daily = holder(page, UnitToggleHolder.class, 0);
        // More than one child means position 1, the second day, is laid out and can be tapped.
        waitFor(() -> daily.binding.list.getChildCount() > 1);

        Thread.sleep(350);
        daily.binding.list.getLayoutManager().findViewByPosition(1).performClick();

        waitForShown(activity, DailyWeatherFragment.class);
    }

    /**
     * A city added as the search page adds one, whose data is then fetched from the stand-in, at
     * a longitude where it is about noon (so that today's life indices are in force).
     */
    private static WeatherData cityWithData(String name, int flags) throws Exception {
        long utcHour = System.currentTimeMillis() / 3600_000L % 24;
        // Same noon offset as in DetailScreensTest: utcHour 15 gives (−3 + 36) % 24 − 12 = −3, a
        // longitude of −45. Below, getCityCount() * 0.5 moves each further city half a degree
        // east, so no two cities share a coordinate.
        long zone = ((12 - utcHour) + 36) % 24 - 12;
        // every failure fails the test
        return fetch(WeatherDataModule.addCity(city(name, "FR", 45, zone * 15 + WeatherDataModule.getCityCount() * 0.5), false), flags, -1);
    }

    /** Starts the app as the launcher does; the splash gives way to the city pages. */
    /** Waits until the page of the city is shown with its cards bound, and returns its list. */
    private static RecyclerView waitForPage(MainActivity activity, WeatherData data) throws Exception {
        // A one-element array lets the polling lambda hand out the list it found.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            // While the splash is up, the pager fragment may be missing or not yet added.
            if (activity.pagerFragment == null || !activity.pagerFragment.isAdded()) {
                return false;
            }
            WeatherPagerFragment pager = (WeatherPagerFragment) activity.pagerFragment;
            // The current page must hold this exact WeatherData instance, compared by identity.
            if (pager.mViewBinding == null || pager.getCurrentPageWeatherData() != data) {
                return false;
            }
            ViewGroup viewPager = pager.mViewBinding.pager;
            // The ViewPager also keeps neighbour pages as children, so each one is searched for a
            // list whose position-0 holder is a HourlyTopSection bound to the same data.
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                RecyclerView list = viewPager.getChildAt(i).findViewById(R.id.fg_weather_RecyclerView);
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                if (first instanceof HourlyTopSection && ((HourlyTopSection) first).model == data) {
                    found[0] = list;
                    return true;
                }
            }
            return false;
        });
        // The extra idle lets the remaining cards bind before the caller reads them.
        idle(300);
        return found[0];
    }

    /** The nth card of the given kind, scrolled into view. */
    private static <T extends PageItemHolder> T holder(RecyclerView page, Class<T> type, int nth) throws Exception {
        // Counts matches found so far; nth is zero-based.
        int seen = 0;
        for (int position = 0; position < page.getAdapter().getItemCount(); position++) {
            int p = position;
            // Each position is scrolled into view in turn, because holders exist only for rows
            // that are laid out.
            page.scrollToPosition(p);
            waitFor(() -> page.findViewHolderForAdapterPosition(p) != null);
            RecyclerView.ViewHolder holder = page.findViewHolderForAdapterPosition(p);
            // seen++ compares before incrementing: with nth 0 the first match returns, and with
            // nth 1 the first match is skipped.
            if (type.isInstance(holder) && seen++ == nth) {
                idle(300);
                return type.cast(holder);
            }
        }
        // When no position holds a matching card, the test fails with the class name.
        throw new AssertionError("no " + type.getSimpleName() + " on the page");
    }
}
