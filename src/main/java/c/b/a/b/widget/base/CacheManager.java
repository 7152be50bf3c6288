/*
 * Keeps one helper per home-screen widget provider in the static helpers list, and remembers each
 * widget's theme and city in shared preferences under the keys "theme.<id>" and "city.<id>". The
 * static entry points (updateWidget, update, refreshAll, onCityChanged) find the helper whose
 * provider owns a widget id and call its refresh. refresh works out the widget's size in pixels,
 * picks a theme and a city, and then either draws a message layout itself or passes the work to
 * the subclass's updateRemoteViews. Every path reads AppConfig.application, so it must be set
 * before the first helper is built or used.
 */
package c.b.a.b.widget.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.res.LayoutRes;
import fenvaro.lib.weather.base.WeatherAppBase;
import weather.forecast.model.WeatherSummary;
import weather.lib.core.remote.AppConfig;
import weather.lib.core.remote.WidgetTheme;

import weather.solar.weatherchannel.live.R;

import java.util.ArrayList;

/**
 * The widget registry: one helper per widget provider of the app (WeatherAppBase creates them). A
 * helper draws its provider's widgets; each widget keeps its theme and city in the settings file
 * "WeatherRemoteApi". A widget with no city of its own shows the first city of the list.
 */
public abstract class CacheManager {
    /**
     * Tag for the debug line that refresh writes before each full redraw.
     */
    public static final String TAG = CacheManager.class.getSimpleName();
    /**
     * Shared by every lookup. forWidgetClass and forWidget return the first match in insertion
     * order, so the order of registration decides which helper wins when two could match.
     */
    public static final ArrayList<CacheManager> helpers = new ArrayList<>();

    /**
     * Used when neither the launcher nor the provider info gives the widget's size.
     */
    private static final int DEFAULT_WIDTH_DP = 320;
    /**
     * Both fallbacks are in dp, and refresh converts them to pixels, so 320 x 160 on a density of
     * 2 becomes 640 x 320 px.
     */
    private static final int DEFAULT_HEIGHT_DP = 160;

    /**
     * Set once in the constructor. componentName is what the AppWidgetManager uses to list this
     * provider's widget ids.
     */
    public final Class<? extends AppWidgetProvider> widgetClass;
    public final ComponentName componentName;
    public final AppWidgetManager appWidgetManager;

    public CacheManager(Class<? extends AppWidgetProvider> widget) {
        widgetClass = widget;
        componentName = new ComponentName(AppConfig.application, widget);
        appWidgetManager = AppWidgetManager.getInstance(AppConfig.application);
    }

    /**
     * The theme of a widget that has none saved.
     */
    public abstract WidgetTheme getTheme();

    /**
     * Draws the widget; maxWidth and maxHeight are its size in pixels.
     */
    public abstract void updateRemoteViews(int widgetId, WidgetTheme theme, WeatherSummary weather, float maxWidth, float maxHeight);

    public static SharedPreferences getPreferences() {
        return AppConfig.application.getSharedPreferences("WeatherRemoteApi", Context.MODE_PRIVATE);
    }

    /**
     * The helper of a provider class, or null.
     */
    public static CacheManager forWidgetClass(Class<? extends AppWidgetProvider> widgetClass) {
        // A null class gives null instead of throwing, so callers can pass a lookup result
        // straight through.
        if (widgetClass == null) {
            return null;
        }
        for (CacheManager helper : helpers) {
            // This matches a helper whose provider is the given class or a subclass of it, so
            // passing a base provider class returns the first registered helper that extends it.
            if (widgetClass.isAssignableFrom(helper.widgetClass)) {
                return helper;
            }
        }
        return null;
    }

    /**
     * The helper whose provider holds the widget, or null.
     */
    public static CacheManager forWidget(int appWidgetId) {
        // Asks the manager for each helper's current ids, so the cost grows with helpers times
        // widgets, and a widget the launcher no longer lists is not found.
        for (CacheManager helper : helpers) {
            for (int id : helper.appWidgetManager.getAppWidgetIds(helper.componentName)) {
                if (id == appWidgetId) {
                    return helper;
                }
            }
        }
        return null;
    }

    public static void saveTheme(int appWidgetId, WidgetTheme theme) {
        // theme.id is dereferenced, so theme must not be null. apply() writes asynchronously, but
        // a read in the same process sees the new value at once.
        getPreferences().edit().putString("theme." + appWidgetId, theme.id).apply();
    }

    /**
     * The saved theme of a widget, or null when none is saved.
     */
    public static WidgetTheme loadTheme(int appWidgetId) {
        String id = getPreferences().getString("theme." + appWidgetId, null);
        return id == null ? null : WidgetTheme.fromId(id);
    }

    /**
     * The widget's own city, else the first city; -1 when there are no cities.
     */
    public static int getCityId(int appWidgetId) {
        // -1 means no city of its own. onCityChanged also stores -1 on purpose, so that getCityId
        // falls back to the first city.
        int cityId = getPreferences().getInt("city." + appWidgetId, -1);
        if (cityId == -1) {
            // The cast requires AppConfig.callback to be a WeatherAppBase.AbstractWidgetCallback;
            // any other callback throws ClassCastException.
            cityId = ((WeatherAppBase.AbstractWidgetCallback) AppConfig.callback).nextCityId(-1);
        }
        return cityId;
    }

    public static void setCityId(int appWidgetId, int cityId) {
        getPreferences().edit().putInt("city." + appWidgetId, cityId).apply();
    }

