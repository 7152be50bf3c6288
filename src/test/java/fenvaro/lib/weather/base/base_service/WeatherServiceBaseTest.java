/*
 * Starts WeatherService under Robolectric and reads the shadow AlarmManager. It checks that one
 * start command schedules a wall-clock wake-up alarm one hour ahead, whose intent restarts the
 * same service with startBy set to "wakeupIntent". It also checks that a second start leaves
 * exactly one alarm pending rather than adding another.
 */
package fenvaro.lib.weather.base.base_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.service.WeatherService;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WeatherServiceBaseTest {

    @Test
    public void startCommandArmsOneWakeupAlarmAnHourAhead() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The service's own clock reading falls between before and after, so the trigger time is
        // checked against that window instead of one exact value.
        long before = System.currentTimeMillis();
        ServiceController<WeatherService> controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // One hour is 3,600,000 ms. With before at 1,000 and after at 1,005, the trigger must lie
        // between 3,601,000 and 3,601,005.
        assertTrue(alarm.getTriggerAtMs() >= before + 3600_000L && alarm.getTriggerAtMs() <= after + 3600_000L);
        Intent wakeup = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WeatherService.class.getName(), wakeup.getComponent().getClassName());
        assertEquals("wakeupIntent", wakeup.getStringExtra("startBy"));

        // The next start command (the alarm's) arms it again; one wake-up stays pending.
        controller.startCommand(0, 2);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        controller.destroy();
    }
}
