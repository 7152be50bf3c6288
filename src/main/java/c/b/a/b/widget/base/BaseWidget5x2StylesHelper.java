/*
 * Builds the RemoteViews for one 5x2 widget. It inflates the theme's layout, lays it out 400 dp
 * wide at a height taken from the widget's aspect ratio, binds the style and the weather, and
 * draws the result into a bitmap. That bitmap goes into a root layout whose padding centres it. It
 * then binds click targets scaled to the drawn size, an optional after-effect image and a launch
 * intent for the city. Finally it pushes the views to AppWidgetManager and logs a rough byte count
 * and the time taken.
 */
package c.b.a.b.widget.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import weather.lib.core.remote.AppConfig;
import app.res.LayoutRes;
import weather.lib.core.remote.ViewIds;
import weather.lib.core.remote.WidgetTheme;
import weather.forecast.model.WeatherSummary;
import weather.lib.core.remote.util.WidgetViews;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.base.WeatherAppBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renders the 5x2 widget into a bitmap at a fixed size, then scales and centres it inside the
 * widget's area.
 */
public class BaseWidget5x2StylesHelper extends CacheManager {
    /**
     * Logs appear under BaseWidget5x2Styles's name.
     */
    public static final String TAG = BaseWidget5x2Styles.class.getSimpleName();

    public BaseWidget5x2StylesHelper(Class<? extends AppWidgetProvider> widget) {
        super(widget);
    }

    @Override
    public WidgetTheme getTheme() {
        // This helper always renders with the 5x2 style theme.
        return WidgetTheme.STYLE_5X2;
    }

    @SuppressLint("InflateParams")
    @Override
    public void updateRemoteViews(int widgetId, WidgetTheme theme, WeatherSummary weather, float maxWidth, float maxHeight) {
        // Start time for the duration logged at the end.
        long t = System.nanoTime();
        Application application = AppConfig.application;

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);
        String widgetStyle = theme.style;
        // With a null parent, the root's layout params from the XML are dropped, hence the lint
        // suppression. Sizes are set explicitly further down.
        View contentView = LayoutInflater.from(application).inflate(theme.layoutId, null);

