/*
 * Describes one city with its region, country, admin area and time zone, giving region, country
 * and admin area each as an id, an English name and a localized name, plus coordinates and a city
 * key. It only carries data; nothing here validates or links the fields.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

@Keep
public class _JsonLocalTopCityBean {
    public String regionId;
    public String regionEnglishName;
    public String regionLocalizedName;
    public String countryId;
    public String countryEnglishName;
    public String countryLocalizedName;
    public String adminId;
    public String adminEnglishName;
    public String adminLocalizedName;
    public String timezoneCode;
    public String timezoneName;
    /**
     * A double rather than an int, so fractional offsets fit.
     */
    public double timezoneGmtOffset;
    public boolean timezoneIsDaylightSaving;
    public String timezoneNextOffsetChange;
    /**
     * The a1_ to a5_ prefixes number the city fields but differ from declaration order: latitude
     * and longitude come before key and names.
     */
    public double a4_cityLatitude;
    public double a5_cityLongitude;
    public String a1_cityKey;
    public String a2_cityLocalizedName;
    public String a3_cityEnglishName;
    public String dataLang;


}
