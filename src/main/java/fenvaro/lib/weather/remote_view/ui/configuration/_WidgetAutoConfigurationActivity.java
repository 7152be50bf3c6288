/*
 * Picks widget type 1, so the configuration screen lists only auto-size themes.
 */
package fenvaro.lib.weather.remote_view.ui.configuration;

/**
 * Theme choice for a new auto-size widget.
 */
public class _WidgetAutoConfigurationActivity extends _WidgetConfigurationActivityBase {
    @Override
    public int getWidgetType() {
        return 1;
    }
}
