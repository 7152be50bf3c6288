/*
 * start and stop add and remove four listeners: city weather data, notification city, units and
 * theme. Each of them, and a configuration change, queues an UpdateTask on WeatherAppBase.logger
 * when the setting is on. onWeatherUpdated is the only path that creates the channel and calls
 * startForeground, and its task has drawNow true, while the listeners pass false. UpdateTask finds
 * the notification city and hands a NotificationWeather.UpdateTask over under the
 * NotificationWeather lock. One notification id per service lets cancelNotification remove
 * whichever notification is showing.
 */
package lib.weather.shared.base.agent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ads.LocationIndexHelper;
import app.res.StringRes;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.weather.push.AgentBase;
import c.b.a.b.notification.NotificationWeather;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

import java.util.Objects;

import weather.lib.core.remote.WidgetTheme;
import weather.remote.view.core.ThemeListeners;
import weather.solar.weatherchannel.live.R;

/**
 * Keeps the service in the foreground. Every start command puts the service in the foreground
 * with an ongoing notification (a service started by startForegroundService must do so), then
 * either draws the weather of the notification city into it (NotificationWeather, setting
 * "noti.weather?", on by default) or, when the setting is off, leaves the foreground and removes
 * the notification. The weather is redrawn when the data of the notification city, the
 * notification city, the units or the notification theme change.
 */
public class ServiceAgent extends AgentBase {

