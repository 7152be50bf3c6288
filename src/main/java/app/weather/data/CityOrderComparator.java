/*
 * Orders WeatherData entries for the city list by two keys taken from their CityData.
 */
package app.weather.data;

import java.util.Comparator;

/**
 * The order of the city list: the located city first, then the others by their sort index
 * (CityData.regionId), ascending.
 */
public class CityOrderComparator implements Comparator<WeatherData> {

    @Override
    public int compare(WeatherData o1, WeatherData o2) {
        // The located flag is read from isFavorite.
        boolean located1 = o1.cityData.isFavorite;
        boolean located2 = o2.cityData.isFavorite;
        if (located1 != located2) {
            // When exactly one of the two is located, that one sorts first: -1 puts o1 ahead.
            return located1 ? -1 : 1;
        }
        // Integer.compare cannot overflow the way subtracting two indices could; equal indices
        // give 0.
        return Integer.compare(o1.cityData.regionId, o2.cityData.regionId);
    }
}
