/*
 * Adds one city through WeatherDataModule.addCity and stores the resulting WeatherData in its
 * CityLookupTask, unless that task already counts as started. LocationTracker runs it inline, with
 * located set to true.
 */
package app.weather.data;

import app.lifeindex.cache.CityInfo;

/**
 * Adds one city, the one picked in the search or the one found for the device's position, and
 * hands its WeatherData to the lookup task. It fetches the city's weather, so it runs on
 * WeatherDataHolder.executor.
 */
public class CityWeatherRequest implements Runnable {
    public final CityInfo city;
    public final boolean located;
    public final WeatherDataModule.CityLookupTask task;

    /**
     * @param located true for the city of the device's position, which replaces the located city
     */
    public CityWeatherRequest(CityInfo city, boolean located, WeatherDataModule.CityLookupTask task) {
        this.city = city;
        this.located = located;
        this.task = task;
    }

    @Override
    public void run() {
        // A lookup cancelled before it got here adds nothing.
        if (WeatherDataModule.CityLookupTask.isStarted(task)) {
            return;
        }
        WeatherData weatherData = WeatherDataModule.addCity(city, located);
        // The result is handed over only after addCity has returned.
        WeatherDataModule.CityLookupTask.setResult(task, weatherData);
    }
}
