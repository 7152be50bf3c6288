/*
 * Holds the fixed description of one city: identifiers, names, coordinates, per-provider lookup
 * keys and a UTC offset from which a TimeZone is built once in the constructor. Every field is
 * final and set in the constructor; the only mutable state is the extras map, which is filled from
 * the caller's map and handed out as copies by getExtras. Two instances are equal when their
 * cityId matches, so a snapshot with changed names or keys still equals the earlier one.
 */
package app.lifeindex.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 城市基础信息实体类
 */
public class CityData {

    /**
     * Sole identity of the object: equals and hashCode look at nothing else.
     */
    public final int cityId;
    public final int regionId;

    public final String cityName;
    public final boolean isFavorite;
    /**
     * Offset from UTC in hours, possibly fractional or negative; the constructor turns it into
     * timeZone.
     */
    public final double timezoneOffset;

    public final String province;
    public final String country;
    public final String district;

    public final double latitude;
    public final double longitude;

    public final String accuCityKey;
    public final String worldWeatherOnlineCityKey;
    public final String weatherBitCityKey;
    /**
     * WorldWeatherOnlineDataSource uses this key to name the city's cache directory.
     */
    public final String cityKey;

    public final TimeZone timeZone;
    /**
     * Filled in the constructor and read through getExtras, which copies it while holding the
     * map's lock.
     */
    public final HashMap<String, String> extras = new HashMap<>();

    public CityData(int cityId, int regionId, String cityName, boolean isFavorite, double timezoneOffset, String province,
                    String country, String district, double latitude, double longitude, String cityKey,
                    String accuCityKey, String worldWeatherOnlineCityKey, String weatherBitCityKey,
                    HashMap<String, String> extraInfo) {
        this.cityId = cityId;
        this.regionId = regionId;
        this.cityName = cityName;
        this.isFavorite = isFavorite;
        this.timezoneOffset = timezoneOffset;

        this.province = province;
        this.country = country;
        this.district = district;

        this.latitude = latitude;
        this.longitude = longitude;

        this.accuCityKey = accuCityKey;
        this.worldWeatherOnlineCityKey = worldWeatherOnlineCityKey;
        this.weatherBitCityKey = weatherBitCityKey;
        this.cityKey = cityKey;

        // The sign is handled separately so hour and minute come from the magnitude; fractional
        // hours become minutes by truncation, so 5.5 gives hour 5, minute 30 and the ID GMT+05:30,
        // and -3.75 gives GMT-03:45.
        double absTimezone = timezoneOffset >= 0 ? timezoneOffset : -timezoneOffset;
        int hour = (int) absTimezone;
        int minute = (int) ((absTimezone - hour) * 60);
        // Locale.US keeps the digits ASCII whatever the device locale, so the ID stays in the
        // GMT+hh:mm form TimeZone parses.
        String offset = String.format(Locale.US, "%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute));
        offset = "GMT" + (timezoneOffset >= 0 ? "+" + offset : "-" + offset);
        TimeZone tz = TimeZone.getTimeZone(offset);
        timeZone = tz != null ? tz : TimeZone.getDefault();

        // A null map leaves extras empty; mappings are copied, so later changes to the caller's
        // map do not reach this object.
        if (extraInfo != null) {
            extras.putAll(extraInfo);
        }
    }

    /**
     * Returns a copy taken while holding the lock on extras, so callers can change the result
     * without touching this object.
     */
    public HashMap<String, String> getExtras() {
        synchronized (extras) {
            return new HashMap<>(extras);
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CityData.class != o.getClass()) {
            return false;
        }
        CityData cityData = (CityData) o;
        return cityId == cityData.cityId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityId);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the id, the name and the four provider keys.
        return "CityData{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", cityKey='" + cityKey + '\'' +
                ", _Accu_CityKey='" + accuCityKey + '\'' +
                ", _WorldWeatherOnline_CityKey='" + worldWeatherOnlineCityKey + '\'' +
                ", _WeatherBit_CityKey='" + weatherBitCityKey + '\'' +
                '}';
    }
}
