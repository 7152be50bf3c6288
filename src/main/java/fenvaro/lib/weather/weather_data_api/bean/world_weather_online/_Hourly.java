/*
 * Holds one hourly forecast entry, with every reading kept as a String, in both metric and
 * imperial forms where the two are given, plus chance-of values and a weatherDesc list. Extending
 * _WeatherDescLocalized adds the lang_ lists and the lookup that picks the first non-empty
 * localized description.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _Hourly extends _WeatherDescLocalized {
    public String time;
    /**
     * Temperatures, speeds and chances stay strings, so any arithmetic or comparison needs parsing
     * first.
     */
    public String tempC;
    public String tempF;
    public String windspeedMiles;
    public String windspeedKmph;
    public String winddirDegree;
    public String winddir16Point;
    public String weatherCode;
    /**
     * Separate from the inherited lang_ lists: getWeatherDescLocalized never reads this field, so
     * it returns null when only weatherDesc is filled.
     */
    public List<_ValueWrapper> weatherDesc;
    public String precipMM;
    public String humidity;
    public String visibility;
    public String pressure;
    public String cloudcover;
    public String HeatIndexC;
    public String HeatIndexF;
    public String DewPointC;
    public String DewPointF;
    public String WindChillC;
    public String WindChillF;
    public String WindGustMiles;
    public String WindGustKmph;
    public String FeelsLikeC;
    public String FeelsLikeF;
    public String chanceoffog;
    public String chanceoffrost;
    public String chanceofovercast;
    public String chanceofrain;
    public String chanceofsnow;
    public String chanceofsunshine;
    public String chanceofthunder;
    public String chanceofwindy;
    public String uvIndex;
    public String chanceofremdry;
    public String chanceofhightemp;
}
