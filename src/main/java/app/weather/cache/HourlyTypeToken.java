/*
 * Captures the generic list type ArrayList<_JsonHourWeatherBean> so JsonStore can parse hourly
 * files.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonHourWeatherBean;

import java.util.ArrayList;

public class HourlyTypeToken extends TypeToken<ArrayList<_JsonHourWeatherBean>> {
}
