/*
 * Wraps a weather reply whose entire content is one _Data record, so every weather list is reached
 * through it.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _ApiResult_WeatherUpdate {
    public _Data data;
}
