/*
 * Names the _JsonCloudMapBean type so JsonStore can parse cloud-map files.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCloudMapBean;

public class CloudMapTypeToken extends TypeToken<_JsonCloudMapBean> {
}
