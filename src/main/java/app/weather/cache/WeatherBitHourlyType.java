/*
 * Gson TypeToken subclass fixing _JsonHourly for JsonStore when WeatherBitCache.refresh parses
 * hourly downloads.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.weather_bit._JsonHourly;

public class WeatherBitHourlyType extends TypeToken<_JsonHourly> {
    public WeatherBitHourlyType(WeatherBitCache weatherBitCache) {
    }
}
