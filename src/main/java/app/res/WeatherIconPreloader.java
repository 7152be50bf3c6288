/*
 * A Runnable that passes drawable ids to DrawableLoader.preload in two calls. The first call uses
 * the ids from the app's getWidgetIds, when that returns an array; the second uses a fixed list of
 * fourteen weather-code icons from DrawableRes. The only state is the app reference, so each run
 * repeats both calls.
 */
package app.res;

import app.resources.drawable.DrawableLoader;
import fenvaro.lib.weather.base.WeatherAppBase;

public class WeatherIconPreloader implements Runnable {

    public final WeatherAppBase weatherApp;

    public WeatherIconPreloader(WeatherAppBase weatherApp) {
        this.weatherApp = weatherApp;
    }

    @Override
    public void run() {
        int[] widget_bg_ids = weatherApp.getWidgetIds();
        // A null array skips only the widget call; the weather icons below are preloaded either
        // way.
        if (widget_bg_ids != null) {
            DrawableLoader.preload(widget_bg_ids);
        }

        DrawableLoader.preload(
                DrawableRes.ic_weather_code_01_sunny_day,
                DrawableRes.ic_weather_code_02_sunny_night,
                DrawableRes.ic_weather_code_03_partly_cloudy_day,
                DrawableRes.ic_weather_code_04_partly_cloudy_night,
                DrawableRes.ic_weather_code_05_overcast,
                DrawableRes.ic_weather_code_06_rainy,
                DrawableRes.ic_weather_code_07_thundery_rainy,
                DrawableRes.ic_weather_code_08_snowy,
                DrawableRes.ic_weather_code_09_thundery_snowy,
                DrawableRes.ic_weather_code_10_haily,
                DrawableRes.ic_weather_code_11_foggy,
                DrawableRes.ic_weather_code_12_hot,
                DrawableRes.ic_weather_code_13_cold,
                DrawableRes.ic_weather_code_14_windy
        );
    }
}
