/*
 * Describes a place: name, country and region each as a list of _ValueWrapper, plus coordinates
 * kept as strings that callers must parse.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _Result {
    public List<_ValueWrapper> areaName;
    public List<_ValueWrapper> country;
    public List<_ValueWrapper> region;
    public String latitude;
    public String longitude;

}
