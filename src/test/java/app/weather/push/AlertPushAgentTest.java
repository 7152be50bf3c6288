package app.weather.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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

import java.util.TimeZone;

import app.lifeindex.cache.WeatherAlert;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import fenvaro.app.weather.weather_19.service.WeatherService;
import weather.standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AlertPushAgentTest {
    private static final String CHANNEL = "W2021_ALERT_PUSH_CHANNEL_ID";

    private final WeatherServer server = new WeatherServer();
    private TimeZone savedZone;
    private Application app;
    private NotificationManager notificationManager;
    private ServiceController<WeatherService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server.start();
        // Alerts are pushed from 7:00 to 22:59 only.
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
    public void alertPostsOneNotificationAndNoSecondWithin72Hours() throws Exception {
        // A city where the stand-in server forecasts an alert, added as the app adds a searched city.
        double[] place = ScreenTestSupport.place(server, true);
        WeatherData city = PushTestSupport.onlyCity("Alert Town", place[0], place[1]);

        // (Settings may outlive a test in this sandbox: none pushed yet, overlay card on.)
        SettingsStore.getPrefs().edit().remove("noti.alert.last").remove("noti.alert.dialog?").apply();

        // The service's start command runs the agent: it asks for the alerts and posts once they arrive.
        controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        StatusBarNotification posted = waitForAlertNotification();
        assertNotNull("no alert notification", posted);
        WeatherAlert alert = city.dataSelector.getCurrentAlert();
        assertEquals(alert.title, posted.getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(SettingsStore.getPrefs().getLong("noti.alert.last", 0L) > 0);

        // Dismissed, the alert is not pushed again within 72 hours.
        notificationManager.cancel(posted.getId());
        AlertPushAgent agent = PushTestSupport.agent(AlertPushAgent.class);
        // (A run still busy with the overlay card would make this one drop out.)
        for (int i = 0; i < 200 && agent.runLock.isLocked(); i++) Thread.sleep(50);
        agent.alertTask.run();
        assertNull(PushTestSupport.posted(CHANNEL));

        // Once the 72 hours have passed, the same alert is pushed again.
        SettingsStore.getPrefs().edit().putLong("noti.alert.last", System.currentTimeMillis() - 73 * 3600_000L).apply();
        agent.alertTask.run();
        assertNotNull(PushTestSupport.posted(CHANNEL));
    }

    private StatusBarNotification waitForAlertNotification() throws InterruptedException {
        StatusBarNotification found = null;
        for (int i = 0; i < 600 && (found = PushTestSupport.posted(CHANNEL)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return found;
    }
}
