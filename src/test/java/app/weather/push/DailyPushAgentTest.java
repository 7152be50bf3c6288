/*
 * Checks that a daily push time of 07:00 makes the running weather service queue two delayed tasks
 * on DailyPushAgent's executor, a minute apart, with the later one due at the next 7:00. It then
 * runs the push task twice: with overlays denied, the task clears the setting, and with overlays
 * allowed, it shows a dialog with the city's place and its first daily forecast text. Setup starts
 * the local WeatherServer and marks the app as in the background. Teardown destroys the service,
 * clears the setting and stops the server.
 */
package app.weather.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.service.WeatherService;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DailyPushAgentTest {
    private final WeatherServer server = new WeatherServer();
    private ServiceController<WeatherService> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The card is shown only while the app is in the background.
        PushTestSupport.appInBackground();
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before the service is built, hence the check.
        if (controller != null) controller.destroy();
        // Puts the setting back to null, the value the agent leaves when it turns the push off, so
        // later tests start with it off.
        SettingsStore.NotificationSettings.setDailyPush(null);
        server.stop();
    }

    @Test
    public void chosenTimeShowsTheDailyCardOverOtherApps() throws Exception {
        WeatherData city = PushTestSupport.onlyCity("Daybreak", 40, 3);
        // Polls for up to 600 × 50 ms = 30 s until the city has both a first daily and a first
        // hourly reading, idling the main looper each round so callbacks posted by the loaders
        // run.
        for (int i = 0; i < 600 && (city.dataSelector.getFirstDailyWeather() == null || city.dataSelector.getFirstHourlyWeather() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Set after the data arrived and before the service starts, so the agent finds it when it
        // schedules.
        SettingsStore.NotificationSettings.setDailyPush("07:00");

        controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        DailyPushAgent agent = PushTestSupport.agent(DailyPushAgent.class);
        // The card is due at the next 7:00, the refresh a minute before.
        for (int i = 0; i < 200 && agent.executor.getQueue().size() < 2; i++) Thread.sleep(50);
        Calendar now = Calendar.getInstance();
        // Milliseconds since local midnight, to the second: 06:30:15 gives ((6 × 60 + 30) × 60 +
        // 15) × 1000 = 23,415,000.
        long timeOfDay = ((now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60 + now.get(Calendar.SECOND)) * 1000;
        // Time until the next 7:00, in (0, 24 h]: at 06:30 it is 30 min, and at 08:00 it is
        // floorMod(−3,600,001, 86,400,000) + 1 = 82,800,000 ms, or 23 h. At exactly 7:00 the −1/+1
        // pair gives 24 h rather than 0.
        long due = Math.floorMod(7 * 3600_000L - timeOfDay - 1, 24 * 3600_000L) + 1;
        long[] delays = new long[2];
        int k = 0;
        // Each queued task is read as Delayed for its remaining delay; the max and abs checks
        // below don't depend on queue order.
        for (Runnable task : agent.executor.getQueue()) delays[k++] = ((Delayed) task).getDelay(TimeUnit.MILLISECONDS);
        // The 5 s tolerance covers the dropped milliseconds and the time spent polling.
        assertEquals(due, Math.max(delays[0], delays[1]), 5_000);
        assertEquals(60_000, Math.abs(delays[0] - delays[1]), 1_000);

        // Without the right to draw over other apps, the push turns itself off.
        ShadowSettings.setCanDrawOverlays(false);
        // Runs the push directly on the test thread instead of waiting for the scheduled time.
        agent.dailyPushTask.run();
        assertNull(SettingsStore.NotificationSettings.getDailyPush());

        // With it, the card shows the city's weather.
        SettingsStore.NotificationSettings.setDailyPush("07:00");
        ShadowSettings.setCanDrawOverlays(true);
        agent.dailyPushTask.run();
        // Lets the dialog that the push posts to the main looper be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals(city.cityData.cityName + ", " + city.cityData.country,
                ((TextView) card.findViewById(R.id.dialog_daily_push_tv_location)).getText().toString());
        assertEquals(city.dataSelector.getFirstDailyWeather().text,
                ((TextView) card.findViewById(R.id.dialog_daily_push_tv_des)).getText().toString());
    }
}
