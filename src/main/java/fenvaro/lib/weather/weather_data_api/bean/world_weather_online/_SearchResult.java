/*
 * Holds the list of matching places, each a _Result, that a location search returns.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

//{"search_api": {"result": [...]}}
@Keep
public class _SearchResult {
    public List<_Result> result;

}
