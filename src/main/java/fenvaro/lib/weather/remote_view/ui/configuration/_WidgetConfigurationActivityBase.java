/*
 * Runs the setup of a newly added widget. onCreate reads the widget id, sets a cancel result in
 * advance and hosts a ThemeFragment whose arguments carry the widget type and the id. The fragment
 * lists the themes of that type and marks the one CacheManager holds for the id. A tap saves the
 * theme, redraws the widget, answers RESULT_OK and finishes. Subclasses only supply the type
 * number.
 */
package fenvaro.lib.weather.remote_view.ui.configuration;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutRes;
import c.b.a.b.widget.base.CacheManager;
import fenvaro.lib.weather.remote_view.ui.base._WeatherRemoteThemeFragmentBase;
import weather.lib.core.remote.WidgetTheme;

import weather.solar.weatherchannel.live.R;

import java.util.ArrayList;

/**
 * Opened by the launcher when a widget is added: the user picks the widget's theme, which is
 * saved and drawn before the activity answers RESULT_OK. Leaving without a pick cancels the
 * widget.
 */
public abstract class _WidgetConfigurationActivityBase extends AppCompatActivity {

    /**
     * 1 auto-size, 2 5x2.
     */
    public abstract int getWidgetType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // The cancel result is set first, so any exit before a theme is picked reports the widget
        // as cancelled; the launcher gets the id in the result either way.
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        // Without an id there is no widget to configure, so the activity ends at once with that
        // cancel result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setContentView(LayoutRes.wrv_activity_widget_configuration);
        // After recreation the fragment manager restores the fragment with its arguments, so a
        // second one is not added.
        if (savedInstanceState == null) {
            ThemeFragment fragment = new ThemeFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("widgetType", getWidgetType());
            arguments.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wrv_activity_widget_configuration_container, fragment)
                    .commit();
        }
    }

    /**
     * The themes of one widget type; a tap applies one to the widget being added.
     */
    public static class ThemeFragment extends _WeatherRemoteThemeFragmentBase {

        @Override
        @SuppressWarnings("unchecked")
        public ArrayList<WidgetTheme>[] getThemeLists() {
            // A single list, picked by the type stored in the arguments when the fragment was
            // made, so it survives recreation.
            return new ArrayList[]{WidgetTheme.getThemeList(requireArguments().getInt("widgetType"))};
        }

        @Override
        public String[] getTitles() {
            return new String[]{WidgetTheme.getTitle(requireArguments().getInt("widgetType"))};
        }

        @Override
        public WidgetTheme getCurrentTheme() {
            return CacheManager.loadTheme(requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
        }

        @Override
        public void onThemeClick(WidgetTheme theme) {
            int appWidgetId = requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            // Save, then redraw, then answer: the launcher gets RESULT_OK only after the widget
            // has its theme and has been drawn with it.
            CacheManager.saveTheme(appWidgetId, theme);
            CacheManager.updateWidget(appWidgetId);
            Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
            activity.finish();
        }
    }
}
