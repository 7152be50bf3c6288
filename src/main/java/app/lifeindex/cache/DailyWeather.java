/*
 * Represents one forecast day for a city as a cache entry, with sun, moon, temperature and
 * day/night weather fields plus two lists of WeatherParam items. The constructor sorts both lists
 * in place with WeatherParam.ASC_SORT, indexes each by type, and copies the entries that pass the
 * same test as WeatherParam.check into validItems or validAltItems. It then drops English
 * wind-direction texts where localized ones exist. The cache key combines cityId with the
 * timestamp in whole seconds, and the entry counts as expired a day after its timestamp.
 */
package app.lifeindex.cache;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

/**
 * One day of forecast. Entries are equal when cityId, timestamp and sourceTime match, whatever
 * their other values.
 */
public class DailyWeather implements CacheEntry {

    public final int cityId;
    public final String key;
    public final ArrayList<WeatherParam> items;
    public final long timestamp;
    public final String title;
    // The day's date text as the source gives it (e.g. "2024-05-01").
    public final String dateText;
    public final long sourceTime;
    public final String tempDescription;
    public final String nightText;
    public final long moonrise;
    public final double sunHours;
    public final long moonset;
    public final int dayWeatherType;
    public final double minTemp;
    public final String text;
    public final long sunrise;
    public final long sunset;
    public final int nightWeatherIcon;
    public final int dayWeatherIcon;
    public final double dayPrecipitationProbability;
    public final int nightWeatherType;
    public final double maxTemp;

    /**
     * Subset of items with both source types non-zero and a positive sort, kept in ASC_SORT order.
     */
    public final ArrayList<WeatherParam> validItems = new ArrayList<>();
    public final ArrayList<WeatherParam> validAltItems = new ArrayList<>();
    /**
     * Maps each type to its item; when a type appears more than once, the later one in sorted
     * order wins.
     */
    public final SparseArray<WeatherParam> itemsByType = new SparseArray<>();
    public final SparseArray<WeatherParam> altItemsByType = new SparseArray<>();

    /**
     * Both lists must be non-null because they are sorted directly; the sort is in place, so the
     * caller's lists and the items field share the new order.
     */
    public DailyWeather(int cityId, String dateText, long timestamp, String source, long sourceTime,
                        long sunrise, long sunset, double sunHours, long moonrise, long moonset,
                        int moonPhase, double minTemp, double maxTemp, int dayWeatherType,
                        int dayWeatherCode, int dayWeatherIcon, String dayWeatherName,
                        int nightWeatherType, int nightWeatherCode, int nightWeatherIcon,
                        String nightWeatherName, String dayText, String tempDescription,
                        String nightText, String feelLikeTempLow, double dayPrecipitationProbability,
                        double nightPrecipitationProbability, String title, ArrayList<WeatherParam> list1,
                        ArrayList<WeatherParam> list2) {
        this.cityId = cityId;
        this.dateText = dateText;
        this.timestamp = timestamp;
        this.sourceTime = sourceTime;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.sunHours = sunHours;
        this.moonrise = moonrise;
        this.moonset = moonset;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.dayWeatherType = dayWeatherType;
        this.dayWeatherIcon = dayWeatherIcon;
        this.nightWeatherType = nightWeatherType;
        this.nightWeatherIcon = nightWeatherIcon;
        this.tempDescription = tempDescription;
        this.nightText = nightText;
        this.text = dayText;
        this.dayPrecipitationProbability = dayPrecipitationProbability;
        this.title = title;
        this.items = list1;

        // The key uses whole seconds: cityId 2 and timestamp 1,700,000,000,999 give
        // "Daily-2-1700000000".
        key = "Daily-" + cityId + '-' + (timestamp / 1000);
        // Valid items come first, ordered by sort then type; invalid items compare as equal, and
        // since Collections.sort is stable they keep their input order after the valid ones.
        Collections.sort(list1, WeatherParam.ASC_SORT);
        for (WeatherParam param : list1) {
            itemsByType.put(param.type, param);
            if (param.sourceType1 != 0 && param.sourceType0 != 0 && param.sort > 0) {
                validItems.add(param);
            }
        }
        // Runs after the valid list is complete, because removal depends on whether the localized
        // text is present anywhere in it.
        WeatherParam.removeDuplicates(validItems);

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
        // Expiry is measured from the forecast timestamp: a day stamped 1,700,000,000,000 expires
        // once the clock passes 1,700,086,400,000, that is 86,400,000 ms later.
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
        // Items, temperatures and texts are ignored, so two parses of the same day from the same
        // source time are equal even when their items differ.
        return cityId == daily.cityId && timestamp == daily.timestamp &&
                sourceTime == daily.sourceTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityId, timestamp, sourceTime);
    }
}
