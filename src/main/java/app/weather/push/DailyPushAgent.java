/*
 * Shows a daily floating weather view at the user-set push time, using a single-thread scheduled
 * executor. nextPushTask computes the delay to the next occurrence and schedules refreshTask one
 * minute before dailyPushTask; it runs at start and whenever the push time setting changes.
 * dailyPushTask runs dailyPushRun under a try-lock, which skips when the app is in the foreground,
 * turns the feature off without overlay permission, and posts DailyPushDialogTask to the main
 * thread.
 */
package app.weather.push;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ads.LocationIndexHelper;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DailyPushAgent extends AgentBase {

    public static final String logTag = "a";

    public DailyPushAgent(WeatherServiceBase service) {
        super(service);
    }

    public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    /**
     * Handles wall-clock times only, so both sides of the delay calculation fall on the same
     * reference day.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    @Override
    public void start() {
        SettingsStore.NotificationSettings.pushListeners.add(dayChangeListener);
        WeatherAppBase.logger.execute(nextPushTask);
    }

    @Override
    public void stop() {
        SettingsStore.NotificationSettings.pushListeners.remove(dayChangeListener);
        executor.remove(refreshTask);
        executor.remove(dailyPushTask);
        executor.shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWeatherUpdated() {

    }

    @Override
    public void cancelNotification() {
    }

    public final SettingsStore.NotificationSettings.NotificationListener dayChangeListener = new SettingsStore.NotificationSettings.NotificationListener() {
        @Override
        public void onDailyPushChanged(String newTime) {
            WeatherAppBase.logger.execute(nextPushTask);
        }
    };

    /* 定时内容 */

    public final Runnable nextPushTask = new Runnable() {
        @Override
        public synchronized void run() { //synchronized the run can ensure not being executed in repetition
            try {
                executor.remove(refreshTask);
                executor.remove(dailyPushTask);
                String a1 = SettingsStore.NotificationSettings.getDailyPush();
                if (a1 == null)
                    return;
                // The stored value is completed with seconds to match the HH:mm:ss pattern, e.g.
                // "08:30" becomes "08:30:00".
                a1 += ":00";

                String a2 = timeFormat.format(new Date());
                long a3 = timeFormat.parse(a1).getTime();
                long a4 = timeFormat.parse(a2).getTime();
                while (a3 <= a4) a3 += 24 * 3600 * 1000;
                long a5 = a3 - a4;

                // refresh the weather one minute before the push is shown
                executor.schedule(refreshTask, a5 - 1 * 60 * 1000, TimeUnit.MILLISECONDS);
                // When the push is less than a minute away, the refresh delay above is negative,
                // which the executor treats as zero.
                executor.schedule(dailyPushTask, a5, TimeUnit.MILLISECONDS);
                if (WeatherAppBase.isDebug)
                    Log.d(logTag, "AgentOfDailyPush.nextPushRunnable: " + new Date(a5 + System.currentTimeMillis()) + ", ");
            } catch (Exception e) {
                Log.e(logTag, "AgentOfDailyPush.nextPushRunnable: ", e);
            }
        }
    };

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            int current = LocationIndexHelper.getCurrentIndex();
            WeatherData a1 = WeatherDataModule.findCityById(current);
            if (a1 != null) {
                // Requests only the parts of the 104 mask that are missing, so data that is
                // already present is not fetched again.
                a1.update(a1.missingFlags(104));
            }
        }
    };

    public final ReentrantLock runLock = new ReentrantLock();

    public final Runnable dailyPushTask = new Runnable() {
        @Override
        public void run() {
            // A push arriving while another is still running is dropped.
            if (runLock.tryLock()) {
                dailyPushRun();
                runLock.unlock();
            }
        }
    };

    private void dailyPushRun() {
        Log.d(logTag, "AgentOfDailyPush.dailyPushRun: 到时间了");
        if (WeatherAppBase.isAppInForeground() || SettingsStore.NotificationSettings.getDailyPush() == null) {
            return;
        }

        // Without overlay permission the dialog window cannot be shown, so the push time is
        // cleared and this run ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(service.getApplicationContext())) { //无权限的话，关闭推送功能
            SettingsStore.NotificationSettings.setDailyPush(null);
            Log.d(logTag, "AgentOfDailyPush.dailyPushRun: hasOverlayPermission==false, setDailyPushTime(null)");
            return;
        }

        int current = LocationIndexHelper.getCurrentIndex();
        WeatherData a1 = WeatherDataModule.findCityById(current);
        if (a1 == null) return;
        // Empty slot that the view receives now; DailyPushDialogTask fills it with the dialog on
        // the main thread.
        AlertDialog[] a2 = new AlertDialog[1];
        final View a3 = service.createCompactView(a1, a2);
        if (a3 == null) return;
        Log.d(logTag, "dailyPushRun: 准备展示");
        new Handler(Looper.getMainLooper()).post(new DailyPushDialogTask(this, a2, a3));
    }
}
