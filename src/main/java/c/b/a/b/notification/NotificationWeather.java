/*
 * Builds and posts a weather notification for one city. It makes a launch intent and shows plain
 * text when no summary exists or the forecast is too short. Otherwise it inflates a themed layout,
 * binds the weather to it, lays it out off-screen, renders it to bitmaps and wraps those in
 * RemoteViews for the collapsed and expanded views. The theme id lives in a private
 * SharedPreferences file that loadTheme reads and saveTheme writes. UpdateTask and the two static
 * slots run updates one at a time: startPendingTask moves pendingTask into runningTask under the
 * class lock, and each task frees the slot after a one-second pause and starts the next pending
 * one.
 */
package c.b.a.b.notification;

import weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;

import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import weather.lib.core.remote.AppConfig;
import app.res.LayoutRes;
import app.weather.data.StringIds;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import weather.forecast.model.WeatherSummary;
import weather.lib.core.remote.util.WidgetViews;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.WeatherAppBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationWeather {

    public static final String LOG_TAG = "a";

    // 等待执行的任务
    public static UpdateTask pendingTask;
    // 正在执行的任务
    public static UpdateTask runningTask;

    /**
     * Parameters arrive as UpdateTask fields: wechId is the title, ctiId the small icon resource
     * and cityId selects the summary. The method posts a text-only notification for a missing or
     * short summary. It returns without posting if the NotificationManager is null or the computed
     * size is degenerate.
     */
    public static void updateNotification(String wechId, int ctiId, int cityId, String channelId, int notificationId, boolean isDrawNow) {
        long t = System.nanoTime();
        Application application = AppConfig.application;
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        PendingIntent launchIntent;
        Context context = WeatherAppBase.instance;
        Intent intent;
        // Without WeatherAppBase.instance, an explicit ComponentName with a fixed package still
        // targets MainActivity.
        if (context != null) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
        }
        intent.putExtra("startBy", "NotificationWeather");
        intent.putExtra("cityId", cityId);
        intent.putExtra("launchTo", "main");

        int dynamicImageCode = 200000;
        // The request code is offset per notification, so id 3 gives 200003 and each notification
        // keeps its own PendingIntent. FLAG_UPDATE_CURRENT overwrites the extras of an existing
        // one with the same code.
        launchIntent = PendingIntent.getActivities(application, dynamicImageCode + notificationId
                , new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // 获得通知建造者
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channelId);
        builder.setSmallIcon(ctiId);
        builder.setContentIntent(launchIntent);
        builder.setContentTitle(wechId);
        // The timestamp is shown only in debug builds.
        builder.setShowWhen(AppConfig.debug);
        // In night mode the notification is colorized with a dark tint whose alpha byte is E3.
        if ((application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // 夜间模式
            builder.setColor(0xE3000000);
            builder.setColorized(true);
        }

        // AppConfig.callback must be an AbstractWidgetCallback, otherwise the cast throws
        // ClassCastException.
        WeatherSummary weather = ((WeatherAppBase.AbstractWidgetCallback) AppConfig.callback).buildWidgetInfo(cityId);
        // 构建通知对象
        if (null == weather) {
            builder.setContentText(application.getString(StringIds.co_no_cities));
            // 发出通知
            notificationManager.notify(notificationId, builder.build());
            return;
        }
        // The summary counts as stale unless there are at least 6 hourly and 7 detail entries, so
        // 5 hourly entries or 6 details take this branch. This check also guarantees that
        // details.get(0) below exists.
        boolean isOld = (weather.hourly.size() <= 5 || weather.details.size() <= 6);
        if (isOld) {
            // Only when drawing now does it ask the city's data to update and show the updating
            // text. Otherwise it shows the stale-data text.
            if (isDrawNow) {
                builder.setContentText(application.getString(StringIds.Wech_updatingData));
                WeatherData data = WeatherDataModule.findCityById(cityId);
                if (data != null) {
                    data.update(8);
                }
            } else {
                builder.setContentText(application.getString(StringIds.Wech_display_stale_data_toast));
            }
            // 发出通知
            notificationManager.notify(notificationId, builder.build());
            return;
        }
        Log.d(LOG_TAG, "[WeatherRemoteApi]updateNotificationWeather: city=" + weather.location.name);
        int byteCount = 0;

        // Example: a 1080 px wide screen at density 2.75 gives maxWidth 1080 - 88 = 992 px and
        // maxHeight 704 px.
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        float maxWidth = point.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                Resources.getSystem().getDisplayMetrics());
        float maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256,
                Resources.getSystem().getDisplayMetrics());
        if (maxWidth <= 1 || maxHeight <= 1) {
            return;
        }
        WidgetTheme theme = loadTheme();
        // The formatted current temperature is later drawn as the small status-bar icon.
        String currentTemp = WeatherUtils.formatTempUnit(weather.details.get(0).temperature, false);

        @SuppressLint("InflateParams")
        View rootView = LayoutInflater.from(application).inflate(theme.layoutId, null, false);
        // byteCount adds the values returned by bindWeather and bindStyle to the bitmap allocation
        // sizes. It is used only in the final log line.
        byteCount += WidgetViews.bindWeather(rootView, theme.style, weather, true, false);
        byteCount += WidgetViews.bindStyle(rootView, theme.style);
        // layoutView measures within the maximum bounds; relayout then uses the size the view
        // actually took.
        layoutView(rootView, (int) maxWidth, (int) maxHeight);
        WidgetViews.relayout(rootView, rootView.getWidth(), rootView.getHeight());
        Bitmap bitmap = WidgetViews.toBitmap(rootView);
        byteCount += bitmap.getAllocationByteCount();
        // Collapsed view.
        RemoteViews shrinkLayout = buildRemoteViews(bitmap);
        builder.setCustomContentView(shrinkLayout);

        // tag 中指定了布局文件时，用该布局绘制展开视图
        View customView = null;
        // A tag such as "res/layout/foo.xml" selects the LayoutRes field "foo". If that field is
        // missing, the error is logged and the expanded view reuses rootView.
        Object extend = rootView.getTag();
        if (extend instanceof String) {
            String extendStr = (String) extend;
            if (extendStr.startsWith("res/layout/")) {
                String layoutFileName = extendStr.replace("res/layout/", "").replace(".xml", "");
                try {
                    Field layoutIdField = LayoutRes.class.getField(layoutFileName);
                    Object layoutIdObj = layoutIdField.get(LayoutRes.class);
                    // Only an Integer field value is inflated; otherwise customView stays null and
                    // rootView is reused.
                    if (layoutIdObj instanceof Integer) {
                        //noinspection RedundantCast
                        int customLayoutId = (Integer) layoutIdObj;
                        customView = LayoutInflater.from(application).inflate(customLayoutId, null, false);
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    Log.e(LOG_TAG, "updateNotificationWeatherImp: ", e);
                }
            }
        }

        // rootView is rendered again into a second bitmap, so the collapsed and expanded
        // RemoteViews each get their own bitmap, and both are counted.
        if (customView == null) {
            bitmap = WidgetViews.toBitmap(rootView);
            byteCount += bitmap.getAllocationByteCount();
            builder.setCustomBigContentView(buildRemoteViews(bitmap));
        } else {
            // The custom layout goes through the same bind, style, layout and render steps as
            // rootView.
            byteCount += WidgetViews.bindWeather(customView, theme.style, weather, true, false);
            byteCount += WidgetViews.bindStyle(customView, theme.style);
            layoutView(customView, (int) maxWidth, (int) maxHeight);
            WidgetViews.relayout(customView, customView.getWidth(), customView.getHeight());
            bitmap = WidgetViews.toBitmap(customView);
            byteCount += bitmap.getAllocationByteCount();
            RemoteViews expandRemoteViews = buildRemoteViews(bitmap);
            builder.setCustomBigContentView(expandRemoteViews);
        }

        // Theme ids containing "system" get DecoratedCustomViewStyle, so the system draws its
        // standard header around the custom views.
        if (theme.id.contains("system")) {
            NotificationCompat.Style notiStyle = new NotificationCompat.DecoratedCustomViewStyle();
            builder.setStyle(notiStyle);
        }
        Notification notification = builder.build();

        // 设置字符小图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method setSmallIconMethod = Notification.class.getMethod("setSmallIcon", Icon.class);
                setSmallIconMethod.setAccessible(true);
                int bitmapSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, application.getResources().getDisplayMetrics());
                @SuppressLint("InflateParams")
                View stringBitmapView = LayoutInflater.from(AppConfig.application).inflate(LayoutRes.widget_remote_string_bitmap, null);
                ((AppCompatTextView) stringBitmapView.findViewById(ViewIds.wrv_remote_string_bitmap)).setText(currentTemp);
                WidgetViews.measureAndLayout(stringBitmapView, bitmapSize, bitmapSize);
                Bitmap stringBitmap = WidgetViews.toBitmap(stringBitmapView);
                setSmallIconMethod.invoke(notification, Icon.createWithBitmap(stringBitmap));
            } catch (Throwable e) {
                Log.e(LOG_TAG, "updateNotificationWeatherImp: ", e);
            }
        }
        // 发出通知
        notificationManager.notify(notificationId, notification);
        // Elapsed nanoseconds become milliseconds and bytes become KB for the log.
        long resultT = System.nanoTime() - t;
        Log.d(LOG_TAG, "_NotificationWeather.updateRemoteViews: byteCount=" + (byteCount / 1024f) + "KB, time=" + (resultT / 1000000f) + "ms");
    }

    /**
     * Padding on wrv_remote_Size is set to the bitmap's width on the left and its height on the
     * top. For example, a 992x300 bitmap gives padding 992, 300, 0, 0. The bitmap itself goes into
     * wrv_remote_ImageView.
     */
    public static RemoteViews buildRemoteViews(Bitmap shrinkBitmap) {
        RemoteViews ret = new RemoteViews(AppConfig.application.getPackageName(), LayoutRes.notification_remote_root);
        ret.setViewPadding(ViewIds.wrv_remote_Size
                , shrinkBitmap.getWidth(), shrinkBitmap.getHeight(), 0, 0);
        ret.setImageViewBitmap(ViewIds.wrv_remote_ImageView, shrinkBitmap);
        return ret;
    }

    /**
     * AppConfig is initialized before its application is used. A missing "theme" key falls back to
     * the DEFAULT id, which fromId then resolves.
     */
    public static WidgetTheme loadTheme() {
        AppConfig.ensureInitialized();
        Application context = AppConfig.application;
        SharedPreferences setting = context.getSharedPreferences(
                "NotificationWeather", Context.MODE_PRIVATE);
        String themeId = setting.getString("theme", WidgetTheme.DEFAULT.id);
        return WidgetTheme.fromId(themeId);
    }

    /**
     * An analytics event is recorded before the id is stored. apply() writes to disk
     * asynchronously, but a later loadTheme in the same process already sees the new value.
     */
    public static void saveTheme(WidgetTheme theme) {
        {
            WeatherAppBase.Analytics.track("NotificationWeatherTheme", "ThemeSelect", theme.id);
        }
        Application application = AppConfig.application;
        SharedPreferences setting = application.getSharedPreferences("NotificationWeather"
                , Context.MODE_PRIVATE);
        setting.edit().putString("theme", theme.id).apply();
    }

    /**
     * A view can have only one parent, so it is detached first; otherwise addView would throw
     * IllegalStateException. Inside the FrameLayout the width fills the given width and the height
     * follows the content up to the given height. The view keeps its measured bounds after
     * removal, so callers can read getWidth and getHeight and attach it elsewhere. dp40 and dp64
     * are only logged.
     */
    public static void layoutView(View contentVew, int width, int height) {
        // 先从原父容器中移除
        ViewParent contentVewParent = contentVew.getParent();
        if (contentVewParent instanceof ViewGroup) {
            ((ViewGroup) contentVewParent).removeView(contentVew);
        }
        FrameLayout frameLayout = new FrameLayout(AppConfig.application);
        frameLayout.addView(contentVew, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WidgetViews.measureAndLayout(frameLayout, width, height);
        float dp40 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                Resources.getSystem().getDisplayMetrics());
        float dp64 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                Resources.getSystem().getDisplayMetrics());
        Log.d(LOG_TAG, "layoutViewNotification: view.size=" + contentVew.getWidth() + "x" + contentVew.getHeight() + ", 40dp="
                + dp40 + ", 64dp=" + dp64);

        // 布局完成后再从FrameLayout中移除
        frameLayout.removeView(contentVew);
    }

    /**
     * 开始执行待执行的任务
     */
    public static void startPendingTask() {
        // The same class lock guards both slots in UpdateTask.run. A pending task starts only when
        // none is running, so at most one update runs at a time.
        synchronized (NotificationWeather.class) {
            if (runningTask == null) {
                if (pendingTask != null) {
                    runningTask = pendingTask;
                    pendingTask = null;
                    AppConfig.execute(runningTask);
                }
            }
        }
    }

    /**
     * The fields mirror the parameters of updateNotification and are passed through unchanged.
     */
    public static class UpdateTask implements Runnable {
        public final String title;
        public final int icon;
        public final int cityId;
        public final String channelId;
        public final int notificationId;
        public final boolean drawNow;

        public UpdateTask(String title, int icon, int cityId, String channelId, int notificationId, boolean drawNow) {
            this.title = title;
            this.icon = icon;
            this.cityId = cityId;
            this.channelId = channelId;
            this.notificationId = notificationId;
            this.drawNow = drawNow;
        }

        @Override
        public void run() {
            // Errors are logged. In debug builds the exception is rethrown, so the pause and slot
            // release below do not run.
            try {
                NotificationWeather.updateNotification(title, icon, cityId, channelId, notificationId, drawNow);
            } catch (Throwable e) {
                Log.e(LOG_TAG, "updateNotificationWeatherImp: ", e);
                if (AppConfig.debug) {
                    // debug版才崩溃程序
                    throw e;
                }
            }
            try {
                // The one-second pause spaces out consecutive updates; an interruption just ends
                // the pause early.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            // runningTask is cleared and the next pending task started under one lock, since the
            // monitor is reentrant, so no other thread sees the slot free in between.
            synchronized (NotificationWeather.class) {
                runningTask = null;
                NotificationWeather.startPendingTask();
            }
        }
    }
}
