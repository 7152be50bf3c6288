/*
 * Runs the city screens against a WeatherServer started for each test, with cities keyed by their
 * coordinates so its places match. setUp resets everything static that outlives a test: settings,
 * the notification city cache, the city list, the location provider and the wizard's progress.
 * Tests add cities with addCity, open the list through openManagement, and act through tap and
 * swipeLeft, which reset the click throttle and advance the main looper so each action's effects
 * can be checked. tearDown stops location tracking, ends the activities, waits for background data
 * updates, and stops the server only after that.
 */
package fenvaro.app.weather.weather_19.fragment.city_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.city;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.endActivities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.finishDataUpdates;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.idle;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.removeAllCities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.launch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitFor;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitForShown;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.lifeindex.cache.CityData;
import app.raldatra.item.CityItemViewHolder;
import app.settings.SettingsStore;
import app.weather.core.data.location.LocationTracker;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.city_search.CitySearchActivity;
import fenvaro.lib.weather.base.base_activity.CityManagementFragmentBase;
import ui.pool.ViewUtils;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;

/**
 * The city screens as the app opens them: the first-run wizard adding the located city, the city
 * list (swipe open a row to delete a city or make it the notification city, drag to reorder, the
 * limit of ten cities) and the search page (top cities, a search by name, a pick that adds the
 * city and returns to the list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CityScreensTest {
    private WeatherServer server;

    /**
     * Robolectric keeps the app's static state between tests: each test starts from a fresh
     * install whose policy is accepted and whose units wizard was already seen.
     */
    @Before
    public void setUp() throws Exception {
        // The data module keeps the first test's application; its location providers must ask
        // this test's location manager.
        WeatherDataHolder.application = RuntimeEnvironment.getApplication();
        // A new server for each test, started before any city is added or fetched.
        server = new WeatherServer();
        server.start();
        // In one editor, Android applies clear() before the puts whatever the call order, so the
        // commit leaves only these two flags.
        SettingsStore.getPrefs().edit().clear().putBoolean("privacy.agreed?", true)
                .putBoolean("s.wizard?", false).commit();
        // The cached notification city is static and not part of the preferences, so clearing them
        // leaves it untouched; it is reset here.
        SettingsStore.NotificationSettings.cachedCityId = null;
        removeAllCities();
        // The static provider is cleared along with the other shared state, so no test inherits an
        // earlier one.
        LocationTracker.locationProvider = null;
        // The wizard test expects 0 on open, 1 after the tap and 3 once the city is added.
        WeatherDataModule.ProgressState.progress.setValue(0);
    }

    @After
    public void tearDown() throws Exception {
        // The taps' throttle time is static: a later test's first tap must not count as a repeat.
        ViewUtils.lastThrottleTime = 0;
        // Tracking is stopped before the activities end.
        LocationTracker.stopTracking();
        endActivities();
        // Background updates are waited for while the server is still running; server.stop() comes
        // last.
        finishDataUpdates();
        server.stop();
    }

    @Test
    public void wizardAddsTheLocatedCityAndOpensItsPage() throws Exception {
        MainActivity activity = launch(null);
        LocationWizardFragment wizard = waitForShown(activity, LocationWizardFragment.class);
        // Added is not enough: the wizard's content is inflated in the background and must be
        // attached before its views are looked up.
        waitFor(wizard::isContentViewAttachedToUi);
        assertEquals(0, WeatherDataModule.ProgressState.getProgress());

        // the user allows location and asks to be located
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted and the GPS provider enabled, the request can go ahead;
        // simulateLocation below then delivers the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(activity.findViewById(R.id.fg_location_btn_ok));
        // The tap alone moves progress to 1, before any fix arrives.
        assertEquals(1, WeatherDataModule.ProgressState.getProgress());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.86);
        fix.setLongitude(2.35);
        fix.setAccuracy(5);
        // Stamped with the current wall-clock and elapsed times, like a fresh GPS fix.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        // the located city is added; once its success has shown, the city pages open
        waitFor(() -> WeatherDataModule.ProgressState.getProgress() == 3);
        assertEquals(activity.getString(R.string.w_Manager_locate_successful),
                ((TextView) activity.findViewById(R.id.fg_location_tv_explain)).getText().toString());
        waitFor(() -> activity.pagerFragment.isAdded());
        ArrayList<WeatherData> cities = WeatherDataModule.getCityList();
        assertEquals(1, cities.size());
        // The located city is stored as the favorite.
        assertTrue(cities.get(0).cityData.isFavorite);
        // The city carries the fix's own latitude.
        assertEquals(48.86, cities.get(0).cityData.latitude, 1e-9);
        // An empty back stack means the wizard was replaced by the city pages, not stacked under
        // them.
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
    }

    @Test
    public void searchThenPickAddsTheCityAndReturnsToTheList() throws Exception {
        addCity("Lyon", 45.76, 4.84);
        MainActivity activity = openManagement();

        tap(activity.findViewById(R.id.toolbar_btn_add));
        // Robolectric records the started activity instead of running it, so the test builds
        // CitySearchActivity itself from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CitySearchActivity.class.getName(), request.intent.getComponent().getClassName());
        CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, request.intent).setup().get();

        // the empty box shows the top cities
        waitFor(() -> search.cityAdapter.getItemCount() > 0);
        // With an empty box, the list holds exactly the cached top cities.
        assertEquals(WeatherDataModule.TopCityCache.getTopCityList2().size(), search.cityAdapter.getItemCount());

        search.searchEditText.setText("Springfield");
        // onEditorAction does not go through tap(), so the throttle is reset by hand.
        ViewUtils.lastThrottleTime = 0;
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.cityAdapter.getItemCount() == 1
                && "Springfield".equals(search.cityAdapter.getItem(0).nameEn));

        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // Row 0 must be laid out and bound before its itemView can be tapped.
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        tap(results.findViewHolderForAdapterPosition(0).itemView);

        // the city is added with its weather, and the search page answers with its id
        waitFor(search::isFinishing);
        assertEquals(Arrays.asList("Lyon", "Springfield"), cityNames());
        WeatherData added = WeatherDataModule.getCityList().get(1);
        ShadowActivity searchShadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, searchShadow.getResultCode());
        // Defaults to -1 if the extra is missing, so a result without a cityId fails the check.
        assertEquals(added.cityData.cityId, searchShadow.getResultIntent().getIntExtra("cityId", -1));

        // back on the list: the new row and the "addCity" notice
        shadowOf(activity).receiveResult(request.intent, searchShadow.getResultCode(), searchShadow.getResultIntent());
        idle(100);
        assertEquals(activity.getString(R.string.w_common_update_data_successful), ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.fg_management_RecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchFindingNothingSaysSoAndKeepsTheTopCities() throws Exception {
        addCity("Lyon", 45.76, 4.84);
        // The search page is built directly here, without going through the list screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySearchActivity.class);
        CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, intent).setup().get();
        waitFor(() -> search.cityAdapter.getItemCount() > 0);
        int topCities = search.cityAdapter.getItemCount();

        // no letter in it: neither a top city nor the weather server's search finds anything
        search.searchEditText.setText("123");
        ViewUtils.lastThrottleTime = 0;
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the search is posted, then its results come back
        shadowOf(Looper.getMainLooper()).idle();
        // pendingQuery turning null marks the search as answered.
        waitFor(() -> search.pendingQuery == null);

        // The notice is two strings joined by a newline.
        assertEquals(search.getString(R.string.w_Manager_search_no_result) + "\n"
                + search.getString(R.string.w_Manager_search_check_spell), ShadowToast.getTextOfLatestToast());
        assertEquals(topCities, search.cityAdapter.getItemCount());
        // Only Lyon is saved; nothing was added by the failed search.
        assertEquals(1, WeatherDataModule.getCityCount());
        assertTrue(!search.isFinishing());
    }

    @Test
    public void swipingARowOpenThenDeleteRemovesTheCity() throws Exception {
        addCity("Lyon", 45.76, 4.84);
        WeatherData nantes = addCity("Nantes", 47.22, -1.55);
        // Nantes is made the notification city so its deletion has to clear that setting.
        SettingsStore.NotificationSettings.setCityId(nantes.cityData.cityId);
        MainActivity activity = openManagement();
        // Rows follow the order the cities were added, so position 1 is Nantes.
        CityItemViewHolder row = row(activity, 1);
        assertEquals(nantes, row.city);

        swipeLeft(row.itemView);
        // 400 ms of looper time lets the opening run to its end, where expandOffset is 1.
        idle(400);
        assertEquals(1f, row.expandOffset, 0f);
        // A fully open row is scrolled by its width less the divider's, e.g. 800 px for a 1000 px
        // row with a 200 px divider.
        assertEquals(row.itemView.getWidth() - row.binding.divider.getWidth(), row.itemView.getScrollX());

        // On an open row, itemIv deletes the city.
        tap(row.binding.itemIv);
        idle(100);
        assertEquals(Arrays.asList("Lyon"), cityNames());
        assertNull(WeatherDataModule.findCityById(nantes.cityData.cityId));
        // the deleted city was the notification city
        assertEquals(-1, SettingsStore.NotificationSettings.getCityId());
        RecyclerView list = activity.findViewById(R.id.fg_management_RecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The stored row is removed in the background, so its count is polled.
        waitFor(() -> WeatherDataModule.dataSource.countCities() == 1);
    }

    @Test
    public void notifyOnAnOpenRowMakesItTheNotificationCity() throws Exception {
        addCity("Lyon", 45.76, 4.84);
        WeatherData nantes = addCity("Nantes", 47.22, -1.55);
        MainActivity activity = openManagement();
        CityItemViewHolder row = row(activity, 1);
        // errorIv is the notification-city marker, hidden while Nantes is not that city.
        assertEquals(View.GONE, row.binding.errorIv.getVisibility());

        // a tap on a closed row only opens it
        tap(row.binding.swCardIv);
        idle(400);
        assertEquals(1f, row.expandOffset, 0f);
        assertTrue(SettingsStore.NotificationSettings.getCityId() != nantes.cityData.cityId);

        // The second tap, on the now open row, sets the notification city at once: the check
        // follows tap()'s idle with no wait.
        tap(row.binding.swCardIv);
        assertEquals(nantes.cityData.cityId, SettingsStore.NotificationSettings.getCityId());
        assertEquals(View.VISIBLE, row.binding.errorIv.getVisibility());
        // Only one row shows the marker; Lyon's stays hidden.
        assertEquals(View.GONE, row(activity, 0).binding.errorIv.getVisibility());
    }

    @Test
    public void draggingARowReordersTheCities() throws Exception {
        addCity("Lyon", 45.76, 4.84);
        addCity("Nantes", 47.22, -1.55);
        addCity("Nice", 43.70, 7.27);
        MainActivity activity = openManagement();
        RecyclerView list = activity.findViewById(R.id.fg_management_RecyclerView);
        CityManagementFragmentBase.CityListAdapter<?> adapter = (CityManagementFragmentBase.CityListAdapter<?>) list.getAdapter();
        CityItemViewHolder first = row(activity, 0);
        CityItemViewHolder second = row(activity, 1);

        // as the list's ItemTouchHelper does: Lyon dragged over Nantes, then dropped
        assertTrue(adapter.dragCallback.getMovementFlags(list, first) != 0);
        // onMove returning true accepts the move of row 0 onto row 1.
        assertTrue(adapter.dragCallback.onMove(list, first, second));
        // clearView is what ItemTouchHelper calls on the drop; the new order is checked after the
        // looper idles.
        adapter.dragCallback.clearView(list, first);
        idle(100);

        assertEquals(Arrays.asList("Nantes", "Lyon", "Nice"), cityNames());
        // The adapter's own items follow the city list later, so they are polled.
        waitFor(() -> "Nantes".equals(adapter.getItem(0).cityData.cityName)
                && "Lyon".equals(adapter.getItem(1).cityData.cityName));
        // the new order is saved
        waitFor(() -> {
            ArrayList<CityData> saved = WeatherDataModule.dataSource.loadAllCities();
            for (CityData data : saved) {
                // The saved order is read from regionId: Nantes must be 0 and Lyon 1.
                if (data.cityName.equals("Nantes") && data.regionId != 0) return false;
                if (data.cityName.equals("Lyon") && data.regionId != 1) return false;
            }
            return saved.size() == 3;
        });
    }

    @Test
    public void tenCitiesAreTheLimit() throws Exception {
        // Each city gets distinct coordinates (40+i, 2+i), so no two share a server key.
        for (int i = 0; i < CityManagementFragmentBase.MAX_NORMAL_CITY; i++) {
            addCity("City " + i, 40 + i, 2 + i);
        }
        MainActivity activity = openManagement();

        tap(activity.findViewById(R.id.toolbar_btn_add));

        // null means no search page was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.w_Manager_max_city_count), ShadowToast.getTextOfLatestToast());
    }

    private static WeatherData addCity(String name, double latitude, double longitude) {
        // Every city here gets country code "FR".
        return WeatherDataModule.addCity(city(name, "FR", latitude, longitude), false);
    }

    private static ArrayList<String> cityNames() {
        ArrayList<String> names = new ArrayList<>();
        for (WeatherData data : WeatherDataModule.getCityList()) {
            names.add(data.cityData.cityName);
        }
        return names;
    }

    /** Opens the app at the city list, as a widget's "change location" does. */
    private static MainActivity openManagement() throws Exception {
        // The "launchTo" extra set to "management" opens the app straight at the city list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("launchTo", "management");
        MainActivity activity = launch(intent);
        CityManagementFragment fragment = waitForShown(activity, CityManagementFragment.class);
        waitFor(fragment::isContentViewAttachedToUi);
        RecyclerView list = activity.findViewById(R.id.fg_management_RecyclerView);
        // Waits until the adapter matches the module's count and at least one row is laid out;
        // with no cities this never holds, so callers add one first.
        waitFor(() -> list.getAdapter().getItemCount() == WeatherDataModule.getCityCount()
                && list.getChildCount() > 0);
        return activity;
    }

    private static CityItemViewHolder row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fg_management_RecyclerView);
        // null until that position is laid out; the assert fails the test at that point.
        CityItemViewHolder holder = (CityItemViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    private static void tap(View view) {
        // Cleared before every tap so back-to-back taps are not dropped as repeats.
        ViewUtils.lastThrottleTime = 0;
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger moving from the row's right end to the left, quickly. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The finger starts 10 px in from the right edge, halfway down the row.
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves, 30 px apart at 10 ms steps: 240 px to the left in 80 ms.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // The finger lifts at 90 ms, 240 px left of where it started.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x - 240, y, 0));
    }
}
