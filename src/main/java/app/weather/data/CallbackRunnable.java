/*
 * Carries a search keyword and its result list so that a callback can be invoked later with both,
 * as a Runnable posted to the main looper by CitySearchRunnable.
 */
package app.weather.data;

import java.util.ArrayList;

public class CallbackRunnable implements Runnable {
    public final WeatherDataModule.TopCityCache.TopCityCallback callback;
    public final String keyword;
    public final ArrayList results;

    public CallbackRunnable(WeatherDataModule.TopCityCache.TopCityCallback callback, String keyword,
            ArrayList results) {
        this.callback = callback;
        this.keyword = keyword;
        this.results = results;
    }

    @Override
    public void run() {
        callback.onResult(keyword, results);
    }
}
