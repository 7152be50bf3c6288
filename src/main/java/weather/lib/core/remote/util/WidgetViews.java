/*
 * Turns a theme layout into widget or notification output. bindWeather fills the views and
 * bindStyle recolours them from a downloaded package. measureAndLayout sizes the tree and toBitmap
 * draws it. bindRemoteViews and bindRemoteActions then lay live clocks and tap areas over that
 * picture in the RemoteViews. The remote binding reads view positions and multiplies them by
 * scale, so it needs a laid-out tree. Every lookup tolerates a missing view, which lets one method
 * serve themes that hold only some of the wrv_main_ views.
 */
package weather.lib.core.remote.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;

import app.res.LayoutRes;
import app.settings.SettingsStore;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget;
import fenvaro.lib.weather.remote_view.util.DownloadManager;
import weather.forecast.model.ForecastDetail;
import weather.forecast.model.HourlyWeather;
import weather.forecast.model.WeatherSummary;
import weather.lib.core.remote.AppConfig;
import weather.lib.core.remote.ViewIds;
import weather.util.WeatherUtils;

import weather.solar.weatherchannel.live.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Fills a theme layout with a city's weather and turns it into what a widget or the notification
 * shows: a bitmap, plus live clocks and tap areas laid over it in the RemoteViews. A theme layout
 * holds any of the wrv_main_ views; wrv_main_div_daily and wrv_main_div_hourly get one row per
 * day or hour, inflated from the layout their tag names ("res/layout/&lt;name&gt;.xml"). A
 * TextClock of the layout is kept invisible in the bitmap and shown live over it.
 */
public final class WidgetViews {
    private static final String TAG = WidgetViews.class.getSimpleName();
    /**
     * Rows of a day or hour list.
     */
    private static final int ROW_COUNT = 5;

    private WidgetViews() {
    }

