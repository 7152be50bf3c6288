/*
 * Holds one city record as nested public fields: a key and names at the top, then GeoPosition
 * coordinates and Region, Country, AdministrativeArea and TimeZone objects.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

@Keep
public class _JsonCityBean {

    public String dataLang;

    public String Key;
    public String LocalizedName;

    public String EnglishName;

    public OGeoPosition GeoPosition;

    public ORegion Region;

    public OCountry Country;

    public OAdministrativeArea AdministrativeArea;

    public OTimeZone TimeZone;

    /**
     * ORegion, OCountry and OAdministrativeArea have the same three fields but are distinct types,
     * so one cannot be assigned to a field of another.
     */
    public static class ORegion {

        public String EnglishName;
        public String ID;
        public String LocalizedName;
    }

    public static class OCountry {

        public String EnglishName;
        public String ID;
        public String LocalizedName;
    }

    public static class OAdministrativeArea {

        public String EnglishName;
        public String ID;
        public String LocalizedName;
    }

    public static class OGeoPosition {

        public double Longitude;
        public double Latitude;

    }

    public static class OTimeZone {

        public String Code;
        public String Name;

        /**
         * GmtOffset is a double, so it can hold fractional values.
         */
        public double GmtOffset;

        public boolean IsDaylightSaving;

        public String NextOffsetChange;

    }

}
