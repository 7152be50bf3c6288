/*
 * Notifies when tomorrow's temperature differs from today's by at least the user's warming or
 * cooling threshold, while the app is in the background. onWeatherUpdated and onCityAdded events
 * for the current city with bit 8 set hand tempTask to WeatherAppBase.logger, and tempTask runs
 * tempRemindRun under a try-lock. That method applies a cooldown, a daytime window and the
 * thresholds, builds the title and text from the first two valid days, and posts on its own
 * channel with an intent for the current city.
 */
package app.weather.push;

import weather.util.WeatherUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.res.DrawableRes;
import app.res.StringRes;
import app.ads.LocationIndexHelper;
import app.resources.drawable.DrawableLoader;
import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.DailyWeather;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class TempRemindAgent extends AgentBase {

    public TempRemindAgent(WeatherServiceBase service) {
        super(service);
        // Derived from the channel id and serviceId, so cancelNotification can remove the posted
        // notification and each service gets its own PendingIntent request code.
        notificationId = Objects.hash(NOTIFICATION_CHANNEL_ID, service.serviceId);
    }

    private static final String NOTIFICATION_CHANNEL_ID = "W2021_TEMP_REMIND_CHANNEL_ID";

    public final int notificationId;
    public final ReentrantLock runLock = new ReentrantLock();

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
        WeatherAppBase.logger.execute(tempTask);
    }

    @Override
    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.cancel(notificationId);
    }

    public final WeatherDataModule.CityChangeListener weatherListener = new WeatherDataModule.CityChangeListener() {
        @Override
        public void onCityAdded(WeatherData weatherData, int changedFlags) {
            // 1 << 3 is 8, the same value tempRemindRun requests when fewer than two days are
            // available; other cities are skipped when the runnable executes.
            if ((changedFlags & (1 << 3)) != 0)
                WeatherAppBase.logger.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (weatherData.cityData.cityId != LocationIndexHelper.getCurrentIndex())
                            return;
                        WeatherAppBase.logger.execute(tempTask);
                    }
                });
        }

        @Override
        public void onCityRemoved(WeatherData weatherData, int index) {

        }
    };

    public final Runnable tempTask = new Runnable() {
        @Override
        public void run() {
            // A trigger that arrives while a check is running is dropped instead of waiting.
            if (runLock.tryLock()) {
                tempRemindRun();
                runLock.unlock();
            }
        }
    };

    private void tempRemindRun() {
        if (WeatherAppBase.isAppInForeground()) {
            return;
        }
        int[] tempThresholds = SettingsStore.NotificationSettings.getTempThresholds();
        // Both thresholds at 0 means the reminder is off; a single nonzero threshold enables only
        // that direction.
        if (tempThresholds[0] == 0 && tempThresholds[1] == 0) return;
        // 20小时一次
        long a1 = SettingsStore.getPrefs().getLong("noti.temp.last", 0L);
        long a2 = System.currentTimeMillis();
        // 72,000,000 ms fits in int; the default 0 or a future timestamp lets the check through.
        if (a1 < a2 && a2 < a1 + 20 * 3600 * 1000) return;
        // only between 7:00 and 22:59
        Calendar a3 = Calendar.getInstance();
        a3.setTimeInMillis(a2);
        int a4 = a3.get(Calendar.HOUR_OF_DAY);
        if (a4 < 7 || a4 > 22) return;
        int current = LocationIndexHelper.getCurrentIndex();
        WeatherData a5 = WeatherDataModule.findCityById(current);
        if (a5 == null) return;
        ArrayList<DailyWeather> a6 = a5.dataSelector.getValidDaily(2);
        // Fewer than two valid days requests fresh daily data with flag 8 and skips this run.
        if (a6.size() < 2) {
            a5.update(8);
            return;
        }
        DailyWeather a7 = a6.get(0);
        DailyWeather a8 = a6.get(1);
        double a9 = a8.maxTemp - a7.maxTemp;
        double a10 = a8.minTemp - a7.minTemp;
        // The larger absolute change of max and min wins, and on a tie the min change is used.
        // E.g. today 20/10, tomorrow 25/12: 5 against 2, so 5.
        if (!(Math.abs(a9) > Math.abs(a10))) a9 = a10;
        boolean a11 = SettingsStore.UnitSettings.isTempCelsius();
        // Only the 1.8 factor applies because this is a difference, not an absolute temperature: 5
        // becomes 9.
        if (!a11) a9 *= 1.8d;
        // [0]: 升温阈值，[1]：降温阈值
        boolean a12;
        // Cooling is tested first and needs a drop at least as large as threshold [1]. With
        // thresholds {3, 0}, a change of 9 selects warmer and a change of 2 returns without
        // posting.
        if (tempThresholds[1] > 0 && a9 <= -tempThresholds[1]) a12 = false;
        else if (tempThresholds[0] > 0 && a9 >= tempThresholds[0]) a12 = true;
        else return;
        // The title shows the city name and today's range; the text shows the direction label and
        // the change to two decimals, e.g. " 9.00°F".
        String c = WeatherUtils.formatTempRangeWithUnit(a7.minTemp, a7.maxTemp, true);
        String a13 = new StringBuilder().append(a5.cityData.cityName).append(" ")
                .append(c).toString();
        String a14 = new StringBuilder().append(service.getString(a12 ? StringRes.w_Settings_notification_temp_remind_warmer : StringRes.w_Settings_notification_temp_remind_cooler))
                .append(String.format(Locale.US, " %.2f", a9))
                .append(a11 ? "°C" : "°F").toString();
        NotificationManager a15 = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (a15 == null) return;
        // The channel is created once on Android O and later, then found by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel c1 = a15.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (c1 == null) {
                // 初始化通知渠道
                c1 = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        service.getResources().getString(StringRes.w_Settings_notification_temp_remind),
                        NotificationManager.IMPORTANCE_HIGH
                );
                a15.createNotificationChannel(c1);
            }
        }
        /* builder */
        int a16 = a12 ? DrawableRes.base_ic_temp_remind_hot : DrawableRes.base_ic_temp_remind_cold;
        // The large drawables are cast to LayerDrawable and drawn into a 100x100 bitmap that
        // becomes the large icon.
        LayerDrawable a17 = (LayerDrawable) DrawableLoader.load(
                a12 ? DrawableRes.base_ic_temp_remind_hot_large : DrawableRes.base_ic_temp_remind_cold_large);
        Bitmap a18 = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(a18);
        a17.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        a17.draw(canvas);
        NotificationCompat.Builder b = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID);
        b.setSmallIcon(a16);
        b.setShowWhen(true);
        b.setAutoCancel(true);
        b.setLargeIcon(a18);
        b.setContentTitle(a13);
        b.setContentText(a14);
        b.setSubText(service.getString(StringRes.w_Settings_notification_temp_remind));
        Notification a20 = b.build();
        Intent a21 = service.createWidgetIntent(current);
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier intent with the same request
        // code; the cooldown timestamp is saved only after notify.
        a20.contentIntent = PendingIntent.getActivity(service, notificationId, a21, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        a15.notify(notificationId, a20);
        SettingsStore.getPrefs().edit().putLong("noti.temp.last", System.currentTimeMillis()).apply();
    }
}
