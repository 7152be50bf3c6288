/*
 * Checks that the weather service, started with the weather notification on, posts a notification
 * on the weather channel. Its content view must use notification_remote_root, and its small icon
 * must be the current hour's temperature drawn as text. The single city is built and put in the
 * module's list on another thread. Then 24 hourly and 7 daily readings are appended, the
 * preference is switched on, and only then is the service started. The icon is checked by
 * rendering the expected text with the same layout and size and comparing the bitmaps.
 */
package c.b.a.b.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherParam;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.service.WeatherService;
import weather.lib.core.remote.util.WidgetViews;
import weather.solar.weatherchannel.live.R;
import weather.util.WeatherUtils;

/**
 * The temperature is read off the drawn small icon, so this runs with native graphics. The
 * stand-in weather server's data can't be used here: its JNI client library loads into one
 * Robolectric sandbox per JVM, and the other tests' sandboxes (legacy graphics) load it first. The
 * city's hours and days are therefore set into WeatherData as its loaders set them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationWeatherTest {
    private static final String CHANNEL = "W2021_WEATHER_NOTIFICATION_CHANNEL_ID";
    /**
     * One hour in milliseconds.
     */
    private static final long H = 3600_000L;

    private ServiceController<WeatherService> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void weatherNotificationShowsTheCurrentTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // harbourCity runs on a separate thread; the test waits at most 30 s for it.
        WeatherData city = Executors.newSingleThreadExecutor().submit(NotificationWeatherTest::harbourCity).get(30, TimeUnit.SECONDS);
        long now = System.currentTimeMillis();
        // Now, rounded down to a whole hour of epoch time (10:37:12.500 becomes 10:00:00.000), so
        // the first reading covers the current hour.
        long hour = now - now % H;
        ArrayList<HourlyWeather> hours = new ArrayList<>();
        // Temperatures 17.4, 18.4, 19.4 and so on, one degree more each hour, so only the first
        // hour gives 17°.
        for (int i = 0; i < 24; i++) hours.add(hour(city, hour + i * H, 17.4 + i));
        ArrayList<DailyWeather> days = new ArrayList<>();
        // Seven days from that hour, each with low 12 and high 24.
        for (int i = 0; i < 7; i++) days.add(day(city, hour + i * 24 * H, 12, 24));
        // Each list is appended under its own monitor.
        synchronized (city.hourlyWeathers) {
            city.hourlyWeathers.addAll(hours);
        }
        synchronized (city.dailyWeathers) {
            city.dailyWeathers.addAll(days);
        }

        // (Settings may outlive a test in this sandbox.)
        SettingsStore.getPrefs().edit().putBoolean("noti.weather?", true).apply();

        // The service's start command keeps it in the foreground and draws the weather of the
        // notification city (the only city) into that notification.
        controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        Notification notification = null;
        // Polls for up to 10 s, idling the main looper each round, until findDrawn sees the
        // weather drawn in.
        for (int i = 0; i < 200 && (notification = findDrawn(app)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the weather was not drawn into the notification", notification);
        assertEquals(R.layout.notification_remote_root, notification.contentView.getLayoutId());

        // The small icon is the current temperature written out: "17°".
        String temperature = WeatherUtils.formatTempUnit(17.4, false);
        Bitmap icon = ((BitmapDrawable) notification.getSmallIcon().loadDrawable(app)).getBitmap();
        // Bitmap.sameAs compares size, config and every pixel, so the icon must be rendered
        // exactly as drawText renders the text.
        assertTrue(icon.sameAs(drawText(app, temperature)));
        // The next hour's 18.4 must not match, which shows the icon follows the current hour
        // rather than any reading.
        assertFalse(icon.sameAs(drawText(app, WeatherUtils.formatTempUnit(18.4, false))));
    }

    /** A city with its AccuWeather key known, added to the module's list as a reload adds it. */
    private static WeatherData harbourCity() {
        // Waits until the module has finished loading, then replaces the list's contents with this
        // one city under the list's monitor.
        WeatherDataModule.waitWhileLoading();
        CityData cityData = new CityData(WeatherDataModule.generateCityId(), 0, "Harbour City", false, 0,
                null, null, null, 30, 20, "30_20", "30_20", null, null, null);
        // Uses the module's own data source and current loader.
        WeatherData city = new WeatherData(cityData, WeatherDataModule.dataSource, WeatherDataModule.currentLoader, false);
        synchronized (WeatherDataModule.cityList) {
            WeatherDataModule.cityList.clear();
            WeatherDataModule.cityList.add(city);
        }
        return city;
    }

    /** An hour as WeatherUtils.parseWeatherBitHourly builds it: the temperature goes in as precipitation. */
    private static HourlyWeather hour(WeatherData city, long time, double temperature) {
        // Only the time and the temperature, passed in two places, vary between hours.
        return new HourlyWeather(city.cityData.cityId, "", time, "WeatherBit", System.currentTimeMillis(), 12, 1, 800,
                R.drawable.ic_weather_code_01_sunny_day, "ic_weather_code_01_sunny_day", "Clear", true,
                temperature, temperature, 0, new ArrayList<WeatherParam>());
    }

    /** A day as WeatherUtils.parseWeatherBitDaily builds it. */
    private static DailyWeather day(WeatherData city, long start, double low, double high) {
        // Only the date, its 6 h and 18 h times, and the low and high vary between days.
        return new DailyWeather(city.cityData.cityId, "", start, "WeatherBit", System.currentTimeMillis(),
                start + 6 * H, start + 18 * H, 0.0, 0, 0, -1, low, high, 1, 0,
                R.drawable.ic_weather_code_01_sunny_day, "ic_weather_code_01_sunny_day", 2, 0,
                R.drawable.ic_weather_code_02_sunny_night, "ic_weather_code_02_sunny_night", "Clear", null, "Clear", null,
                0, 0, null, new ArrayList<WeatherParam>(), new ArrayList<WeatherParam>());
    }

    private static Notification findDrawn(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : shadowOf(manager).getActiveNotifications()) {
            Notification n = sbn.getNotification();
            // A notification on the channel without a content view is skipped, so the poll keeps
            // waiting until the weather is drawn in; returns null when there is no match.
            if (CHANNEL.equals(n.getChannelId()) && n.contentView != null) return n;
        }
        return null;
    }

    /** Text in the notification's small-icon layout, at the small icon's size. */
    private static Bitmap drawText(Context context, String text) {
        // 24 dp in pixels at the sandbox's display density; the cast truncates.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        // Inflated without a parent, so it is measured and laid out by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_remote_string_bitmap, null);
        ((TextView) view.findViewById(R.id.wrv_remote_string_bitmap)).setText(text);
        // Lays the view out as a size × size square, then renders it into a bitmap.
        WidgetViews.measureAndLayout(view, size, size);
        return WidgetViews.toBitmap(view);
    }
}
