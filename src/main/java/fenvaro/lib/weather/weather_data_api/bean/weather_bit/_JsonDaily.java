/*
 * Holds one daily forecast response: location fields given once, then a data list with one _OData
 * per day. Each day carries plain numbers for temperature, humidity, pressure, cloud layers,
 * precipitation, snow and wind. Moments such as sunrise and moonset are long timestamps, and an
 * OWeather holds a code, icon and description.
 */
package fenvaro.lib.weather.weather_data_api.bean.weather_bit;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _JsonDaily {

    public double lat;
    public double lon;
    public String timezone;
    public String country_code;
    public String state_code;
    public String city_name;
    public List<_OData> data;

    public static class _OData {

        public String valid_date;
        /**
         * ts and valid_date are independent fields, and nothing here keeps them in step.
         */
        public long ts;
        public double temp;

        public double max_temp;
        public double min_temp;
        public double app_max_temp;
        public double app_min_temp;
        public double dewpt;
        public double rh;
        public double pres;
        public double slp;
        public double uv;
        public String pod;
        public double clouds;
        public double clouds_hi;
        public double clouds_mid;
        public double clouds_low;
        public double vis;
        public double precip;
        public double snow;
        public double snow_depth;
        public double pop;
        public OWeather weather;
        public long sunrise_ts;
        public long sunset_ts;
        public long moonrise_ts;
        public long moonset_ts;
        public double moon_phase;
        public double moon_phase_lunation;
        public double wind_spd;
        public double wind_dir;
        public String wind_cdir;
        public String wind_cdir_full;
        public double wind_gust_spd;

    }

    /**
     * Same shape as the hourly bean's OWeather but a separate class, so the two are not
     * interchangeable.
     */
    public static class OWeather {

        public int code;
        public String icon;
        public String description;
    }

}
