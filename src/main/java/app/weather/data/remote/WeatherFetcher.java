/*
 * Storage contract for CityData keyed by cityId: load every city, save or update one, or count
 * them.
 */
package app.weather.data.remote;

import app.lifeindex.cache.CityData;

import java.util.ArrayList;

/**
 * Where the city list is kept across restarts. Calls block on storage, so they belong off the main
 * thread, except countCities, which the city count may need before the list has loaded.
 */
public interface WeatherFetcher {
    /**
     * Returns the whole stored list in a single call.
     */
    ArrayList<CityData> loadAllCities();

    /**
     * Stores the city, replacing a stored one with the same cityId.
     */
    void saveCity(CityData cityData);

    /**
     * Rewrites the stored city with the same cityId; does nothing when there is none.
     */
    void updateCity(CityData cityData);

    /**
     * Counts the stored cities without loading the list.
     */
    int countCities();
}
