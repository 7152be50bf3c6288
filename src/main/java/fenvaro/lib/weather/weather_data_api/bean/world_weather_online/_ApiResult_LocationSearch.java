/*
 * Wraps a location-search reply whose only content is a _SearchResult held under search_api.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _ApiResult_LocationSearch {

    public _SearchResult search_api;

}
