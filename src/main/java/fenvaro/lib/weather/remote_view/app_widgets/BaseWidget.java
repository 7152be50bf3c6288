/*
 * Routes the launcher's widget callbacks to the CacheManager helper picked by the concrete widget
 * class. Every update and every size or option change redraws the affected widgets through that
 * helper. Deletion clears each widget's entry in CacheManager.
 */
package fenvaro.lib.weather.remote_view.app_widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import c.b.a.b.widget.base.CacheManager;

/**
 * A home-screen widget of the app. Its helper in CacheManager draws it on every update and size
 * change; a deleted widget's theme and city are forgotten.
 */
public abstract class BaseWidget extends AppWidgetProvider {
    /**
     * Sent to the weather service by the widget's buttons, with the widget id.
     */
    public static final String ACTION_CHANGE_LOCATION = "fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_CHANGE_LOCATION";
    public static final String ACTION_REFRESH_DATA = "fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_REFRESH_DATA";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // getClass() is the concrete subclass, so each widget type finds its own helper; a class
        // with no helper yields null and the update is skipped, leaving the widgets as they were
        // drawn.
        CacheManager helper = CacheManager.forWidgetClass(getClass());
        if (helper != null) {
            for (int appWidgetId : appWidgetIds) {
                // Only the id is passed here, with no options bundle, unlike a size change.
                helper.refresh(appWidgetId, null);
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        CacheManager helper = CacheManager.forWidgetClass(getClass());
        if (helper != null) {
            // newOptions carries the widget's new size from AppWidgetManager, so the helper can
            // lay the widget out again.
            helper.refresh(appWidgetId, newOptions);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Removal does not go through a helper, so it runs even for a widget class that has
            // none.
            CacheManager.removeWidget(appWidgetId);
        }
    }
}