    /**
     * Forgets a deleted widget's theme and city.
     */
    public static void removeWidget(int appWidgetId) {
        // Both keys are removed in one edit, so a deleted widget leaves no entries behind.
        getPreferences().edit().remove("theme." + appWidgetId).remove("city." + appWidgetId).apply();
    }

    public static void updateWidget(int appWidgetId) {
        // An id that no helper's provider lists is ignored silently.
        CacheManager helper = forWidget(appWidgetId);
        if (helper != null) {
            helper.refresh(appWidgetId, null);
        }
    }

    public static void refreshAll() {
        // Iterates over a copy, so a helper that is added while widgets redraw cannot break the
        // loop.
        for (CacheManager helper : new ArrayList<>(helpers)) {
            for (int appWidgetId : helper.appWidgetManager.getAppWidgetIds(helper.componentName)) {
                helper.refresh(appWidgetId, null);
            }
        }
    }

    /**
     * Redraws every widget on the widget module's main-thread handler.
     */
    public static void update() {
        // With no handler, the redraw runs synchronously on the calling thread.
        if (AppConfig.handler != null) {
            AppConfig.handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshAll();
                }
            });
        } else {
            refreshAll();
        }
    }

    /**
     * A city was added or removed. Widgets that show it redraw; those whose own city was removed
     * go back to the first city.
     */
    public static void onCityChanged(int cityId, boolean added) {
        for (CacheManager helper : new ArrayList<>(helpers)) {
            for (int appWidgetId : helper.appWidgetManager.getAppWidgetIds(helper.componentName)) {
                // Reads the raw stored value rather than getCityId, so widgets that follow the
                // first city still read -1 here.
                int ownCityId = getPreferences().getInt("city." + appWidgetId, -1);
                // Example: a widget pinned to city 7 when city 7 is removed gets -1 stored and is
                // redrawn, and getCityId then resolves to nextCityId(-1).
                if (!added && ownCityId == cityId) {
                    setCityId(appWidgetId, -1);
                    helper.refresh(appWidgetId, null);
                } else if (ownCityId == -1 || ownCityId == cityId) {
                    helper.refresh(appWidgetId, null);
                }
            }
        }
    }

    /**
     * Draws one widget with its theme and city. options are the launcher's size options; null
     * reads them from the AppWidgetManager.
     */
    public void refresh(int appWidgetId, Bundle options) {
        Context context = AppConfig.application;
        if (options == null) {
            // A null bundle means the caller has no launcher size at hand, so the last options the
            // manager has stored are used.
            options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        }
        // The launcher reports dp: in portrait the widget is min width by max height, in
        // landscape max width by min height.
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        float width = dp(options.getInt(portrait ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
        float height = dp(options.getInt(portrait ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT : AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
        // A launcher that never reported a size gives 0. The provider's minWidth and minHeight,
        // which Android gives in pixels, are then used without dp conversion; if those are missing
        // too, the 320 x 160 dp fallback is converted.
        if (width <= 1 || height <= 1) {
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
            width = info != null && info.minWidth > 1 ? info.minWidth : dp(DEFAULT_WIDTH_DP);
            height = info != null && info.minHeight > 1 ? info.minHeight : dp(DEFAULT_HEIGHT_DP);
        }

        WidgetTheme theme = loadTheme(appWidgetId);
        // A saved theme of another widget type, for example one made for a different provider, is
        // replaced by this helper's default.
        if (theme == null || theme.widgetType != getTheme().widgetType) {
            theme = getTheme();
        }
        WeatherAppBase.AbstractWidgetCallback callback = (WeatherAppBase.AbstractWidgetCallback) AppConfig.callback;
        int cityId = getCityId(appWidgetId);
        // With no cities at all, buildWidgetInfo is skipped and the no-city message is shown.
        WeatherSummary weather = cityId == -1 ? null : callback.buildWidgetInfo(cityId);
        // The order of checks matters: a missing city wins over a theme that is not ready, and any
        // downloadStatus state other than 2 shows the update message instead of drawing.
        if (weather == null) {
            showMessage(appWidgetId, LayoutRes.widget_remote_message_no_city, callback.getManagementIntents());
        } else if (theme.downloadStatus != null && theme.downloadStatus.state != 2) {
            showMessage(appWidgetId, LayoutRes.widget_remote_message_zip_need_update, callback.getWidgetIntents());
        } else {
            Log.d(TAG, "refresh: widget " + appWidgetId + " city " + cityId + " theme " + theme.name + " " + width + "x" + height);
            updateRemoteViews(appWidgetId, theme, weather, width, height);
        }
    }

    /**
     * Shows a message layout in place of the weather; a tap starts the given intents.
     */
    private void showMessage(int appWidgetId, int layoutId, Intent[] intents) {
        RemoteViews views = new RemoteViews(AppConfig.application.getPackageName(), layoutId);
        // The request code 200000 + appWidgetId gives each widget its own PendingIntent, so
        // FLAG_UPDATE_CURRENT cannot overwrite the intents of another widget.
        views.setOnClickPendingIntent(R.id.wrv_remote_message_root, PendingIntent.getActivities(AppConfig.application,
                200000 + appWidgetId, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Replaces the widget's whole layout, so the next successful refresh must draw every view
        // again.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Converts dp to pixels using the current display density.
     */
    private static float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                AppConfig.application.getResources().getDisplayMetrics());
    }
}
