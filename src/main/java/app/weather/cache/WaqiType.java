/*
 * Gson TypeToken subclass fixing _JsonAirQualityBean_waqi for JsonStore when WaqiCache.refresh
 * parses downloads.
 */
package app.weather.cache;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.bean.world_air_quality_index_project._JsonAirQualityBean_waqi;

public class WaqiType extends TypeToken<_JsonAirQualityBean_waqi> {
    public WaqiType(WaqiCache waqiCache) {
    }
}
