/*
 * Drives MainActivity under Robolectric along its start-up paths, polling instead of waiting on
 * callbacks because screens inflate on a background pool while the main looper only moves when a
 * test advances it. freshInstall resets the static settings, throttle time and city list before
 * each test. Each test starts the activity through ScreenTestSupport.launch, which records its
 * controller, then acts and checks fragments by tag or type. finishBackgroundInflation waits for
 * the inflation pool to go idle before endActivities tears down every launched activity.
 */
package fenvaro.app.weather.weather_19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.launch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.removeAllCities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitFor;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitForShown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.resources.drawable.AppConfig;
import app.settings.SettingsStore;
import app.weather.data.WeatherDataModule;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.LocationWizardFragmentBase;
import fenvaro.lib.weather.base.base_activity.RemoteThemeFragmentBase;
import fenvaro.lib.weather.base.base_activity.SplashFragmentBase;
import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;
import ui.pool.ViewUtils;
import weather.solar.weatherchannel.live.R;

/**
 * The start: the splash, the consent, then the location wizard (no city) or the city pages; a
 * widget's intent opening its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MainActivityTest {

    /**
     * Robolectric keeps the app's static state (its settings and city list) from one test to the
     * next: each test starts as a fresh install.
     */
    @Before
    public void freshInstall() throws Exception {
        // commit() writes synchronously, so the cleared settings, including the privacy-agreed
        // flag, are in place before launch reads them.
        SettingsStore.getPrefs().edit().clear().commit();
        // A tap within 300 ms (real time) of an earlier test's tap would be dropped.
        ViewUtils.lastThrottleTime = 0;
        // removeAllCities returns only once getCityCount reports zero, which the wizard path
        // relies on.
        removeAllCities();
    }

    /** The screens inflate in the background: that ends within the test that started it. */
    @After
    public void finishBackgroundInflation() throws Exception {
        waitFor(() -> AppConfig.executor.threadPool.getActiveCount() == 0);
        ScreenTestSupport.endActivities();
    }

    @Test
    public void launchShowsSplash() {
        MainActivity activity = launch(null);

        // Checked right after launch, with no waiting: setup() has already run the activity to
        // resumed with the splash attached.
        assertTrue(activity.fragmentManager.findFragmentByTag("splash") instanceof SplashFragmentBase);
    }

    @Test
    public void acceptingPolicyWithoutCityOpensLocationWizard() throws Exception {
        MainActivity activity = launch(null);

        accept(activity);

        // The wizard appears some time after the Start tap, so it is polled for rather than looked
        // up at once.
        Fragment shown = waitForShown(activity, LocationWizardFragmentBase.class);
        assertNull(activity.fragmentManager.findFragmentByTag("splash"));
        assertTrue(SettingsStore.NotificationSettings.isPrivacyAgreed());
        // No saved city is what sends the app to the wizard instead of the city pages.
        assertEquals(0, WeatherDataModule.getCityCount());
        assertTrue(shown.isAdded());
    }

    @Test
    public void acceptingPolicyWithCityOpensCityPages() throws Exception {
        addCity();
        MainActivity activity = launch(null);

        accept(activity);

        // pagerFragment is the activity's own field; once it is added, the same instance must be
        // the one under the "main" tag.
        waitFor(() -> activity.pagerFragment.isAdded());
        assertSame(activity.pagerFragment, activity.fragmentManager.findFragmentByTag("main"));
        assertNull(activity.fragmentManager.findFragmentByTag("splash"));
    }

    @Test
    public void backOnCityPagesAsksBeforeLeaving() throws Exception {
        addCity();
        MainActivity activity = launch(null);
        accept(activity);
        waitFor(() -> activity.pagerFragment.isAdded());

        activity.onBackPressed();
        // onBackPressed posts its work, and idle() runs the main looper's pending tasks so the
        // sheet is added before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.fragmentManager.findFragmentByTag(ExitBottomDialog.TAG) instanceof ExitBottomDialog);
        // Back on the city pages shows the exit sheet instead of finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void widgetIntentOpensThemePage() throws Exception {
        // Setting the agreed flag beforehand skips the consent step, so no accept() call is
        // needed.
        SettingsStore.getPrefs().edit().putBoolean("privacy.agreed?", true).commit();
        addCity();
        // The first of the app callback's widget intents is the one that opens a
        // RemoteThemeFragmentBase page.
        Intent intent = ((WeatherAppBase) RuntimeEnvironment.getApplication()).createCallback().getWidgetIntents()[0];

        MainActivity activity = launch(intent);

        // The splash closes 3.5 s after it is attached, once the city pages are ready.
        waitForShown(activity, RemoteThemeFragmentBase.class);
        assertNull(activity.fragmentManager.findFragmentByTag("splash"));
    }

    @Test
    public void widgetPageOpensWhenTheSplashClosedWhileAway() throws Exception {
        SettingsStore.getPrefs().edit().putBoolean("privacy.agreed?", true).commit();
        addCity();
        Intent intent = ((WeatherAppBase) RuntimeEnvironment.getApplication()).createCallback().getWidgetIntents()[0];
        MainActivity activity = launch(intent);
        // The controller that launch has just recorded, used to drive the lifecycle by hand.
        ActivityController<MainActivity> controller = ScreenTestSupport.lastLaunched();

        // the user leaves before the splash closes: its clearing and the page wait for the return
        controller.pause().saveInstanceState(new Bundle()).stop();
        // While the activity is stopped, waitFor keeps advancing the looper until the "splash" tag
        // no longer resolves.
        waitFor(() -> activity.fragmentManager.findFragmentByTag("splash") == null);
        controller.start().resume();

        // After start and resume the theme page still has to appear.
        waitForShown(activity, RemoteThemeFragmentBase.class);
    }

    private static void addCity() {
        // A negative cityId fails the setup here, before any launch.
        assertTrue(ScreenTestSupport.addLyon().cityData.cityId >= 0);
    }

    /**
     * Ticks the consent box and presses Start once the splash shows them.
     */
    private static void accept(MainActivity activity) throws Exception {
        // Both checks are needed: the button is null until the splash's content is inflated, and
        // then it must also be visible.
        waitFor(() -> activity.findViewById(R.id.btn_start) != null
                && activity.findViewById(R.id.btn_start).isShown());
        ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(true);
        View start = activity.findViewById(R.id.btn_start);
        // Start has to be enabled once the box is ticked, or the click below would do nothing.
        assertTrue(start.isEnabled());
        start.performClick();
    }
}
