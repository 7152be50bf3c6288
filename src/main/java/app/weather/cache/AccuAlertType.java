/*
 * Gson TypeToken subclass fixing ArrayList<_JsonAlertBean> so JsonStore can parse downloaded
 * alerts.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonAlertBean;

import java.util.ArrayList;

public class AccuAlertType extends TypeToken<ArrayList<_JsonAlertBean>> {
    public AccuAlertType(AccuAlertCache accuAlertCache) {
    }
}
