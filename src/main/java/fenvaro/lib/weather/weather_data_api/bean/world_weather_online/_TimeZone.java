/*
 * Holds a time zone's UTC offset as an unparsed string.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _TimeZone {
   public String utcOffset;
}
