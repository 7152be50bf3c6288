/*
 * Bundles one loader per kind of city weather data: a forecast source chosen by the constructor's
 * number, plus air quality, alerts, life indices and a summary set. Each loader reads its cache,
 * refreshes it from the network and judges whether a cached value is still valid. caches holds all
 * five so that needsAnyUpdate can ask each in turn.
 */
package app.weather.cache;

import androidx.core.util.Pair;

import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.lifeindex.cache.WeatherAlert;
import app.lifeindex.cache.WeatherAlertSet;
import app.storage.file.FileDownloader;
import app.storage.file.FileLocker;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheSet {

    /**
     * Each loader instance gets its own FileLocker and FileDownloader, which subclasses use to
     * guard and fill their cache files.
     */
    public abstract static class CacheLoader <T> {
        public final FileLocker fileGuard = new FileLocker();
        public final FileDownloader downloader = new FileDownloader();

        public abstract T readCache(CityData cityData);

        public abstract T refresh(CityData cityData);

        public abstract boolean isValid(CityData cityData, T cache);

        /**
         * Default false; WaqiCache and WeatherBitCache keep this default, so needsAnyUpdate turns
         * true only through a loader that overrides it.
         */
        public boolean needsUpdate(CityData cityData) {
            return false;
        }

        public void appendParams(CityData cityData, HashMap<String, String> hashMap) {
        }
    }

    public final ArrayList<CacheLoader<?>> caches = new ArrayList<>();

    public final CacheLoader<Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>>> primary;
    public final CacheLoader<AirQuality> airQuality;
    public final CacheLoader<Pair<ArrayList<WeatherAlert>, Long>> alerts;
    public final CacheLoader<ArrayList<LifeIndexCacheEntry>> indices;
    public final CacheLoader<WeatherAlertSet> summary;

    public CacheSet(int weatherSource) {
        // 3 picks WeatherBitCache, 1 picks AccuForecastHelper, and any other value falls back to
        // WorldWeatherOnlineDataSource.
        switch (weatherSource) {
            case 3:
                primary = new WeatherBitCache();
                break;
            case 1:
                primary = new AccuForecastHelper();
                break;
            default:
                primary = new WorldWeatherOnlineDataSource();
                break;
        }

        airQuality = new WaqiCache();
        alerts = new AccuAlertCache();
        indices = new AccuLifeIndexHelper();
        summary = new AccuCloudMapHelper();

        // The order of this list is the order in which needsAnyUpdate asks the loaders.
        caches.add(primary);
        caches.add(airQuality);
        caches.add(alerts);
        caches.add(indices);
        caches.add(summary);
    }

    public boolean needsAnyUpdate(CityData city) {
        // Stops at the first loader that asks for an update; if none does, the result is false.
        for (CacheLoader<?> cacheLoader : caches) {
            if (cacheLoader.needsUpdate(city)) {
                return true;
            }
        }
        return false;
    }
}
