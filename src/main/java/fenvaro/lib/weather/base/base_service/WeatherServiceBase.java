/*
 * Runs the app's long-lived background service: it owns four push and notification agents,
 * forwards lifecycle and start events to them, and re-arms an alarm that starts it again. onCreate
 * reads the app version, builds and starts the agents, then publishes itself in the static
 * instance. Each start command tells every agent the weather was updated, handles widget button
 * actions, reschedules the wakeup, logs how long the start took and stores how long this run has
 * lasted under "ser.live.time". Static start() and updateNotification() let other code launch or
 * poke the service without a reference, and subclasses supply the intents and views.
 */
package fenvaro.lib.weather.base.base_service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.lifeindex.cache.WeatherAlert;
import app.weather.push.AgentBase;
import app.weather.push.AlertPushAgent;
import app.weather.push.DailyPushAgent;
import lib.weather.shared.base.agent.LiveTimeTask;
import lib.weather.shared.base.agent.ServiceAgent;
import app.weather.push.TempRemindAgent;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import weather.lib.core.remote.AppConfig;
import c.b.a.b.widget.base.CacheManager;

import fenvaro.lib.weather.base.WeatherAppBase;

import java.util.ArrayList;
import java.util.Locale;

public abstract class WeatherServiceBase extends Service {
    public static final String TAG = WeatherServiceBase.class.getSimpleName();

    /**
     * Delay until the next self-wakeup alarm: 5 minutes (300000 ms) in debug builds, one hour
     * (3600000 ms) otherwise.
     */
    public static final int WAKEUP_INTERVAL_MILLIS;

    static {
        WAKEUP_INTERVAL_MILLIS = WeatherAppBase.isDebug ? 5 * 60 * 1000 : 60 * 60 * 1000;
    }

    /**
     * Set at the end of onCreate; onDestroy clears it only while it still points at that service,
     * so a newer instance is not wiped.
     */
    public static WeatherServiceBase instance;
    /**
     * Agents in creation order; every lifecycle callback walks this list in that order.
     */
    public final ArrayList<AgentBase> components = new ArrayList<>();
    /**
     * Concrete subclass that start() launches; start() does nothing while this is null.
     */
    public static Class<? extends WeatherServiceBase> serviceClass;
    /**
     * Kept so the next start command can cancel the previous alarm before scheduling a new one.
     */
    public PendingIntent wakeupIntent;
    /**
     * Identifies the service in the agents' notification ids, so they stay the same across runs.
     */
    public final String serviceId = getClass().getName();
    /**
     * Stays 0 if the package lookup in onCreate fails.
     */
    public int versionCode;
    /**
     * elapsedRealtime taken at the end of onCreate; the live time is measured from here.
     */
    public long startRealtime;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (int i = 0, size = components.size(); i < size; i++) {
            components.get(i).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failed lookup is only logged; creation carries on with versionCode at 0.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Throwable tr) {
            Log.e(TAG, "onCreate: ", tr);
        }
        // ServiceAgent is added first, so on each start command it sees the weather update before
        // the other agents.
        components.add(new ServiceAgent(this));
        components.add(new TempRemindAgent(this));
        components.add(new DailyPushAgent(this));
        components.add(new AlertPushAgent(this));
        for (int i = 0, size = components.size(); i < size; i++) {
            components.get(i).start();
        }
        // Published only after every agent has started, so updateNotification never walks a
        // half-started list.
        instance = this;
        {
            SharedPreferences ssp = SettingsStore.getPrefs();
            // Reads the previous run's stored duration (0 if none) before this run starts
            // overwriting it.
            long liveTime = ssp.getLong("ser.live.time", 0L);
            WeatherAppBase.logger.execute(new LiveTimeTask(this, liveTime));
        }
        startRealtime = android.os.SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroy() {
        for (int i = 0, size = components.size(); i < size; i++) {
            components.get(i).stop();
        }
        if (instance == this) {
            instance = null;
        }
        // Example: created at realtime 10000 ms and destroyed at 70000 ms stores 60000. Start
        // commands also write it, so a run killed without onDestroy still leaves a recent value.
        long longTime = SystemClock.elapsedRealtime() - startRealtime;
        SharedPreferences ssp = SettingsStore.getPrefs();
        ssp.edit().putLong("ser.live.time", longTime).apply();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stamped on entry with the same nanoTime clock that start() puts in "startTime", so the
        // gap covers only the delivery of the start.
        final long endTime = System.nanoTime();
        {
            // Runs on every start, including alarm wakeups and widget button presses.
            for (int i = 0, size = components.size(); i < size; i++) {
                components.get(i).onWeatherUpdated();
            }
        }

        dispatchFunctionIntent(intent);

        // Schedule the next wakeup of this service.
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            if (wakeupIntent != null) {
                manager.cancel(wakeupIntent);
            }
            Intent temp = new Intent(this, getClass());
            temp.putExtra("startBy", "wakeupIntent");
            // Same component and request code 123 each time, so FLAG_UPDATE_CURRENT reuses one
            // pending-intent slot; the "startBy" extra marks alarm starts in the log.
            wakeupIntent = PendingIntent.getService(this, 123, temp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // One-shot wall-clock alarm that wakes the device; each start command re-arms it,
            // keeping the cycle going.
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + WAKEUP_INTERVAL_MILLIS, wakeupIntent);
        }

