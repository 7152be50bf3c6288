/*
 * Holds an air-quality reply as plain public fields with no logic. A top-level status sits beside
 * an OData record, which nests per-pollutant readings (OIaqi, each an OIndex), a time record and a
 * daily forecast. The forecast gives per-day min, max and average lists for three pollutants;
 * @Keep stops code shrinking from removing or renaming any of these classes or fields.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_air_quality_index_project;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _JsonAirQualityBean_waqi {
    public String status;
    public OData data;

    public static class OData {
        /**
         * Kept as a String rather than a number, so callers needing arithmetic or comparison must
         * parse it first.
         */
        public String aqi;
        public OIaqi iaqi;
        public OTime time;
        public OForecast forecast;


    }

    public static class OIaqi {
        public OIndex co;
        public OIndex pm10;
        public OIndex pm25;
        public OIndex no2;
        public OIndex o3;
        public OIndex so2;

    }

    public static class OIndex {
        public String v;
    }


    public static class OTime {
        public String s;
        public String iso;
        public long v;
    }

    public static class OForecast {
        public ODaily daily;
    }

    public static class ODaily {
        public List<ODailyAqi> pm25;
        public List<ODailyAqi> pm10;
        public List<ODailyAqi> o3;

    }

    public static class ODailyAqi {
        public double avg;
        public String day;
        public double max;
        public double min;
    }

}
