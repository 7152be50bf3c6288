/*
 * Gson TypeToken subclass fixing _JsonDaily for JsonStore when WeatherBitCache.refresh parses
 * daily downloads.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.weather_bit._JsonDaily;

public class WeatherBitDailyType extends TypeToken<_JsonDaily> {
    public WeatherBitDailyType(WeatherBitCache weatherBitCache) {
    }
}
