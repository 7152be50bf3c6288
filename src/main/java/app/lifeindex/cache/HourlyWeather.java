/*
 * Represents one forecast hour for a city as a cache entry. The constructor sorts the given item
 * list in place with WeatherParam.ASC_SORT, indexes it by type for getItem, and collects items
 * passing the WeatherParam.check test into validItems before removing English wind-direction texts
 * that have localized counterparts. Accessors hand out copies of the lists, and the entry expires
 * one hour after its timestamp.
 */
package app.lifeindex.cache;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

/**
 * One hour of forecast. Equality uses cityId, timestamp and sourceTime only.
 */
public class HourlyWeather implements CacheEntry {

    public final ArrayList<WeatherParam> validItems = new ArrayList<>();
    /**
     * Lookup behind getItem; for a repeated type the last one in sorted order is kept.
     */
    public final SparseArray<WeatherParam> itemsByType = new SparseArray<>();
    public final int cityId;
    public final String timeText;
    public final String key;
    public final long timestamp;
    public final long sourceTime;
    public final int hour;
    public final int weatherType;
    public final int weatherCode;
    public final int weatherIcon;
    public final double apparentTemperature;
    public final double precipitationProbability;
    public final String source;
    public final String text;
    public final boolean isDay;
    public final double temperature;
    public final ArrayList<WeatherParam> items;

    /**
     * The list must be non-null because it is sorted in place; items then refers to that same
     * sorted list.
     */
    public HourlyWeather(int cityId, String timeText, long timestamp, String source, long sourceTime,
                         int hour, int weatherType, int weatherCode, int weatherIcon, String weatherName,
                         String text, boolean isDay, double temperature, double apparentTemperature,
                         double precipitationProbability, ArrayList<WeatherParam> list) {
        this.cityId = cityId;
        this.timeText = timeText;
        this.timestamp = timestamp;
        this.source = source;
        this.sourceTime = sourceTime;
        this.hour = hour;
        this.weatherType = weatherType;
        this.weatherCode = weatherCode;
        this.weatherIcon = weatherIcon;
        this.text = text;
        this.isDay = isDay;
        this.temperature = temperature;
        this.apparentTemperature = apparentTemperature;
        this.precipitationProbability = precipitationProbability;
        this.items = list;
        // The key uses whole seconds: cityId 3 and timestamp 1,700,000,000,500 give
        // "Hourly-3-1700000000".
        key = "Hourly-" + cityId + '-' + (timestamp / 1000);
        // Sorting first makes validItems come out in ASC_SORT order without a second sort.
        Collections.sort(list, WeatherParam.ASC_SORT);
        for (WeatherParam wp : list) {
            itemsByType.put(wp.type, wp);
            if (wp.sourceType1 != 0 && wp.sourceType0 != 0 && wp.sort > 0) {
                validItems.add(wp);
            }
        }
        WeatherParam.removeDuplicates(validItems);
        new Date(timestamp);
    }

    @Override
    public boolean isExpired() {
        // One hour, 3,600,000 ms, after the slot's timestamp: an hour stamped 1,700,000,000,000
        // expires after 1,700,003,600,000.
        return System.currentTimeMillis() > timestamp + 60 * 60 * 1000;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public WeatherParam getItem(int type) {
        // Returns null when no item of that type was supplied.
        return itemsByType.get(type);
    }

    @NonNull
    public ArrayList<WeatherParam> getItemsCopy() {
        // A null list yields a new empty list rather than null; otherwise a shallow copy, so the
        // WeatherParam objects are shared.
        if (items == null) return new ArrayList<>(0);
        return new ArrayList<>(items);
    }

    @NonNull
    public ArrayList<WeatherParam> getValidItems() {
        // Shallow copy; callers can reorder or trim it without touching validItems.
        return new ArrayList<>(validItems);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || HourlyWeather.class != o.getClass()) {
            return false;
        }
        HourlyWeather that = (HourlyWeather) o;
        // Only city, hour and source time count; temperature and items are ignored.
        return cityId == that.cityId && timestamp == that.timestamp && sourceTime == that.sourceTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityId, timestamp, sourceTime);
    }
}
