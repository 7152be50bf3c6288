/*
 * Drives the real settings screen through its UI: open a row's popup dialog, tap a choice,
 * confirm, then check both the store and a freshly opened screen. Every tap and wait goes through
 * the helpers at the bottom. They pace taps in wall-clock time and advance Robolectric's paused
 * main looper, because the screen builds its content off the main thread, ignores rapid taps and
 * debounces widget updates. Each test picks its target value from the current one, so it passes
 * whatever an earlier test left in the shared store.
 */
package fenvaro.app.weather.weather_19.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.settings.SettingsStore;
import app.weather.data.WeatherDataModule;

import c.b.a.b.widget.base.CacheManager;

import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;
import fenvaro.lib.weather.ui_component.cos_view.radio.TickRadioButton;

import net.fenvaro.android.xmlparser.PrivacyActivity;


import weather.lib.core.remote.widget.base.WidgetAutoHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;

import weather.solar.weatherchannel.live.R;

/**
 * The settings screen hosted the way the app opens it: MainActivity.startFragment with the
 * fragment from MainActivity.createSettingsFragment(). The app fills its settings store once per
 * process, so values may carry over from an earlier test: each test changes a setting away from
 * whatever it finds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
// Windows count as shown only with real graphics; the rows load their settings when their window
// becomes visible.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Overlay permission starts denied, so the daily-push choice meets the permission prompt
        // unless a test grants it.
        ShadowSettings.setCanDrawOverlays(false);
        // setup() takes MainActivity through create, start and resume, so startFragment can be
        // called on it straight away.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void unitChosenInItsDialogIsStoredAndShownOnReopening() {
        boolean celsius = SettingsStore.UnitSettings.isTempCelsius();
        View screen = openSettings();
        View dialog = openDialog(screen, R.id.settings_item_TempUnit);
        // °C, °F
        choose(dialog, celsius ? 1 : 0);
        click(dialog.findViewById(R.id.base_settings_dialog_btn_ok));

        assertEquals(!celsius, SettingsStore.UnitSettings.isTempCelsius());
        assertEquals(celsius ? "F" : "C", SettingsStore.getPrefs().getString("s.tmpUnit", null));
        assertEquals(celsius ? "°F" : "°C", valueText(screen, R.id.settings_item_TempUnit));

        // Read back from the preferences, as after a restart.
        SettingsStore.UnitSettings.celsiusCache = null;
        screen = openSettings();
        assertEquals(celsius ? "°F" : "°C", valueText(screen, R.id.settings_item_TempUnit));
        // The reopened dialog must check the row of the stored unit, the same index that was
        // chosen above.
        assertTrue(radioButton(openDialog(screen, R.id.settings_item_TempUnit), celsius ? 1 : 0).isChecked());
    }

    @Test
    public void unitChangeReachesTheWidgetsFromTheListeningSettingsScreen() {
        // A home-screen widget of the app is placed. The launcher here reports no installed
        // providers when the app starts, so its helper is made the way WeatherAppBase makes one.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // Each update builds a fresh view, so object identity shows whether the widget was
        // redrawn.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        WidgetAutoHelper helper = new WidgetAutoHelper(BaseWidgetAuto.class);
        CacheManager.helpers.add(helper);
        // The try/finally removes the helper even when an assertion fails.
        try {
            checkUnitChangeReachesWidgets(widgets);
        } finally {
            // App statics outlive this test: a later app has no such widget.
            CacheManager.helpers.remove(helper);
        }
    }

    private void checkUnitChangeReachesWidgets(ShadowAppWidgetManager widgets) {
        int widgetId = widgets.createWidget(BaseWidgetAuto.class, R.layout.widget_remote_root);
        View before = widgets.getViewFor(widgetId);

        // km/h, mph, m/s, kt
        int target = SettingsStore.UnitSettings.getSpeedUnit() == 1 ? 2 : 1;
        View screen = openSettings();
        View dialog = openDialog(screen, R.id.settings_item_WindSpeed);
        choose(dialog, target);
        click(dialog.findViewById(R.id.base_settings_dialog_btn_ok));
        assertEquals(target, SettingsStore.UnitSettings.getSpeedUnit());

        // The screen waits 750 ms after the last change, then redraws every widget.
        idle(300);
        // At 300 ms the debounce has not fired, so the widget still holds the same view object.
        assertSame(before, widgets.getViewFor(widgetId));
        idle(500);
        // At 800 ms the 750 ms wait has passed, so the update has run and replaced the view.
        assertNotSame(before, widgets.getViewFor(widgetId));
    }

    @Test
    public void switchIsStoredAndShownOnReopening() {
        View screen = openSettings();
        View row = screen.findViewById(R.id.settings_item_temp_remind);
        // Reads the current state, because the tap on the row toggles it.
        boolean on = ((SwitchCompat) row.findViewById(R.id.base_settings_switch_SwitchCompat)).isChecked();
        click(row);

        int[] thresholds = SettingsStore.NotificationSettings.getTempThresholds();
        // The reminder counts as on exactly when both thresholds are positive.
        assertEquals(!on, thresholds[0] > 0 && thresholds[1] > 0);

        screen = openSettings();
        row = screen.findViewById(R.id.settings_item_temp_remind);
        assertEquals(!on, ((SwitchCompat) row.findViewById(R.id.base_settings_switch_SwitchCompat)).isChecked());
        // The notice is visible only when the switch is on. Turning it on (on was false) gives
        // VISIBLE, and turning it off gives GONE.
        assertEquals(on ? View.GONE : View.VISIBLE, row.findViewById(R.id.base_settings_switch_tv_notice).getVisibility());
    }

    @Test
    public void dailyPushTimeIsStoredAndShownOnReopening() {
        // With the permission granted, OK stores the choice at once. The time format is fixed
        // before the screen opens, so the value text can be compared with the stored string.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore.UnitSettings.setTimeFormat(1);
        // Off, 06:00, 07:00, 08:00, ...
        boolean at7 = "07:00".equals(SettingsStore.NotificationSettings.getDailyPush());
        String time = at7 ? "08:00" : "07:00";
        View screen = openSettings();
        View dialog = openDialog(screen, R.id.settings_item_daily_push);
        // Row 2 is 07:00 and row 3 is 08:00. The test chooses whichever the store does not hold
        // already.
        choose(dialog, at7 ? 3 : 2);
        click(dialog.findViewById(R.id.base_settings_dialog_btn_ok));

        assertEquals(time, SettingsStore.NotificationSettings.getDailyPush());
        screen = openSettings();
        assertEquals(time, valueText(screen, R.id.settings_item_daily_push));
    }

    @Test
    public void dailyPushTimeWaitsForTheOverlayPermission() {
        String before = SettingsStore.NotificationSettings.getDailyPush();
        // The permission is still denied from setUp, so OK leads to the prompt instead of storing.
        int index = "07:00".equals(before) ? 3 : 2;
        View screen = openSettings();
        View dialog = openDialog(screen, R.id.settings_item_daily_push);
        choose(dialog, index);
        click(dialog.findViewById(R.id.base_settings_dialog_btn_ok));

        // The dialog stays open on the permission request, and nothing is stored yet.
        assertTrue(latestPopup().isShowing());
        View no = dialog.getRootView().findViewById(R.id.base_dialog_watch_video_msg_btn_no);
        assertTrue(no.isShown());
        TextView message = dialog.getRootView().findViewById(R.id.base_dialog_watch_video_msg_tv_msg);
        assertEquals(activity.getString(R.string.app_base_permission_msg_allow_overlay_daily_push), message.getText().toString());
        assertEquals(before, SettingsStore.NotificationSettings.getDailyPush());

        // Declining goes back to the list, with the stored time checked again.
        click(no);
        assertTrue(dialog.findViewById(R.id.base_settings_dialog_div_items).isShown());
        // Example: if before is "07:00", row 3 (08:00) was tapped, and after declining it must be
        // unchecked again.
        assertFalse(radioButton(dialog, index).isChecked());
        assertEquals(before, SettingsStore.NotificationSettings.getDailyPush());
    }

    @Test
    public void fontSizeIsStoredAndReachesTheTextViews() {
        // Auto, Normal, Large, Extra large, Extra extra large
        boolean xxl = SettingsStore.DisplaySettings.getFontScaleLevel() == 4;
        View screen = openSettings();
        TextView title = screen.findViewById(R.id.settings_item_TempUnit).findViewById(R.id.base_settings_entrance_tv_title);
        float before = title.getTextSize();
        View dialog = openDialog(screen, R.id.settings_item_FontSize);
        choose(dialog, xxl ? 1 : 4);
        click(dialog.findViewById(R.id.base_settings_dialog_btn_ok));

        assertEquals(xxl ? 1 : 4, SettingsStore.DisplaySettings.getFontScaleLevel());
        assertEquals(xxl ? "TEXT_SCALE_LEVEL_N" : "TEXT_SCALE_LEVEL_XXL", SettingsStore.getPrefs().getString("s.fontScale", null));
        // The title already on screen must grow when moving up to level 4 and must not grow when
        // moving down to Normal.
        assertEquals(!xxl, title.getTextSize() > before);

        SettingsStore.DisplaySettings.fontScaleLevelCache = null;
        screen = openSettings();
        assertEquals(activity.getString(xxl ? R.string.w_Settings_Normal : R.string.w_Settings_XXLarge),
                valueText(screen, R.id.settings_item_FontSize));
    }

    @Test
    public void dataSourceSwitchesAfterTheVideoStep() throws InterruptedException {
        View screen = openSettings();
        int before = WeatherDataModule.getDataSource();
        View dialog = openDialog(screen, R.id.settings_item_Datasource);
        // AccuWeather (1), World Weather Online (2), Weatherbit (3).
        int target = before == 3 ? 1 : 3;
        choose(dialog, target - 1);
        click(dialog.findViewById(R.id.base_settings_dialog_btn_ok));

        // First the dialog asks for the video; the source is still the old one.
        TextView message = dialog.getRootView().findViewById(R.id.base_dialog_watch_video_msg_tv_msg);
        assertEquals(activity.getString(R.string.co_weather_datasource_watch_video), message.getText().toString());
        assertEquals(before, WeatherDataModule.getDataSource());

        // No video can be had from the ad stand-in, and no interstitial either: the source switches.
        click(dialog.getRootView().findViewById(R.id.base_dialog_watch_video_msg_btn_yes));
        // The switch finishes asynchronously. The loop gives it up to 100 rounds of 20 ms real
        // sleep plus 20 ms of looper time, stopping as soon as the source changes.
        for (int i = 0; i < 100 && WeatherDataModule.getDataSource() != target; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertEquals(target, WeatherDataModule.getDataSource());

        screen = openSettings();
        assertEquals(target == 3 ? "Weatherbit" : "AccuWeather", valueText(screen, R.id.settings_item_Datasource));
    }

    @Test
    public void rateOpensThePlayPageAndPrivacyTheStandIn() {
        View screen = openSettings();
        click(screen.findViewById(R.id.settings_item_RateForUs));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The rate row must open the store page for this package, built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        click(screen.findViewById(R.id.settings_item_PrivacyPolicy));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // Privacy opens PrivacyActivity, identified by its component class name.
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
    }

    @Test
    public void notificationStyleOpensTheThemePage() {
        View screen = openSettings();
        click(screen.findViewById(R.id.settings_item_notification_style));
        // The fragment transaction runs only when the looper is advanced.
        idle(300);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RemoteViewThemeFragment.class.getName()));
    }

    // ----------------------------------------------------------------------------------------

    /**
     * Opens a new settings page and waits until its content is built (off the main thread) and
     * shown.
     */
    private View openSettings() {
        // A new fragment on each call means every value is read again from the store instead of
        // reused from an earlier screen.
        SettingsFragment fragment = (SettingsFragment) activity.createSettingsFragment();
        activity.startFragment(fragment);
        // Polls for up to 200 rounds, each of 20 ms of looper time and 10 ms of real sleep,
        // because the content is built off the main thread. The assertion after the loop fails the
        // test if it never attaches.
        for (int i = 0; i < 200 && !fragment.isContentViewAttachedToUi(); i++) {
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(fragment.isContentViewAttachedToUi());
        // Extra looper time lets the rows load their settings once their window is shown.
        idle(400);
        // The new fragment must be the one registered under its class name, not a stale settings
        // page.
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName()));
        return fragment.mViewBinding.rootView;
    }

    private View openDialog(View screen, int itemId) {
        click(screen.findViewById(itemId));
        // Settings dialogs are PopupWindows, so the one just opened is the latest popup recorded
        // by the application shadow.
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.base_settings_dialog_div_items));
        return popup.getContentView();
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void choose(View dialog, int index) {
        // Index is the zero-based position of the row in the dialog's list, in display order.
        click(((ViewGroup) dialog.findViewById(R.id.base_settings_dialog_div_items)).getChildAt(index));
    }

    private TickRadioButton radioButton(View dialog, int index) {
        return ((ViewGroup) dialog.findViewById(R.id.base_settings_dialog_div_items)).getChildAt(index)
                .findViewById(R.id.base_settings_dialog_TickRadioButtonTickVer);
    }

    private String valueText(View screen, int itemId) {
        return ((TextView) screen.findViewById(itemId).findViewById(R.id.base_settings_entrance_tv_value)).getText().toString();
    }

    /**
     * Taps as a user does, a moment after the previous tap: taps closer than 300 ms (wall clock)
     * are ignored.
     */
    private void click(View view) {
        // Pending main-thread work is drained first. The 310 ms real sleep then clears the 300 ms
        // wall-clock guard between taps.
        idle(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // performClick returns true only when a click listener handled the tap, so a tap on a view
        // with no listener fails here.
        assertTrue(view.performClick());
        idle(10);
    }

    private void idle(long ms) {
        // Moves the paused main looper's clock forward by ms, running every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
