/*
 * Collects the weather reply's four lists: current conditions, nearest areas as _Result, per-day
 * weather, and time zones; nothing here reads or checks them.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _Data {
    public List<_CurrentCondition> current_condition;
    public List<_Result> nearest_area;
    public List<_Weather> weather;
    public List<_TimeZone> time_zone;
}
