/*
 * Immutable forecast entry that WeatherSummary builds for each cached day row; it keeps six of
 * twelve constructor arguments, dropping key, dayIndex, the int humidity, date, sunrise and
 * sunset.
 */
package weather.forecast.model;

public class HourlyWeather {
    public final int code;
    public final String description;
    public final double temperature;
    public final double humidity;
    public final double rainfall;
    public final long time;

    public HourlyWeather(String key,
                         int dayIndex,
                         int code,
                         int humidity,
                         String text,
                         String date,
                         double temperature,
                         double precipitation,
                         double uvIndex,
                         long timestamp,
                         long sunrise,
                         long sunset) {
        this.code = code;
        this.description = text;
        this.temperature = temperature;
        // humidity takes the precipitation argument and rainfall the uvIndex argument, so match
        // fields to callers by argument position.
        this.humidity = precipitation;
        this.rainfall = uvIndex;
        this.time = timestamp;
    }
}
