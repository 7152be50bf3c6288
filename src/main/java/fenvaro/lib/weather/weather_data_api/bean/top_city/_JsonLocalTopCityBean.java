/*
 * Holds one city as flat public fields rather than nested objects. Every value in _JsonCityBean
 * has a counterpart here: region, country, administrative-area and timezone values are spread into
 * prefixed fields, and the coordinates are two plain doubles.
 */
package fenvaro.lib.weather.weather_data_api.bean.top_city;

import androidx.annotation.Keep;

@Keep
public class _JsonLocalTopCityBean {

    public String dataLang;

    public String a1_cityKey;

    public String a2_cityLocalizedName;

    public String a3_cityEnglishName;

    public double a4_cityLatitude;

    public double a5_cityLongitude;

    public String timezoneCode;
    public String timezoneName;
    public double timezoneGmtOffset;
    public boolean timezoneIsDaylightSaving;
    public String timezoneNextOffsetChange;

    public String regionId;
    public String regionLocalizedName;
    public String regionEnglishName;

    public String countryId;
    public String countryLocalizedName;
    public String countryEnglishName;

    public String adminId;
    public String adminLocalizedName;
    public String adminEnglishName;
}