    /**
     * Sets the city, the current hour, the date, the first alert and the day and hour rows. A
     * notification hides the widget's buttons. Returns the bytes of the bitmaps it made (none).
     */
    public static int bindWeather(View root, String style, WeatherSummary weather, boolean isNotification, boolean logValues) {
        TimeZone timeZone = weather.location.timeZone;
        // details.get(0) is taken as the current hour. With no details the temperature shows "--",
        // the text is empty and the icon for code 0 is asked for.
        ForecastDetail now = weather.details.isEmpty() ? null : weather.details.get(0);
        String temp = now == null ? "--" : WeatherUtils.formatTempUnit(now.temperature, false);
        String text = now == null ? "" : now.label;
        setText(root, R.id.wrv_main_tv_city, weather.location.name);
        setText(root, R.id.wrv_main_tv_temp, temp);
        setText(root, R.id.wrv_main_tv_text, text);
        setImage(root, R.id.wrv_main_iv_icon, WeatherUtils.getWeatherIconRes(now == null ? 0 : now.type));
        // One Date serves the date, weekday and clocks, so they agree even when the call spans
        // midnight.
        Date date = new Date();
        setText(root, R.id.wrv_main_tv_date, format("MMM d", timeZone, date));
        setText(root, R.id.wrv_main_tv_week, format("EEEE", timeZone, date));
        // A clock that is never attached shows no time, so it gets the time now to take its size.
        for (View view : findAll(root, TextClock.class)) {
            TextClock clock = (TextClock) view;
            // The clock's own pattern, chosen by its 24-hour mode, is formatted in the city's
            // zone, so the placeholder text has the width the live clock will need.
            clock.setText(format(String.valueOf(clock.is24HourModeEnabled() ? clock.getFormat24Hour() : clock.getFormat12Hour()),
                    timeZone, date));
        }
        View alertView = root.findViewById(R.id.wrv_main_tv_alert);
        if (alertView != null) {
            // GONE rather than INVISIBLE, so a theme without alerts gives the space back to its
            // neighbours.
            alertView.setVisibility(weather.alerts.isEmpty() ? View.GONE : View.VISIBLE);
            setText(root, R.id.wrv_main_tv_alert, weather.alerts.isEmpty() ? "" : weather.alerts.get(0).title);
        }

        ViewGroup daily = root.findViewById(R.id.wrv_main_div_daily);
        if (daily != null) {
            // Day rows come from hourly, capped at ROW_COUNT. With 3 entries only 3 rows are
            // inflated and bound; with none the container is just emptied.
            List<View> rows = inflateRows(daily, Math.min(ROW_COUNT, weather.hourly.size()));
            for (int i = 0; i < rows.size(); i++) {
                HourlyWeather day = weather.hourly.get(i);
                // Date reads day.time as epoch milliseconds, and "EEE" shows the short weekday,
                // e.g. "Mon" in an English locale.
                bindRow(rows.get(i), format("EEE", timeZone, new Date(day.time)), day.code, day.temperature);
            }
        }
        ViewGroup hourly = root.findViewById(R.id.wrv_main_div_hourly);
        if (hourly != null) {
            List<View> rows = inflateRows(hourly, Math.min(ROW_COUNT, weather.details.size()));
            // Read once for all hour rows, so every row follows the same unit setting.
            String pattern = SettingsStore.UnitSettings.getShortTimePattern();
            for (int i = 0; i < rows.size(); i++) {
                ForecastDetail hour = weather.details.get(i);
                // Hour rows take their time from updateTime, formatted in the city's zone.
                bindRow(rows.get(i), format(pattern, timeZone, new Date(hour.updateTime)), hour.type, hour.temperature);
            }
        }
        if (isNotification) {
            // addAction skips buttons that are not VISIBLE, so hiding these also keeps their tap
            // areas out of the notification.
            setVisibility(root, R.id.wrv_main_iv_change_city, View.GONE);
            setVisibility(root, R.id.wrv_main_iv_refresh, View.GONE);
        }
        // The bitmap can't be read aloud, so the root carries the text that RemoteViews pass on.
        root.setContentDescription(weather.location.name + ", " + temp + ", " + text);
        if (logValues) {
            Log.d(TAG, "bindWeather: style=" + style + " city=" + weather.location.name + " temp=" + temp
                    + " days=" + weather.hourly.size() + " hours=" + weather.details.size());
        }
        return 0;
    }

