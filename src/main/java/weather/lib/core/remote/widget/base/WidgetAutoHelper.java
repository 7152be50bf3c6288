/*
 * Draws one widget's weather off-screen at the widget's current size and publishes it.
 * updateRemoteViews inflates the theme layout, lays it out at maxWidth x maxHeight, binds style
 * and weather, and renders a bitmap. It then builds a remote root that carries the bitmap and the
 * click actions, and passes it to AppWidgetManager. The byte counts from the binders and the
 * bitmap's size only feed the debug log.
 */
package weather.lib.core.remote.widget.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import app.res.LayoutRes;
import c.b.a.b.widget.base.CacheManager;
import fenvaro.lib.weather.base.WeatherAppBase;
import weather.forecast.model.WeatherSummary;
import weather.lib.core.remote.AppConfig;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import weather.lib.core.remote.util.WidgetViews;

/**
 * Draws the auto-size widget: the theme is rendered into a bitmap at the widget's own size, so
 * the content follows every resize instead of being scaled.
 */
public class WidgetAutoHelper extends CacheManager {
    public static final String TAG = WidgetAutoHelper.class.getSimpleName();

    public WidgetAutoHelper(Class<? extends AppWidgetProvider> widget) {
        super(widget);
    }

    @Override
    public WidgetTheme getTheme() {
        return WidgetTheme.AUTO;
    }

    @SuppressLint("InflateParams")
    @Override
    public void updateRemoteViews(int widgetId, WidgetTheme theme, WeatherSummary weather, float maxWidth, float maxHeight) {
        Application application = AppConfig.application;
        // Inflated without a parent; the view is only measured and drawn off-screen and is never
        // attached to a window.
        View contentView = LayoutInflater.from(application).inflate(theme.layoutId, null);
        WidgetViews.measureAndLayout(contentView, (int) maxWidth, (int) maxHeight);
        int byteCount = WidgetViews.bindStyle(contentView, theme.style);
        // The last flag is true for every fifth widget id, e.g. 10 but not 11.
        byteCount += WidgetViews.bindWeather(contentView, theme.style, weather, false, widgetId % 5 == 0);
        // Laid out again at its own measured size after binding has changed its content, so the
        // bitmap shows the bound views.
        WidgetViews.relayout(contentView, contentView.getWidth(), contentView.getHeight());
        Bitmap bitmap = WidgetViews.toBitmap(contentView);
        byteCount += bitmap.getAllocationByteCount();

        RemoteViews ret = new RemoteViews(application.getPackageName(), LayoutRes.widget_remote_root);
        // The widget size travels as the left and top padding of wrv_remote_Size.
        ret.setViewPadding(ViewIds.wrv_remote_Size, (int) maxWidth, (int) maxHeight, 0, 0);
        ret.setImageViewBitmap(ViewIds.wrv_remote_ImageView, bitmap);
        WidgetViews.bindRemoteViews(contentView, ret, 1, weather.location.timeZone);
        // AppConfig.callback must be an AbstractWidgetCallback here, or the cast throws.
        WeatherAppBase.AbstractWidgetCallback callback = (WeatherAppBase.AbstractWidgetCallback) AppConfig.callback;
        int cityId = weather.location.locationId;
        int nextCityId = callback.nextCityId(cityId);
        // The flag is true when nextCityId returns -1 or cityId itself.
        byteCount += WidgetViews.bindRemoteActions(widgetId, contentView, ret, 1, theme.style, nextCityId == -1 || nextCityId == cityId);

        Intent[] intents = callback.getCityIntents(cityId);
        // Request code 200000 + widgetId gives each widget its own PendingIntent, so
        // FLAG_UPDATE_CURRENT refreshes only this widget's intents; getActivities starts them as a
        // back stack, the last one on top.
        ret.setOnClickPendingIntent(ViewIds.wrv_remote_ImageView, PendingIntent.getActivities(application, 200000 + widgetId,
                intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        AppWidgetManager.getInstance(application).updateAppWidget(widgetId, ret);
        Log.d(TAG, "updateRemoteViews: byteCount=" + byteCount);
    }
}