        // The content is always rendered at 400 x 200 dp, whatever the widget's size.
        final float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400,
                application.getResources().getDisplayMetrics());
        final float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                application.getResources().getDisplayMetrics());
        // Only a broken display metric gives 1 px or less. In that case the widget is left as it
        // is, and the error is logged only in debug builds.
        if (width <= 1 || height <= 1) {
            if (AppConfig.debug) {
                Exception exception = new IllegalStateException("BaseWidget5x2Styles.视图的渲染大小为0:" + width + "x" + height);
                Log.e(TAG, "BaseWidget5x2Styles.updateRemoteViews: ", exception);
            }
            return;
        }

        // The layout's root tag may carry flags as text, and any other tag type leaves both flags
        // off.
        Object extend = contentView.getTag();
        boolean floatWidthOff = false, floatHeightOff = false;
        if (extend instanceof String) {
            floatWidthOff = ((String) extend).contains("FloatRenderWidthOff");
            floatHeightOff = ((String) extend).contains("FloatRenderHeightOff");
        }
        // targetH is capped above by minRenderHeight (height × 1.15) and below by maxRenderHeight
        // (height × 0.85). Each tag flag removes one side's stretch.
        float minRenderHeight = floatHeightOff ? height : height * 1.15f;
        float maxRenderHeight = floatWidthOff ? height : height * 0.85f;

        // 按控件宽高比计算渲染高度，并限制在范围内
        float drawW, drawH;
        // The render width scaled by the widget's aspect ratio. Example: a width of 800, a 1000 x
        // 400 widget and a height of 400 give 320, which is raised to the floor of 340.
        float targetH = width / maxWidth * maxHeight;
        // The widget's width-to-height ratio, 2.5 in the example.
        float fw = maxWidth / maxHeight;
        targetH = targetH > minRenderHeight ? minRenderHeight : targetH;
        targetH = targetH < maxRenderHeight ? maxRenderHeight : targetH;
        // If the render is wider than the widget, it fills the width; otherwise it fills the
        // height. The leftover space is split evenly as padding. Example: a render of 800 x 340 in
        // a 1000 x 400 widget gives 2.35 < 2.5, so drawW ≈ 941 and the side padding is 29.
        float dw = width / targetH;
        boolean isHFull = (dw > fw);
        if (isHFull) {
            drawW = maxWidth;
            drawH = maxWidth * targetH / width;
        } else {
            drawW = maxHeight * width / targetH;
            drawH = maxHeight;
        }
        // The int cast truncates, so a leftover of 59 gives a padding of 29 on each side.
        int paddingLeftRight = (int) ((maxWidth - drawW) / 2f);
        int paddingTopBottom = (int) ((maxHeight - drawH) / 2f);
        RemoteViews ret = new RemoteViews(application.getPackageName(), LayoutRes.widget_remote_root);
        // The full widget size is carried as padding of wrv_remote_Size.
        ret.setViewPadding(ViewIds.wrv_remote_Size, (int) maxWidth, (int) maxHeight, 0, 0);
        ret.setViewPadding(ViewIds.wrv_remote_Padding, paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        int byteCount = 0;
        // Lays the content out at the render width and the clamped height before anything is
        // bound.
        WidgetViews.measureAndLayout(contentView, (int) width, (int) targetH);
        // byteCount is only a rough memory total used in the final log; it never affects the
        // rendering.
        byteCount += WidgetViews.bindStyle(contentView, theme.style);
        // The last argument is true only for widget ids divisible by 5.
        byteCount += WidgetViews.bindWeather(contentView, widgetStyle, weather, false, widgetId % 5 == 0);
        // Relayout runs after binding, because the bound content can change the sizes.
        WidgetViews.relayout(contentView, contentView.getWidth(), contentView.getHeight());
        // The bitmap is drawn at render size. The image view scales it to drawW x drawH inside the
        // padding.
        Bitmap bitmap = WidgetViews.toBitmap(contentView);
        byteCount += bitmap.getAllocationByteCount();
        ret.setImageViewBitmap(ViewIds.wrv_remote_ImageView, bitmap);
        // Maps render pixels to widget pixels, for example 941 / 800 ≈ 1.18. A non-positive value
        // falls back to 1.
        float scale = drawW / width;

        if (scale <= 0) {
            scale = 1;
        }
        Log.d(TAG, "BaseWidget5x2Styles.updateRemoteViews: scale:" + drawW + "/" + width + "=" + scale);
        // The scale maps positions in the rendered content onto the widget, and the time zone is
        // the location's own.
        WidgetViews.bindRemoteViews(contentView, ret, scale, weather.location.timeZone);
        {
            final int cityId = weather.location.locationId;
            // AppConfig.callback must be a WeatherAppBase.AbstractWidgetCallback, or this cast
            // throws.
            int nextCityId = ((WeatherAppBase.AbstractWidgetCallback) AppConfig.callback).nextCityId(cityId);
            // -1 from nextCityId always counts as highlighted.
            boolean isHighlight = nextCityId == -1 || weather.location.locationId == nextCityId;
            byteCount += WidgetViews.bindRemoteActions(widgetId, contentView, ret, scale, widgetStyle, isHighlight);
        }

        // Only layouts that contain this view get an after-effect image.
        View div_after_effect = contentView.findViewById(ViewIds.wrv_main_div_after_effect);
        if (null != div_after_effect) {
            // Made visible before it is drawn, so the bitmap holds its content.
            div_after_effect.setVisibility(View.VISIBLE);
            bitmap = WidgetViews.toBitmap(div_after_effect);
            ret.setImageViewBitmap(ViewIds.wrv_remote_iv_after_effect, bitmap);
            byteCount += bitmap.getAllocationByteCount();
        } else {
            // The bitmap is cleared here so an earlier after-effect image doesn't stay on screen.
            ret.setImageViewBitmap(ViewIds.wrv_remote_iv_after_effect, null);
        }

        PendingIntent launchIntent;
        {
            final int cityId = weather.location.locationId;
            Intent[] intents = ((WeatherAppBase.AbstractWidgetCallback) AppConfig.callback).getCityIntents(cityId);
            // The request code 200000 + widgetId gives each widget its own PendingIntent (widget 7
            // gets 200007). FLAG_UPDATE_CURRENT replaces the intents of an existing one.
            launchIntent = PendingIntent.getActivities(AppConfig.application, 200000 + widgetId, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // A tap anywhere on the rendered image opens the city's intents.
            ret.setOnClickPendingIntent(ViewIds.wrv_remote_ImageView, launchIntent);
        }

        if (AppConfig.debug) {
            // Debug builds show the widget id, a dash and the update time on the widget itself.
            int viewId = ViewIds.wrv_remote_AppWidgetId;
            ret.setViewVisibility(viewId, View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US);
            ret.setTextViewText(viewId, "" + widgetId + "-" + format.format(new Date()));
        }

        // In release builds, a failed update is only recorded in Crashlytics.
        try {
            // Any throwable is recorded, and debug builds then rethrow it.
            appWidgetManager.updateAppWidget(widgetId, ret);
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            if (AppConfig.debug) {
                // debug版才崩溃程序
                throw e;
            }
        }
        // Nanoseconds divided by 1,000,000 give the milliseconds shown in the log.
        long resultT = System.nanoTime() - t;
        Log.d(TAG, "BaseWidget5x2Styles.updateRemoteViews: byteCount=" + byteCount + "(" + (byteCount / 1024f) + "KB), time=" + (resultT / 1000000f) + "ms");
    }


}
