/*
 * Posts a high-importance notification for the current city's active weather alert while the app
 * is in the background, and optionally a floating dialog with a full alert view. Triggers come
 * from onWeatherUpdated and from onCityAdded events for the current city whose flags include 0x20;
 * both hand alertTask to WeatherAppBase.logger. alertTask runs alertPushRun under a try-lock,
 * which checks a cooldown stored in preferences, the hour of day and the alert itself before
 * notifying. The dialog is created later on the main thread by AlertDialogTask.
 */
package app.weather.push;


import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import app.res.DrawableRes;
import app.res.StringRes;
import app.ads.LocationIndexHelper;
import app.resources.drawable.DrawableLoader;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.WeatherAlert;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class AlertPushAgent extends AgentBase {

    public static final String logTag = "c";

    public AlertPushAgent(WeatherServiceBase service) {
        super(service);
        // The same channel id and serviceId give the same id every time, so cancelNotification
        // removes what alertPushRun posted; the id also serves as the PendingIntent request code.
        notificationId = Objects.hash(NOTIFICATION_CHANNEL_ID, service.serviceId);
    }

    @Override
    public void start() {
        WeatherDataModule.addListener(weatherListener);
    }

    @Override
    public void stop() {
        WeatherDataModule.removeListener(weatherListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWeatherUpdated() {
        WeatherAppBase.logger.execute(alertTask);
    }

    @Override
    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.cancel(notificationId);
    }

    public final WeatherDataModule.CityChangeListener weatherListener = new WeatherDataModule.CityChangeListener() {
        @Override
        public void onCityAdded(WeatherData weatherData, final int changedFlags) {
            // 0x20 is the same bit as the 32 that alertPushRun checks and requests; the city id is
            // compared with the current index only when the runnable executes.
            if ((changedFlags & 0x20) != 0)
                WeatherAppBase.logger.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (weatherData.cityData.cityId != LocationIndexHelper.getCurrentIndex())
                            return;
                        WeatherAppBase.logger.execute(alertTask);
                    }
                });
        }

        @Override
        public void onCityRemoved(WeatherData weatherData, int index) {

        }
    };

    private static final String NOTIFICATION_CHANNEL_ID = "W2021_ALERT_PUSH_CHANNEL_ID";

    public final int notificationId;
    public final ReentrantLock runLock = new ReentrantLock();

    public final Runnable alertTask = new Runnable() {
        @Override
        public void run() {
            // tryLock does not wait: a trigger arriving while a run is in progress is dropped, not
            // queued.
            if (runLock.tryLock()) {
                alertPushRun();
                runLock.unlock();
            }
        }
    };

    private void alertPushRun() {
        if (WeatherAppBase.isAppInForeground()) {
            return;
        }
        // 每隔三天一次
        long a1 = SettingsStore.getPrefs().getLong("noti.alert.last", 0L);
        long a2 = System.currentTimeMillis();
        // The product 259,200,000 ms fits in int; the default 0 or a stored time in the future
        // (clock moved back) does not block.
        if (a1 < a2 && a2 < a1 + 72 * 3600 * 1000) return;
        // only between 7:00 and 22:59
        Calendar a3 = Calendar.getInstance();
        a3.setTimeInMillis(a2);
        int a4 = a3.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY follows the device's default time zone; 23:10 gives 23 and returns without
        // posting.
        if (a4 < 7 || a4 > 22) return;
        int current = LocationIndexHelper.getCurrentIndex();
        WeatherData a5 = WeatherDataModule.findCityById(current);
        if (a5 == null) return;
        WeatherAlert a6 = a5.dataSelector.getCurrentAlert();
        // With no alert, alert data is fetched only if it is missing; nothing is posted and the
        // timestamp stays unchanged, so the next trigger tries again.
        if (a6 == null) {
            if (a5.missingFlags(32) != 0) {
                a5.update(32);
            }
            return;
        }
        NotificationManager a7 = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (a7 == null) return;
        // Channels exist only from Android O on; the channel is created once and found by id
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel c1 = a7.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (c1 == null) {
                c1 = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        service.getResources().getString(StringRes.w_Settings_alert_with_notification),
                        NotificationManager.IMPORTANCE_HIGH
                );
                a7.createNotificationChannel(c1);
            }
        }
        Bitmap a9 = null;
        Drawable a10 = DrawableLoader.load(DrawableRes.base_ic_alert_orange);
        if (a10 != null) {
            try {
                // SRC_IN recolors the icon's opaque pixels with the alert color; a color of 0
                // keeps the drawable's own colors.
                if (a6.color != 0) {
                    a10.setColorFilter(new PorterDuffColorFilter(a6.color, PorterDuff.Mode.SRC_IN));
                }
                // Rendered into a 100x100 bitmap for the large icon; a failure is logged and the
                // notification is still posted.
                a9 = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas a11 = new Canvas(a9);
                a10.setBounds(0, 0, a11.getWidth(), a11.getHeight());
                a10.draw(a11);
            } catch (Exception e) {
                Log.e(logTag, "createNotification: ", e);
            }
        }
        NotificationCompat.Builder a12 = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID);
        a12.setSmallIcon(DrawableRes.base_ic_alert_orange);
        a12.setShowWhen(true);
        a12.setAutoCancel(true);
        a12.setContentTitle(a6.title);
        a12.setContentText(a6.summary);
        if (a6.subText != null) {
            a12.setSubText(a6.subText);
        }
        if (a9 != null) {
            a12.setLargeIcon(a9);
        }
        Notification a13 = a12.build();
        Intent b = service.createFunctionIntent(a5.cityData.cityId, a6);
        // The content intent is set after build; FLAG_UPDATE_CURRENT replaces the extras of an
        // earlier intent with the same request code.
        a13.contentIntent = PendingIntent.getActivity(service, notificationId, b, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        a7.notify(notificationId, a13);
        // The cooldown starts only once a notification has actually been posted.
        SettingsStore.getPrefs().edit().putLong("noti.alert.last", System.currentTimeMillis()).apply();
        if (!SettingsStore.getPrefs().getBoolean("noti.alert.dialog?", true)) return;
        // The array reaches the view before the dialog exists; AlertDialogTask fills slot 0 on the
        // main thread, where the dialog is created and shown.
        AlertDialog[] a15 = new AlertDialog[]{null};
        final View v = service.createFullView(a5, a6, a15);
        if (v != null) {
            new Handler(Looper.getMainLooper()).post(new AlertDialogTask(this, a15, v));
        }
    }
}
