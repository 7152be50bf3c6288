/*
 * Holds a single localized name string for a location, with no other fields.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _ApiResult_AccuLocation {
    public String LocalizedName;
}