    /**
     * createChannel creates a channel only when none with this id exists, so an existing channel
     * keeps its name and importance.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "W2021_WEATHER_NOTIFICATION_CHANNEL_ID";

    public ServiceAgent(WeatherServiceBase service) {
        super(service);
        // The same id is used for startForeground and for the weather drawn by NotificationWeather,
        // so the drawn notification replaces the foreground one.
        notificationId = Objects.hash(NOTIFICATION_CHANNEL_ID, service.serviceId);
    }

    public final int notificationId;

    @Override
    public void start() {
        // Every listener added here is removed in stop. The theme list is changed only under its
        // own lock, both here and in stop.
        WeatherDataModule.addListener(weatherListener);
        SettingsStore.NotificationSettings.pushListeners.add(cityListener);
        SettingsStore.UnitSettings.addListener(unitListener);
        synchronized (ThemeListeners.listeners) {
            ThemeListeners.listeners.add(themeListener);
        }
    }

    @Override
    public void stop() {
        WeatherDataModule.removeListener(weatherListener);
        SettingsStore.NotificationSettings.pushListeners.remove(cityListener);
        SettingsStore.UnitSettings.removeListener(unitListener);
        synchronized (ThemeListeners.listeners) {
            ThemeListeners.listeners.remove(themeListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The notification colours follow the night mode.
        if (isWeatherNotificationOn()) {
            WeatherAppBase.logger.execute(new UpdateTask(this, false));
        }
    }

    @Override
    public void onWeatherUpdated() {
        // The channel must exist first, because on Android 8 and later a notification posted to a
        // missing channel is not shown.
        createChannel();
        // Called before the setting is read, so the foreground rule is met whatever the setting.
        service.startForeground(notificationId, createForegroundNotification());
        if (isWeatherNotificationOn()) {
            WeatherAppBase.logger.execute(new UpdateTask(this, true));
        } else {
            // With the setting off, the notification just posted is removed again at once.
            stopForeground(service);
        }
    }

    @Override
    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.cancel(notificationId);
    }

    public static boolean isWeatherNotificationOn() {
        // Defaults to true, so the weather notification is on until the setting is stored as
        // false.
        return SettingsStore.getPrefs().getBoolean("noti.weather?", true);
    }

    @SuppressWarnings("deprecation")
    public static void stopForeground(Service service) {
        // STOP_FOREGROUND_REMOVE exists from API 24; earlier versions use the boolean form, where
        // true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            service.stopForeground(true);
        }
    }

    public void createChannel() {
        // Channels exist only from Android 8; earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;
            if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                // An ongoing notification redrawn every hour: no sound and no heads-up.
                NotificationChannel channel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        service.getResources().getString(StringRes.w_Settings_notification_weather),
                        NotificationManager.IMPORTANCE_LOW);
                // No launcher badge for this notification.
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Shown until the weather is drawn, and all the time when the weather notification is off
     * (until stopForeground removes it). A tap opens the app's default page.
     */
    public Notification createForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_ac_management_item_notify);
        builder.setContentTitle(service.getString(StringRes.app_name));
        builder.setShowWhen(false);
        builder.setOngoing(true);
        // The request code notificationId keeps this PendingIntent apart from those of other
        // services. FLAG_UPDATE_CURRENT refreshes its intent on each call, and Android 12 and
        // later require FLAG_IMMUTABLE or its mutable counterpart.
        builder.setContentIntent(PendingIntent.getActivity(service, notificationId,
                service.createDefaultIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return builder.build();
    }

    public final WeatherDataModule.CityChangeListener weatherListener = new WeatherDataModule.CityChangeListener() {
        @Override
        public void onCityAdded(WeatherData weatherData, int changedFlags) {
            // Bit 8 is the hourly and daily weather the notification shows.
            if ((changedFlags & 8) != 0 && isWeatherNotificationOn())
                WeatherAppBase.logger.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Changes to cities other than the notification city are dropped here on
                        // the executor, after the flag check.
                        if (weatherData.cityData.cityId != LocationIndexHelper.getCurrentIndex())
                            return;
                        WeatherAppBase.logger.execute(new UpdateTask(ServiceAgent.this, false));
                    }
                });
        }

        // Removing a city does not redraw the notification.
        @Override
        public void onCityRemoved(WeatherData weatherData, int index) {

        }
    };

    /**
     * Each listener reads the setting when its event arrives, so events while the setting is off
     * queue nothing.
     */
    public final SettingsStore.NotificationSettings.NotificationListener cityListener = new SettingsStore.NotificationSettings.NotificationListener() {
        @Override
        public void onCityIdChanged(int newCityId) {
            if (isWeatherNotificationOn())
                WeatherAppBase.logger.execute(new UpdateTask(ServiceAgent.this, false));
        }
    };

    public final SettingsStore.UnitSettings.UnitSettingsListener unitListener = new SettingsStore.UnitSettings.UnitSettingsListener() {
        @Override
        public void onUnitSettingsChange() {
            if (isWeatherNotificationOn())
                WeatherAppBase.logger.execute(new UpdateTask(ServiceAgent.this, false));
        }
    };

    public final ThemeListeners.Listener themeListener = new ThemeListeners.Listener() {
        @Override
        public void onThemeChanged(WidgetTheme theme) {
            if (isWeatherNotificationOn())
                WeatherAppBase.logger.execute(new UpdateTask(ServiceAgent.this, false));
        }
    };

    /**
     * Runs off the main thread (finding the notification city may wait for the city list), and
     * queues a NotificationWeather.UpdateTask for that city. A queued task that has not started
     * yet is replaced, so a burst of changes draws the notification once.
     */
    public static class UpdateTask implements Runnable {
        public final ServiceAgent agent;
        public final boolean drawNow;

        public UpdateTask(ServiceAgent agent, boolean drawNow) {
            this.agent = agent;
            this.drawNow = drawNow;
        }

        @Override
        public void run() {
            // Read on the executor thread before the lock is taken, so waiting for the city does
            // not hold the NotificationWeather lock.
            int cityId = LocationIndexHelper.getCurrentIndex();
            synchronized (NotificationWeather.class) {
                // Setting pendingTask and starting it happen together under the lock on
                // NotificationWeather.class, so two UpdateTasks cannot interleave between the two
                // steps.
                NotificationWeather.pendingTask = new NotificationWeather.UpdateTask(
                        agent.service.getString(StringRes.app_name),
                        R.drawable.ic_ac_management_item_notify,
                        cityId,
                        NOTIFICATION_CHANNEL_ID,
                        agent.notificationId,
                        drawNow);
                NotificationWeather.startPendingTask();
            }
        }
    }
}
