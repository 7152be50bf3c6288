/*
 * Picks widget type 2, so the configuration screen lists only 5x2 themes.
 */
package fenvaro.lib.weather.remote_view.ui.configuration;

/**
 * Theme choice for a new 5x2 widget.
 */
public class _Widget5x2StyleConfigurationActivity extends _WidgetConfigurationActivityBase {
    @Override
    public int getWidgetType() {
        return 2;
    }
}
