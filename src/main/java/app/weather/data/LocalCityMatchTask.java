/*
 * Matches a query against the cached top-city list by case-insensitive, whitespace-insensitive
 * substring search on each city's nameEn, and returns the matches in list order.
 */
package app.weather.data;

import app.lifeindex.cache.CityInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LocalCityMatchTask implements Callable {
    public final String query;

    public LocalCityMatchTask(String query) {
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        ArrayList<CityInfo> topResults = new ArrayList<>();
        // A query of one character or none yields an empty list. The length is taken before
        // whitespace is removed, so " a" still searches.
        if (query.length() > 1) {
            ArrayList<CityInfo> topList = WeatherDataModule.TopCityCache.getTopCityList2();
            String qq = query.replaceAll("\\s", "");
            qq = qq.toLowerCase();
            CityInfo city;
            for (int i = 0; i < topList.size(); i++) {
                city = topList.get(i);
                String nameEn = city.nameEn;
                nameEn = nameEn.replaceAll("\\s", "");
                nameEn = nameEn.toLowerCase();

                // For example, "New Y" becomes "newy", which is contained in "newyork", derived
                // from "New York".
                if (nameEn.contains(qq)) {
                    topResults.add(city);
                }
            }
        }
        return topResults;
    }
}
