package weather.forecast.model;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.WeatherAlert;
import app.lifeindex.cache.WeatherParam;
import weather.lib.core.remote.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies cached city, daily, hourly and alert rows into model objects. Each list keeps its source
 * order and size. All four arguments must be non-null.
 */
public class WeatherSummary {
    public final LocationInfo location;
    public final List<HourlyWeather> hourly;
    public final List<ForecastDetail> details;
    public final List<AlertInfo> alerts;

    public WeatherSummary(CityData city,
                          List<app.lifeindex.cache.DailyWeather> dailyRows,
                          List<weather.forecast.core.cache.HourlyWeather> hourlyRows,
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
                    source.dayIndex,
                    source.humidity,
                    source.cloudCover,
                    source.summary,
                    source.text,
                    source.precipitation,
                    source.uvIndex,
                    source.dewPoint,
                    source.timestamp,
                    source.sunrise,
                    source.sunset));
        }
        details = new ArrayList<>(hourlyRows.size());
        for (int i = 0; i < hourlyRows.size(); i++) {
            weather.forecast.core.cache.HourlyWeather source = hourlyRows.get(i);
            // getItem may return null. The text then falls back to "--" with no unit; otherwise a
            // description "12" becomes "12kmh".
            WeatherParam wind = source.getItem(13);
            String windSpeed = wind == null ? "--" : wind.description + "kmh";
            details.add(new ForecastDetail(
                    source.key,
                    source.hourIndex,
                    source.isDay,
                    source.humidity,
                    source.text,
                    source.precipitation,
                    source.pressure,
                    windSpeed,
                    source.timestamp));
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
}
