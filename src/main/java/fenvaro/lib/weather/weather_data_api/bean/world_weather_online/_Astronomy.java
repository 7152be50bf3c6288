/*
 * Holds a day's sunrise, sunset, moonrise, moonset and moon details, all as unparsed strings, so
 * callers must convert any value they compute with.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _Astronomy {
    public String sunrise;
    public String sunset;
    public String moonrise;
    public String moonset;
    public String moon_phase;
    public String moon_illumination;
}
