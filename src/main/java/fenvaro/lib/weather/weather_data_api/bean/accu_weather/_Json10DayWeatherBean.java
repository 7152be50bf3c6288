/*
 * Holds one multi-day forecast response as plain public fields: a Headline plus a DailyForecasts
 * list with one ODailyForecastsItem per day. Each day nests small reused types. OMetric is the
 * shared value-and-unit pair for temperatures, degree days, precipitation amounts and wind speed,
 * and ODay serves both the daytime and the nighttime half. There is no logic, so any field never
 * set keeps its Java default of null, zero or false.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _Json10DayWeatherBean {


    public String dataLang;
    public long lastModified;


    public List<ODailyForecastsItem> DailyForecasts;
    public OHeadline Headline;

    public static class OHeadline {
        /**
         * Times are stored twice, as a String and as a long epoch value. The two are separate
         * fields, and nothing here keeps them in step.
         */
        public String EffectiveDate;
        public long EffectiveEpochDate;
        public int Severity;
        public String Text;
        public String Category;
        public String EndDate;
        public long EndEpochDate;
        public String MobileLink;
        public String Link;
    }

    public static class ODailyForecastsItem {

        public String Date;

        public long EpochDate;

        public OSun Sun;

        public OMoon Moon;

        public double HoursOfSun;

        public ODegreeDaySummary DegreeDaySummary;

        public OTempRangeContainer Temperature;

        public OTempRangeContainer RealFeelTemperature;

        public OTempRangeContainer RealFeelTemperatureShade;

        public ODay Day;

        /**
         * Night reuses ODay, so both halves carry the same set of probability,
         * precipitation-hours, amount and wind fields.
         */
        public ODay Night;

        public List<OAirAndPollenItem> AirAndPollen;

        public String Link;
        public String MobileLink;
    }

    public static class OSun {
        public String Rise;
        public long EpochRise;
        public String Set;
        public long EpochSet;
    }

    public static class OMoon {
        public String Rise;
        public long EpochRise;
        public String Set;
        public long EpochSet;
        public String Phase;
        public int Age;
    }

    public static class ODegreeDaySummary {
        public OMetric Heating;
        public OMetric Cooling;
    }

    public static class OMetric {
        /**
         * Value carries no unit of its own, so read Unit alongside it; the same type holds
         * temperatures, amounts and speeds.
         */
        public double Value;
        public String Unit;
    }

    public static class OTempRangeContainer {
        public OMetric Minimum;
        public OMetric Maximum;
    }

    public static class ODay {
        public double HoursOfPrecipitation;

        public double HoursOfRain;
        public double HoursOfSnow;

        public double HoursOfIce;
        public double PrecipitationProbability;

        public double ThunderstormProbability;

        public double RainProbability;
        public double SnowProbability;

        public double IceProbability;

        public int Icon;
        public String IconPhrase;
        public String ShortPhrase;

        public String LongPhrase;
        public OMetric TotalLiquid;
        public OMetric Rain;
        public OMetric Snow;
        public OMetric Ice;
        public OWind Wind;
        public OWind WindGust;
        public double CloudCover;
    }

    public static class OWind {
        public OMetric Speed;
        public ODirection Direction;
    }

    public static class ODirection {
        public double Degrees;
        public String English;
        public String Localized;
    }

    public static class OAirAndPollenItem {
        public String Name;

        public double Value;

        public int CategoryValue;

        public String Category;
    }

}
