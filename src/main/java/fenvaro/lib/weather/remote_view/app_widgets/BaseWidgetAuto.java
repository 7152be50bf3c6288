package fenvaro.lib.weather.remote_view.app_widgets;

/**
 * The auto-size widget: the theme is laid out at the widget's own size (WidgetAutoHelper draws it).
 */
public class BaseWidgetAuto extends BaseWidget {
}