    /**
     * Applies the downloaded package of the style, if there is one: its background colour to the
     * root and its text colour to every text. Returns the bytes of the bitmaps it made (none).
     */
    public static int bindStyle(View root, String style) {
        File file = DownloadManager.getPackageFile(style);
        if (file == null) {
            return 0;
        }
        Properties properties = new Properties();
        // try-with-resources closes the stream even when load fails; a read error is logged and
        // the views keep the layout's colours.
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "bindStyle: " + style, e);
            return 0;
        }
        String background = properties.getProperty("background");
        if (background != null) {
            // Color.parseColor takes forms such as "#RRGGBB" and "#AARRGGBB"; any other value
            // throws IllegalArgumentException out of this method.
            root.setBackgroundColor(Color.parseColor(background));
        }
        String textColor = properties.getProperty("text");
        if (textColor != null) {
            int color = Color.parseColor(textColor);
            // Only the TextViews present now are recoloured, so rows that a later bindWeather
            // inflates keep their layout colour. TextClock is a TextView, so clocks take this
            // colour too, and bindRemoteViews later copies it to the live clocks.
            for (View view : findAll(root, TextView.class)) {
                ((TextView) view).setTextColor(color);
            }
        }
        return 0;
    }

    /**
     * Measures the view at exactly width x height and lays it out at (0, 0).
     */
    public static void measureAndLayout(View view, int width, int height) {
        // EXACTLY forces the size whatever the layout asks for. For example, 400 x 200 px gives a
        // 400 x 200 tree with its top-left at (0, 0), which placeIn and toBitmap rely on.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Lays the view out again after its content changed.
     */
    public static void relayout(View view, int width, int height) {
        measureAndLayout(view, width, height);
    }

    public static Bitmap toBitmap(View view) {
        // Math.max(1, …) covers a view that has not been laid out, since createBitmap rejects a
        // zero width or height; such a view yields a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Passes the content's text on to the image and lays a live clock over each TextClock of the
     * content, at its place scaled by scale, showing the city's time. Runs before
     * bindRemoteActions, and clears the overlays of an earlier update.
     */
    public static void bindRemoteViews(View content, RemoteViews ret, float scale, TimeZone timeZone) {
        // This copies the root's description, so it must run after bindWeather has set it.
        ret.setContentDescription(ViewIds.wrv_remote_ImageView, content.getContentDescription());
        // A launcher re-applies an update to the views of the last one, so the old overlays go.
        ret.removeAllViews(R.id.wrv_remote_div_overlay);
        String packageName = content.getContext().getPackageName();
        for (View view : findAll(content, TextClock.class)) {
            TextClock clock = (TextClock) view;
            // placeIn gives unscaled pixels within the content. For a clock at (40, 12) and scale
            // 0.5, the overlay padding becomes (20, 6).
            int[] place = placeIn(content, clock);
            RemoteViews clockViews = new RemoteViews(packageName, LayoutRes.widget_remote_text_clock);
            clockViews.setViewPadding(R.id.wrv_remote_text_clock_div, (int) (place[0] * scale), (int) (place[1] * scale), 0, 0);
            // The size is set in raw pixels and scaled like the position, so a 48 px clock at
            // scale 0.5 shows at 24 px.
            clockViews.setTextViewTextSize(R.id.wrv_remote_TextClock, TypedValue.COMPLEX_UNIT_PX, clock.getTextSize() * scale);
            clockViews.setTextColor(R.id.wrv_remote_TextClock, clock.getCurrentTextColor());
            // Both formats are copied, so the live clock follows the device's 12/24-hour setting
            // just as the measured clock did.
            clockViews.setCharSequence(R.id.wrv_remote_TextClock, "setFormat12Hour", clock.getFormat12Hour());
            clockViews.setCharSequence(R.id.wrv_remote_TextClock, "setFormat24Hour", clock.getFormat24Hour());
            // The zone id makes the live clock show the city's time rather than the device's.
            clockViews.setString(R.id.wrv_remote_TextClock, "setTimeZone", timeZone.getID());
            ret.addView(R.id.wrv_remote_div_overlay, clockViews);
        }
    }

    /**
     * Lays tap areas over the content's change-city and refresh buttons; they send the widget's
     * id to the weather service. When isHighlight is set (no other city to change to), the
     * change-city area is marked, as its tap opens the city list instead. Returns the bytes of the
     * bitmaps it made (none).
     */
    public static int bindRemoteActions(int widgetId, View content, RemoteViews ret, float scale, String style, boolean isHighlight) {
        // Request codes 1 and 2 keep the two PendingIntents of one widget apart.
        addAction(widgetId, content, ret, scale, R.id.wrv_main_iv_change_city, BaseWidget.ACTION_CHANGE_LOCATION, 1, isHighlight);
        addAction(widgetId, content, ret, scale, R.id.wrv_main_iv_refresh, BaseWidget.ACTION_REFRESH_DATA, 2, false);
        return 0;
    }

    private static void addAction(int widgetId, View content, RemoteViews ret, float scale, int viewId, String action,
                                  int requestCode, boolean highlight) {
        // Themes without the button, and notifications where bindWeather hid it, get no tap area.
        View button = content.findViewById(viewId);
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return;
        }
        // This reads AppConfig.application directly, so onCreate must have run; no
        // ensureInitialized check is made here.
        Context context = AppConfig.application;
        Intent intent = new Intent(context, WeatherServiceBase.serviceClass);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // widgetId * 10 + requestCode gives each widget and button its own code, e.g. 72 for
        // widget 7's refresh, so FLAG_UPDATE_CURRENT replaces only that intent's extras.
        // FLAG_IMMUTABLE gives the explicit mutability that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getService(context, widgetId * 10 + requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int[] place = placeIn(content, button);
        RemoteViews area = new RemoteViews(context.getPackageName(), LayoutRes.widget_remote_clickable_div);
        // The outer padding shifts the area to the button's scaled place.
        area.setViewPadding(R.id.wrv_remote_clickable_div, (int) (place[0] * scale), (int) (place[1] * scale), 0, 0);
        // An empty view takes its padding as its size.
        area.setViewPadding(R.id.wrv_remote_clickable_view, (int) (button.getWidth() * scale), (int) (button.getHeight() * scale), 0, 0);
        if (highlight) {
            area.setInt(R.id.wrv_remote_clickable_view, "setBackgroundResource", R.drawable.wrv_remote_highlight);
        }
        area.setOnClickPendingIntent(R.id.wrv_remote_clickable_view, pendingIntent);
        ret.addView(R.id.wrv_remote_div_overlay, area);
    }

    /**
     * This setter and the two below ignore ids the theme lacks, so bindWeather can name every
     * wrv_main_ view on any layout.
     */
    private static void setText(View root, int id, CharSequence text) {
        TextView view = root.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    private static void setImage(View root, int id, int resId) {
        ImageView view = root.findViewById(id);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    private static void setVisibility(View root, int id, int visibility) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static String format(String pattern, TimeZone timeZone, Date date) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and each call
        // needs its own zone; the default locale gives month and weekday names in the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * Replaces the container's rows with count rows of the layout its tag names.
     */
    private static List<View> inflateRows(ViewGroup container, int count) {
        // Old rows go first, so binding the same root twice doesn't stack rows. Without a String
        // tag the container stays empty and no rows are returned.
        container.removeAllViews();
        ArrayList<View> rows = new ArrayList<>(count);
        Object tag = container.getTag();
        if (!(tag instanceof String)) {
            return rows;
        }
        // For example, the tag "res/layout/row.xml" gives "row"; a bare name passes through
        // unchanged.
        String name = ((String) tag).replace("res/layout/", "").replace(".xml", "");
        Context context = container.getContext();
        // getIdentifier answers 0 for an unknown name, and inflating 0 then throws
        // Resources.NotFoundException whenever count is above 0.
        int layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        for (int i = 0; i < count; i++) {
            // Passing the container as parent but not attaching keeps the row's layout params, and
            // the explicit addView appends the rows in order.
            View row = LayoutInflater.from(context).inflate(layoutId, container, false);
            container.addView(row);
            rows.add(row);
        }
        return rows;
    }

    private static void bindRow(View row, String time, int code, double temperature) {
        setText(row, R.id.wrv_item_tv_time, time);
        setImage(row, R.id.wrv_item_iv_icon, WeatherUtils.getWeatherIconRes(code));
        setText(row, R.id.wrv_item_tv_temp, WeatherUtils.formatTempUnit(temperature, false));
    }

    /**
     * Depth-first, each parent before its children in child order; the starting view counts too
     * when it matches.
     */
    private static List<View> findAll(View view, Class<? extends View> type) {
        ArrayList<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The view's top-left corner in the content's coordinates.
     */
    private static int[] placeIn(View content, View view) {
        int x = 0, y = 0;
        View current = view;
        // Adds each view's left and top while walking up to the content. For example, a button at
        // (10, 4) inside a row at (0, 120) gives (10, 124). If the view is not inside the content,
        // the walk stops at the top of its tree.
        while (current != content) {
            x += current.getLeft();
            y += current.getTop();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
        }
        return new int[]{x, y};
    }
}
