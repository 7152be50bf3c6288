/*
 * Holds one hourly forecast response: location fields once, then a data list with one _OData per
 * hour. Each hour carries plain numbers for temperature, humidity, pressure, radiation, ozone,
 * cloud layers, precipitation and wind, plus an OWeather with a code, icon and description.
 */
package fenvaro.lib.weather.weather_data_api.bean.weather_bit;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _JsonHourly {

    public double lat;
    public double lon;
    public String timezone;
    public String country_code;
    public String state_code;
    public String city_name;
    public List<_OData> data;

    public static class _OData {

        public String datetime;
        /**
         * The hour's time is held four ways, as datetime, ts, timestamp_local and timestamp_utc.
         * Each is an independent field, and nothing here keeps them consistent.
         */
        public long ts;
        public String timestamp_local;
        public String timestamp_utc;
        public double temp;
        public double dewpt;
        public double app_temp;
        public double rh;
        public double pres;
        public double slp;
        public double uv;
        public double dhi;
        public double dni;
        public double ozone;
        public double clouds;
        public double clouds_hi;
        public double clouds_mid;
        public double clouds_low;
        public double vis;
        public double precip;
        public double snow;
        public double snow_depth;
        public double wind_spd;
        public double wind_gust_spd;
        /**
         * wind_dir is numeric while wind_cdir and wind_cdir_full are strings, and all three are
         * set separately.
         */
        public double wind_dir;
        public String wind_cdir;
        public String wind_cdir_full;
        public String pod;
        public double pop;
        public double solar_rad;
        public OWeather weather;

    }

    public static class OWeather {

        public int code;
        public String icon;
        public String description;
    }
}
