/*
 * Holds one current-conditions observation as plain public fields. Most measured values are
 * OMetricContainer objects that wrap an OMetric in a Metric field. Reading a value therefore takes
 * two hops, as in Temperature.Metric.Value, and either hop may be null if never set. Wind and
 * WindGust use OWind, whose Speed is wrapped the same way while Direction is held directly.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

@Keep
public class _JsonCurrentWeatherBean {

    public String dataLang;

    public String LocalObservationDateTime;
    public long EpochTime;
    public String WeatherText;
    public int WeatherIcon;
    public boolean IsDayTime;

    public OMetricContainer Temperature;

    public OMetricContainer RealFeelTemperature;

    public OMetricContainer RealFeelTemperatureShade;

    public OMetricContainer ApparentTemperature;

    public OMetricContainer WetBulbTemperature;

    public OMetricContainer Precip1hr;

    public int UVIndex;
    public String UVIndexText;

    public OMetricContainer Visibility;

    public OMetricContainer Ceiling;

    /**
     * CloudCover and RelativeHumidity are plain doubles with no unit field, unlike the wrapped
     * measurements.
     */
    public double CloudCover;

    public OMetricContainer Past24HourTemperatureDeparture;

    public OMetricContainer DewPoint;

    public OWind Wind;

    public OWind WindGust;

    public double RelativeHumidity;

    public OMetricContainer WindChillTemperature;

    public OPressureTendency PressureTendency;

    public OMetricContainer Pressure;

    public OTemperatureSummary TemperatureSummary;

    public String Link;
    public String MobileLink;

    public OPrecipitationSummary PrecipitationSummary;

    /**
     * These nested types are separate from the same-named ones in the other beans. This OWind, for
     * example, wraps Speed in a container, while the hourly bean's OWind does not.
     */
    public static class OMetric {

        public double Value;
        public String Unit;
    }

    public static class OMetricContainer {

        public OMetric Metric;
    }

    public static class OWind {

        public OMetricContainer Speed;

        public ODirection Direction;
    }

    public static class ODirection {

        public double Degrees;
        public String English;
        public String Localized;
    }

    public static class OPressureTendency {

        public String LocalizedText;
    }

    /**
     * Three windows of maximum and minimum, each with the same container shape as the top-level
     * temperatures.
     */
    public static class OTemperatureSummary {

        public OHourRange Past6HourRange;
        public OHourRange Past12HourRange;
        public OHourRange Past24HourRange;

    }

    public static class OHourRange {

        public OMetricContainer Maximum;
        public OMetricContainer Minimum;
    }

    public static class OPrecipitationSummary {

        public OMetricContainer PastHour;

        public OMetricContainer Past3Hours;

        public OMetricContainer Past6Hours;

        public OMetricContainer Past9Hours;

        public OMetricContainer Past12Hours;

        public OMetricContainer Past18Hours;

        public OMetricContainer Past24Hours;

        public OMetricContainer Precipitation;
    }

}
