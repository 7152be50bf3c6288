/*
 * Gson type token that captures the generic type of a single _JsonCityBean for reflection-based
 * parsing.
 */
package app.weather.data;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;

public class CityBeanTypeToken extends TypeToken<_JsonCityBean> {

}
