/*
 * Opens NotificationThemeFragment in a bare FragmentActivity and taps the
 * "notification_background_daily" row of its theme list. It checks that the choice is saved under
 * the "theme" key of the NotificationWeather preferences, is returned by
 * NotificationWeather.loadTheme, and is announced exactly once to ThemeListeners. It then posts
 * the weather notification for a saved city and checks that it carries a custom content view
 * without a system template. The listener list is static and shared by the whole run, so the test
 * adds its recorder in setUp and removes it in tearDown, and a local WeatherServer runs for the
 * same span.
 */
package fenvaro.lib.weather.remote_view.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fenvaro.app.weather.weather_19.ScreenTestSupport;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import c.b.a.b.notification.NotificationWeather;
import fenvaro.app.weather.weather_19.App;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import weather.remote.view.core.ThemeListeners;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;
import weather.theme.adapter.ThemeListAdapter;

import java.util.ArrayList;

/**
 * The notification theme page: a tapped theme is stored and the weather notification is drawn
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NotificationThemeTest {
    private WeatherServer server;
    private final ArrayList<WidgetTheme> changes = new ArrayList<>();
    /**
     * Records every theme change in order, so the test can check both how many calls came and
     * which theme each one carried.
     */
    private final ThemeListeners.Listener listener = new ThemeListeners.Listener() {
        @Override
        public void onThemeChanged(WidgetTheme theme) {
            changes.add(theme);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer();
        server.start();
        // The list is static, so a listener left in it would also record changes made by later
        // tests. tearDown takes it out again under the same lock.
        synchronized (ThemeListeners.listeners) {
            ThemeListeners.listeners.add(listener);
        }
    }

    @After
    public void tearDown() {
        synchronized (ThemeListeners.listeners) {
            ThemeListeners.listeners.remove(listener);
        }
        server.stop();
    }

    @Test
    public void chosenThemeIsStoredAndDrawsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // A saved city supplies the cityId that the notification is built for below.
        WeatherData city = WeatherDataModule.addCity(ScreenTestSupport.city("Porto", "PT", 41.15, -8.61), false);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationThemeFragment fragment = new NotificationThemeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the main-looper work queued by the commit, so the list has its adapter and laid-out
        // view holders before one is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(ViewIds.wrv_fragment_theme_RecyclerView);
        // Looks the row up by theme id rather than by a fixed index, so the tap hits the same
        // theme even if the list order changes.
        int position = ((ThemeListAdapter) list.getAdapter()).findPositionById("notification_background_daily");
        list.findViewHolderForAdapterPosition(position).itemView.performClick();

        WidgetTheme chosen = WidgetTheme.findByName("notification_background_daily");
        assertEquals(chosen, NotificationWeather.loadTheme());
        assertEquals("notification_background_daily",
                app.getSharedPreferences("NotificationWeather", Context.MODE_PRIVATE).getString("theme", null));
        // Exactly one change event is expected, so a second call for the same tap would fail here.
        assertEquals(1, changes.size());
        assertEquals(chosen, changes.get(0));

        // Notification id 7 is passed here and is the id read back from the shadow
        // NotificationManager below.
        NotificationWeather.updateNotification("Weather", R.drawable.ic_common_umbrella, city.cityData.cityId,
                "weather", 7, false);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertNotNull(notification.contentView);
        // only the system themes are drawn inside the system's decoration
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
    }
}
