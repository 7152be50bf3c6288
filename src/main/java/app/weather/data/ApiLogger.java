/*
 * It has a single method, so a host can supply it as a lambda or a method reference.
 */
package app.weather.data;

/**
 * Callback that the host application hands to the data module through WeatherDataHolder.logger.
 * While one is set, WeatherDataHolder.log() reports its events to the app's analytics.
 */
public interface ApiLogger {
    void log(String event, String key, String message);
}
