package fenvaro.lib.weather.remote_view.app_widgets;

/**
 * The 5x2 widget: a fixed-shape theme scaled into the widget
 * (c.b.a.b.widget.base.BaseWidget5x2StylesHelper draws it).
 */
public class BaseWidget5x2Styles extends BaseWidget {
}
