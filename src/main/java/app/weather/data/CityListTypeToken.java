/*
 * Gson type token that captures ArrayList<_JsonCityBean>; SearchCityTask passes it to JsonStore to
 * parse a city-search response as a list.
 */
package app.weather.data;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;

import java.util.ArrayList;

public class CityListTypeToken extends TypeToken<ArrayList<_JsonCityBean>> {

    public CityListTypeToken(SearchCityTask task) {
    }
}
