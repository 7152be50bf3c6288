/*
 * Declares static native methods that each pass a URL, API key, language tag, query or coordinate
 * pair to native code and return the InputStream it produces. The class has no fields, so it keeps
 * no state between calls.
 */
package fenvaro.lib.weather.weather_data_api;

import java.io.InputStream;

public class Api {
    static {
        // Runs once at class initialization, before any native method is bound; if loading fails,
        // the error leaves the class unusable.
        System.loadLibrary("WEATHER_DATA");
    }

    public static native InputStream getAccuAlarms(String url, String apiKey);

    public static native InputStream getAccuAlerts(String url, String apiKey);

    public static native InputStream getAccuTopCity(String apiKey);

    public static native InputStream getAccuLocationKeyCity(String apiKey, String dataLang);

    public static native InputStream getAccuKeywordCity(String apiKey, String q);

    public static native InputStream getAccuLocateCity(double latitude, double longitude, String apiKey);

    public static native InputStream getAccuCloudMaps(String url, String apiKey, String dataLang);

    public static native InputStream getAccuIndices(String url, String apiKey);

    public static native InputStream getAccuCurrentConditions(String url, String apiKey);

    public static native InputStream getAccu10DayForecasts(String url, String apiKey);

    public static native InputStream getAccu72HourForecasts(String url, String apiKey);

    public static native InputStream getWorldWeatherOnlineWeatherData(double latitude, double longitude, String apiKey);

    public static native InputStream getWeatherBitHourly(double latitude, double longitude, String apiKey);

    public static native InputStream getWeatherBitDaily(double latitude, double longitude, String apiKey);

    /**
     * Unlike the others, this call takes only coordinates and no key.
     */
    public static native InputStream getWaqiAirQuality(double latitude, double longitude);
}
