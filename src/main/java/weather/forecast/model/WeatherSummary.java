package weather.forecast.model;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.WeatherAlert;
import app.lifeindex.cache.WeatherParam;
import weather.lib.core.remote.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies cached city, daily, hourly and alert rows into model objects. Each list keeps its source
 * order and size. All four arguments must be non-null. hourly holds the days and details the
 * hours. The cache rows keep their values under other names (as their parsers fill them and the
 * city pages read them): a day's weather type is in humidity, its text in text, its high in
 * precipitation and its precipitation chance in dewPoint; an hour's weather type is in humidity
 * and its temperature in precipitation.
 */
public class WeatherSummary {
    public final LocationInfo location;
    public final List<HourlyWeather> hourly;
    public final List<ForecastDetail> details;
    public final List<AlertInfo> alerts;

    public WeatherSummary(CityData city,
                          List<app.lifeindex.cache.DailyWeather> dailyRows,
                          List<app.lifeindex.cache.HourlyWeather> hourlyRows,
                          List<WeatherAlert> alertRows) {
        location = new LocationInfo(
                city.cityId,
                AppConfig.appendSuffix ? city.cityName + "." + AppConfig.suffix : city.cityName,
                city.timeZone);
        hourly = new ArrayList<>(dailyRows.size());
        for (int i = 0; i < dailyRows.size(); i++) {
            app.lifeindex.cache.DailyWeather source = dailyRows.get(i);
            // The arguments are positional and many share a type, so reordering them silently
            // shifts values between fields.
            hourly.add(new HourlyWeather(
                    source.key,
                    source.cityId,
                    source.dayWeatherType,
                    (int) itemValue(source.itemsByType.get(21)),
                    source.text,
                    null,
                    source.maxTemp,
                    source.dayPrecipitationProbability,
                    itemValue(source.itemsByType.get(32)),
                    source.timestamp,
                    source.sunrise,
                    source.sunset));
        }
        details = new ArrayList<>(hourlyRows.size());
        for (int i = 0; i < hourlyRows.size(); i++) {
            app.lifeindex.cache.HourlyWeather source = hourlyRows.get(i);
            // getItem may return null. The text then falls back to "--" with no unit; otherwise a
            // description "12" becomes "12kmh".
            WeatherParam wind = source.getItem(13);
            String windSpeed = wind == null ? "--" : wind.value + "kmh";
            details.add(new ForecastDetail(
                    source.key,
                    source.cityId,
                    source.isDay,
                    source.weatherType,
                    source.text,
                    itemValue(source.getItem(21)),
                    itemValue(source.getItem(22)),
                    windSpeed,
                    source.timestamp,
                    source.temperature));
        }
        alerts = new ArrayList<>(alertRows.size());
        for (int i = 0; i < alertRows.size(); i++) {
            WeatherAlert source = alertRows.get(i);
            alerts.add(new AlertInfo(
                    source.cityKey,
                    source.sortOrder,
                    source.status,
                    source.title,
                    source.summary,
                    source.index));
        }
    }

    /**
     * The number in a parameter's text, or NaN when the parameter is missing or no number.
     */
    private static double itemValue(WeatherParam param) {
        if (param == null || param.value == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(param.value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
