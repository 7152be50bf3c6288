/*
 * Plain holder kept, with its field names, through code shrinking by @Keep. Every field is null
 * until filled, and weatherDesc is a list of _ValueWrapper.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The observed weather at request time. The parser builds its data from the weather days, so
 * nothing reads these yet; they are Strings like the hourly ones.
 */
@Keep
public class _CurrentCondition {
    public String observation_time;
    public String temp_C;
    public String temp_F;
    public String weatherCode;
    public List<_ValueWrapper> weatherDesc;
}
