/*
 * Checks a widget drawn for the app's only city, with WeatherServer as the data source. The
 * image's content description must start with the city name and its first hourly temperature. A
 * tap on the image must open MainActivity on that city, and a tap on the clickable view must send
 * a change-location request for the widget. A theme saved for the widget must make the update show
 * the message layout instead of the image. WidgetApp registers the two providers before
 * App.onCreate runs, so the app creates their helpers in CacheManager.helpers; that static list is
 * emptied both there and in tearDown.
 */
package c.b.a.b.widget.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.lifeindex.cache.CityInfo;
import app.res.LayoutRes;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;
import weather.util.WeatherUtils;

/**
 * A home-screen widget drawn for a city, against the stand-in weather server: what it shows and
 * where its taps go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetUpdateTest.WidgetApp.class)
public class WidgetUpdateTest {

    /**
     * The app on a launcher that reports the app's two widget providers, so that App.onCreate
     * creates their helpers.
     */
    public static class WidgetApp extends App {
        @Override
        public void onCreate() {
            // the helpers of an earlier test's app
            CacheManager.helpers.clear();
            // The shadow of the sandbox's AppWidgetManager; providers added here are what the
            // app's provider query finds.
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(this));
            for (Class<?> provider : new Class<?>[]{BaseWidget5x2Styles.class, BaseWidgetAuto.class}) {
                // One provider entry per widget class, each pointing at this package.
                AppWidgetProviderInfo info = new AppWidgetProviderInfo();
                info.provider = new ComponentName(this, provider);
                // the query WeatherAppBase makes (this package, current profile) reads this list
                widgets.addInstalledProvidersForProfile(null, info);
            }
            // Called last, so the providers are already in place when App.onCreate looks for them.
            super.onCreate();
        }
    }

    private Application app;
    private WeatherServer server;
    private ShadowAppWidgetManager widgets;
    private WeatherData city;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WeatherServer();
        server.start();
        // The same shadow WidgetApp filled; the tests create their widgets through it.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        CityInfo info = ScreenTestSupport.lyon();
        // the module's statics still hold an earlier test's cities
        WeatherDataModule.waitWhileLoading();
        // Emptied under the list's monitor after any load has ended, so the added city is the only
        // one.
        synchronized (WeatherDataModule.cityList) {
            WeatherDataModule.cityList.clear();
        }
        city = WeatherDataModule.addCity(info, false);
        // Runs what adding the city posted to the main looper before any widget is drawn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        // they hold this test's AppWidgetManager
        CacheManager.helpers.clear();
    }

    @Test
    public void updateShowsTheCityAndItsTemperature() {
        // The widget starts with the updating layout and is then drawn by its provider; the
        // assertions read the view it shows afterwards.
        int widgetId = widgets.createWidget(BaseWidget5x2Styles.class, LayoutRes.widget_remote_message_updating);
        View image = widgets.getViewFor(widgetId).findViewById(ViewIds.wrv_remote_ImageView);
        // the temperature as the city page shows it
        String temperature = WeatherUtils.formatTempUnit(city.selector.getFirstHourlyWeather().temperature, false);
        String shown = String.valueOf(image.getContentDescription());
        // The description must be "name, temperature," followed by more text; on failure the
        // message shows the actual description.
        assertTrue(shown, shown.startsWith(city.cityData.cityName + ", " + temperature + ","));
    }

    @Test
    public void tapsOpenTheCityAndChangeCity() {
        int widgetId = widgets.createWidget(BaseWidgetAuto.class, LayoutRes.widget_remote_message_updating);
        View view = widgets.getViewFor(widgetId);

        view.findViewById(ViewIds.wrv_remote_ImageView).performClick();
        // The next activity recorded by the application's shadow; the −1 and null defaults make a
        // missing extra fail.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(city.cityData.cityId, started.getIntExtra("cityId", -1));
        assertEquals("main", started.getStringExtra("launchTo"));

        view.findViewById(R.id.wrv_remote_clickable_view).performClick();
        // The change-location request goes out as a started service carrying the widget id.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BaseWidget.ACTION_CHANGE_LOCATION, service.getAction());
        assertEquals(widgetId, service.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void themeWithoutItsPackageAsksForTheDownload() {
        int widgetId = widgets.createWidget(BaseWidget5x2Styles.class, LayoutRes.widget_remote_message_updating);

        // Saves the theme, looked up by name, for this widget, then redraws only that widget.
        CacheManager.saveTheme(widgetId, WidgetTheme.findByName("widget_5x2_cute_3d"));
        CacheManager.updateWidget(widgetId);

        View view = widgets.getViewFor(widgetId);
        // The message root being present and the image being absent show the update drew the
        // message layout instead of the widget.
        assertNotNull(view.findViewById(R.id.wrv_remote_message_root));
        assertNull(view.findViewById(ViewIds.wrv_remote_ImageView));
    }
}
