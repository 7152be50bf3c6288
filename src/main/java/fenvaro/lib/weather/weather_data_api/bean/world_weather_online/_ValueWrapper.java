/*
 * Wraps a single string value, the shape used for names and descriptions across the other records.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _ValueWrapper {
    public String value;
}