        if (intent != null) {
            // Only starts sent by start() carry both extras; alarm and widget starts just log
            // their "startBy".
            if (intent.hasExtra("startForegroundService") && intent.hasExtra("startTime")) {
                boolean startForegroundService = intent.getBooleanExtra("startForegroundService", false);
                long startTime = intent.getLongExtra("startTime", 0);
                // Nanoseconds to milliseconds, then whole seconds. Example: a gap of 2500000000 ns
                // gives 2500 ms, s = 2, tracked as "02-03s"; negative gaps or gaps of 100 s or
                // more are only logged.
                float durationMs = (endTime - startTime) / 1e6f;
                int s = (int) (durationMs) / 1000;

                if (s >= 0 && s < 100) {
                    WeatherAppBase.Analytics.track("WeatherService", startForegroundService ? "startTime_startForegroundService" : "startTime_startService", String.format(Locale.US, "%02d", s) + "-" + String.format(Locale.US, "%02d", s + 1) + "s");
                }
                Log.d(TAG, "onStartCommand.startBy=" + intent.getStringExtra("startBy") + " startForegroundService=" + startForegroundService + " startTime=" + durationMs);
            } else {
                Log.d(TAG, "onStartCommand.startBy=" + intent.getStringExtra("startBy"));
            }
        }

        {
            long longTime = SystemClock.elapsedRealtime() - startRealtime;
            SharedPreferences ssp = SettingsStore.getPrefs();
            ssp.edit().putLong("ser.live.time", longTime).apply();
        }

        // Leaves the restart policy to Service's default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handles widget button intents and silently returns unless the intent has an action, a widget
     * id other than -1 and a CacheManager for that widget. ACTION_CHANGE_LOCATION moves the widget
     * to the callback's next city and refreshes it; if the callback returns the same city, it
     * opens the management activities instead. ACTION_REFRESH_DATA only refreshes, and any other
     * action is ignored.
     */
    private void dispatchFunctionIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (appWidgetId == -1) {
            return;
        }
        CacheManager cm = CacheManager.forWidget(appWidgetId);
        if (cm == null) {
            return;
        }
        if (action.equals("fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_CHANGE_LOCATION")) {
            int cityId = CacheManager.getCityId(appWidgetId);
            // AppConfig.callback must be a WeatherAppBase.AbstractWidgetCallback, or this cast
            // throws.
            int nextCityId = ((WeatherAppBase.AbstractWidgetCallback) AppConfig.callback).nextCityId(cityId);
            if (nextCityId != cityId) {
                CacheManager.setCityId(appWidgetId, nextCityId);
                cm.refresh(appWidgetId, null);
            } else {
                // getManagementIntents must return at least one intent, or the last-element
                // lookup throws.
                Intent[] intents = ((WeatherAppBase.AbstractWidgetCallback) AppConfig.callback).getManagementIntents();
                {
                    Intent functionIntent = intents[intents.length - 1];
                    functionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Launched from the application context because a service has no activity of its
                // own.
                AppConfig.application.startActivities(intents);
                Log.d(CacheManager.TAG, "dispatchFunctionIntent: ACTION_CHANGE_LOCATION startActivities:");
            }
        } else if (action.equals("fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_REFRESH_DATA")) {
            cm.refresh(appWidgetId, null);
        }
    }


    /**
     * Hooks each concrete service supplies for the intents and views the rest of the app builds
     * through it.
     */
    public abstract Intent createDefaultIntent();

    public abstract Intent createWidgetIntent(int widgetId);

    public abstract Intent createFunctionIntent(int cityId, WeatherAlert weatherAlert);

    public abstract View createCompactView(WeatherData weatherData, AlertDialog[] theme);

    public abstract View createFullView(WeatherData weatherData, WeatherAlert weatherAlert, AlertDialog[] theme);

    /**
     * Does nothing unless both serviceClass and the application instance are set. It stamps
     * "startTime" with nanoTime so onStartCommand can measure the delay, and records which start
     * path was taken.
     */
    public static void start() {
        if (WeatherServiceBase.serviceClass != null) {
            Application context = WeatherAppBase.instance;
            if (context != null) {
                boolean isForeground = WeatherAppBase.isAppInForeground();
                Intent intent = new Intent(context, WeatherServiceBase.serviceClass);
                intent.putExtra("startBy", "WeatherServiceBase.start()");
                intent.putExtra("startTime", System.nanoTime());
                // Example: on API 28 with the app in the background this is true; on API 25 it is
                // false whatever the foreground state.
                boolean startForegroundService = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !isForeground;
                if (startForegroundService) {
                    WeatherAppBase.Analytics.track("WeatherService", "startForegroundService", "true");
                } else {
                    WeatherAppBase.Analytics.track("WeatherService", "startForegroundService", "false");
                }
                intent.putExtra("startForegroundService", startForegroundService);
                if (startForegroundService) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                Log.d(WeatherServiceBase.TAG, "WeatherServiceBase.start(): isActivityAtForeground=" + isForeground);
            }
        }
    }

    /**
     * Redraws (or, when "noti.weather?" is off, removes) the weather notification. Starts the
     * service when it is not running; its first start command draws the notification.
     */
    public static void updateNotification() {
        // Reads the static once, so the null check and the loop use the same service.
        WeatherServiceBase service = instance;
        if (service == null) {
            // A fresh start runs onStartCommand, which updates every agent, ServiceAgent included.
            start();
            return;
        }
        for (int i = 0, size = service.components.size(); i < size; i++) {
            AgentBase agent = service.components.get(i);
            // Only ServiceAgent is refreshed; the other agents are left alone.
            if (agent instanceof ServiceAgent) {
                agent.onWeatherUpdated();
            }
        }
    }

}
