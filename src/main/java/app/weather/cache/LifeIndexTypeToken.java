/*
 * Captures the generic list type ArrayList<_JsonIndicesBean> so JsonStore can parse life-index
 * files.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonIndicesBean;

import java.util.ArrayList;

public class LifeIndexTypeToken extends TypeToken<ArrayList<_JsonIndicesBean>> {
}
