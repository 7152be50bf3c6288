/*
 * Gson type token fixing _ApiResult_WeatherUpdate as the target type when JsonStore reads the
 * downloaded forecast file.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.world_weather_online._ApiResult_WeatherUpdate;

public class WeatherUpdateTypeToken extends TypeToken<_ApiResult_WeatherUpdate> {

    public WeatherUpdateTypeToken(WorldWeatherOnlineDataSource source) {
    }
}
