/*
 * Holds one hourly forecast entry as plain public fields. Unlike the current-conditions bean,
 * measured values use OMetric directly, so a temperature reads as Temperature.Value with Unit
 * beside it. OWind likewise holds its Speed as a bare OMetric.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

@Keep
public class _JsonHourWeatherBean {

    public String dataLang;

    public long lastModified;

    /**
     * The hour is stored both as an epoch long and as a DateTime string, and the two are
     * independent fields.
     */
    public long EpochDateTime;
    public String DateTime;

    public int WeatherIcon;
    public String IconPhrase;

    public boolean IsDaylight;

    public OMetric Temperature;

    public OMetric RealFeelTemperature;

    public OMetric WetBulbTemperature;

    /**
     * Probabilities and CloudCover are bare doubles without a unit field.
     */
    public double PrecipitationProbability;

    public double RainProbability;

    public double SnowProbability;

    public double IceProbability;

    public OMetric TotalLiquid;

    public OMetric Rain;

    public OMetric Snow;

    public OMetric Ice;

    public int UVIndex;
    public String UVIndexText;

    public OMetric Visibility;

    public OMetric Ceiling;

    public double CloudCover;

    public OMetric DewPoint;

    public OWind Wind;

    public OWind WindGust;

    public double RelativeHumidity;

    public String Link;
    public String MobileLink;

    public static class OMetric {

        public double Value;
        public String Unit;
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

}
