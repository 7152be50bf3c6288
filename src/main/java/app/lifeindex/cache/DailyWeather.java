package app.lifeindex.cache;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

/**
 * One day of forecast. Entries are equal when dayIndex, timestamp and sourceTime match, whatever
 * their other values.
 */
public class DailyWeather implements CacheEntry {

    public final int dayIndex;
    public final String key;
    public final ArrayList<WeatherParam> items;
    public final long timestamp;
    public final String title;
    // The day's date text as the source gives it (e.g. "2024-05-01").
    public final String summary;
    public final long sourceTime;
    public final String tempDescription;
    public final String directionDegree;
    public final long maxTemp;
    public final double minTemp;
    public final long minTempTime;
    public final int humidity;
    public final double uvIndex;
    public final String text;
    public final long sunrise;
    public final long sunset;
    public final int windIndex;
    public final int pressure;
    public final double dewPoint;
    public final int cloudCover;
    public final double precipitation;

    public final ArrayList<WeatherParam> validItems = new ArrayList<>();
    public final ArrayList<WeatherParam> validAltItems = new ArrayList<>();
    public final SparseArray<WeatherParam> itemsByType = new SparseArray<>();
    public final SparseArray<WeatherParam> altItemsByType = new SparseArray<>();

    public DailyWeather(int dayIndex, String summary, long timestamp, String description, long time,
                        long sunrise, long sunset, double temp, long maxTempTime, long minTempTime,
                        int cityId, double tempRange, double chanceOfRainOrSnow, int humidity,
                        int feelLikeTemp, int pressure, String wind, int cloudCover, int visibility,
                        int windIndex, String icon, String windSpeed, String tempDescription,
                        String directionDegree, String feelLikeTempLow, double intensity,
                        double rainSnowChance, String title, ArrayList<WeatherParam> list1,
                        ArrayList<WeatherParam> list2) {
        this.dayIndex = dayIndex;
        this.summary = summary;
        this.timestamp = timestamp;
        this.sourceTime = time;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.minTemp = temp;
        this.maxTemp = maxTempTime;
        this.minTempTime = minTempTime;
        this.uvIndex = tempRange;
        this.precipitation = chanceOfRainOrSnow;
        this.humidity = humidity;
        this.pressure = pressure;
        this.cloudCover = cloudCover;
        this.windIndex = windIndex;
        this.tempDescription = tempDescription;
        this.directionDegree = directionDegree;
        this.text = windSpeed;
        this.dewPoint = intensity;
        this.title = title;
        this.items = list1;

        // The key uses whole seconds: dayIndex 2 and timestamp 1,700,000,000,999 give
        // "Daily-2-1700000000".
        key = "Daily-" + dayIndex + '-' + (timestamp / 1000);
        // Sorts the caller's list in place, and items holds that same list, so valid params come
        // first there too. A null list throws here.
        Collections.sort(list1, WeatherParam.ASC_SORT);
        for (WeatherParam param : list1) {
            // For a repeated type the later param wins in itemsByType, while validItems keeps
            // every valid one.
            itemsByType.put(param.type, param);
            // Same test as WeatherParam.check.
            if (param.sourceType1 != 0 && param.sourceType0 != 0 && param.sort > 0) {
                validItems.add(param);
            }
        }
        // Runs after collection, so the English wind direction text is dropped whenever a
        // localized one is present.
        WeatherParam.removeDuplicates(validItems);

        // The second list is handled the same way, but only its derived collections are kept.
        Collections.sort(list2, WeatherParam.ASC_SORT);
        for (WeatherParam param : list2) {
            altItemsByType.put(param.type, param);
            if (param.sourceType1 != 0 && param.sourceType0 != 0 && param.sort > 0) {
                validAltItems.add(param);
            }
        }
        WeatherParam.removeDuplicates(validAltItems);
        new Date(timestamp);
    }

    @Override
    public boolean isExpired() {
        // Expires 24 hours (86,400,000 ms) after timestamp.
        return System.currentTimeMillis() > timestamp + 24 * 60 * 60 * 1000;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DailyWeather.class != o.getClass()) {
            return false;
        }
        DailyWeather daily = (DailyWeather) o;
        return dayIndex == daily.dayIndex && timestamp == daily.timestamp &&
                sourceTime == daily.sourceTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dayIndex, timestamp, sourceTime);
    }
}
