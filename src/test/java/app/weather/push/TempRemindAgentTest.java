/*
 * Checks the temperature reminder with thresholds of 5° and the weather notification off. Starting
 * the weather service should post a reminder for the only city on the reminder channel, titled
 * with today's low and high and stating how much warmer tomorrow is. The city's days are written
 * directly into its dailyWeathers list after it is added, and the service starts only afterwards,
 * so the reminder reads those two days. Setup sets a noon time zone and puts the app in the
 * background; teardown restores the zone.
 */
package app.weather.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.WeatherParam;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.service.WeatherService;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TempRemindAgentTest {
    /**
     * Channel id used to find the reminder among the active notifications.
     */
    private static final String CHANNEL = "W2021_TEMP_REMIND_CHANNEL_ID";

    private final WeatherServer server = new WeatherServer();
    /**
     * The default zone before setUp changed it, restored in tearDown so other tests see the real
     * zone.
     */
    private TimeZone savedZone;
    private Application app;
    private ServiceController<WeatherService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        // Reminders are posted from 7:00 to 22:59 only.
        savedZone = PushTestSupport.zoneAtNoon();
        // ... and only while the app is in the background.
        PushTestSupport.appInBackground();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        TimeZone.setDefault(savedZone);
        server.stop();
    }

    @Test
    public void warmerTomorrowPostsTheReminder() throws Exception {
        WeatherData city = PushTestSupport.onlyCity("Springfield", 45, 10);
        // Runs what adding the city posted to the main looper before its days are replaced.
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in server's forecast can't be steered, so today and a warmer tomorrow are set
        // into the city's days as the loaders set them: 10°/20° today, 13°/26° tomorrow.
        Calendar today = Calendar.getInstance();
        // Midnight today in the fixed-offset zone set in setUp; since that zone has no daylight
        // shift, tomorrow is exactly 24 h later.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        // Replaced under the list's monitor with just two days, today first.
        synchronized (city.dailyWeathers) {
            city.dailyWeathers.clear();
            city.dailyWeathers.addAll(Arrays.asList(day(city, start, 10, 20), day(city, start + 24 * 3600_000L, 13, 26)));
        }
        // Remind when it gets 5° warmer or colder; the weather notification is switched off here.
        SettingsStore.NotificationSettings.setTempThresholds(5, 5);
        // The weather notification key is set off, and noti.temp.last is removed so no value left
        // by an earlier test is read.
        SettingsStore.getPrefs().edit().putBoolean("noti.weather?", false).remove("noti.temp.last").apply();

        controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        StatusBarNotification posted = null;
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper each round, until a
        // notification appears on the reminder channel.
        for (int i = 0; i < 200 && (posted = PushTestSupport.posted(CHANNEL)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no reminder", posted);
        Notification notification = posted.getNotification();
        // The title is the city name followed by today's low and high, 10°/20°C.
        assertEquals("Springfield 10°/20°C", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.w_Settings_notification_temp_remind_warmer) + " 6.00°C",
                notification.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * A day as WeatherUtils.parseWeatherBitDaily builds it: the low goes in as tempRange, the high
     * as chanceOfRainOrSnow.
     */
    private static DailyWeather day(WeatherData city, long start, double low, double high) {
        // Only the date, the two times 6 h and 18 h after it, and the low and high vary; every
        // other field is fixed, so the two days differ in nothing else.
        return new DailyWeather(city.cityData.cityId, "", start, "WeatherBit", System.currentTimeMillis(),
                start + 6 * 3600_000L, start + 18 * 3600_000L, 0.0, 0, 0, -1, low, high, 1, 0,
                R.drawable.ic_weather_code_01_sunny_day, "ic_weather_code_01_sunny_day", 2, 0,
                R.drawable.ic_weather_code_02_sunny_night, "ic_weather_code_02_sunny_night", "Clear", null, "Clear", null,
                0, 0, null, new ArrayList<WeatherParam>(), new ArrayList<WeatherParam>());
    }
}
