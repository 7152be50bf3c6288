/*
 * Reads, inserts, updates and counts saved cities through the DAO of one Room database, and
 * converts each row to and from CityData with the two static mappers. Reads go row, then
 * toCityData, then the caller's list. Writes go CityData, then toEntity, then insert or update. A
 * new field must be added to both mappers, or it is lost on the next save and load. The extras map
 * is the only field that changes form: it is stored as UTF-8 JSON bytes in one column.
 */
package app.weather.data.remote;

import androidx.room.Room;

import app.lifeindex.cache.CityData;
import app.weather.data.WeatherDataHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity;
import fenvaro.lib.weather.weather_data.module_management.room_database._RoomDb;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the cities in the Room database _RoomDb. Field mapping between CityData and a row:
 * regionId-sort, isFavorite-isLocatedCity, timezoneOffset-timezoneGmtOffset, province-adminName,
 * country-countryName, district-regionName, extras-settingsBytes (the map as JSON), the rest by
 * name.
 */
public class WeatherFetcherImpl implements WeatherFetcher {
    /**
     * Room uses this as the database file name, so a different value opens a different, empty
     * database.
     */
    public static final String DATABASE_NAME = "database.fenvaro.weatherdata.2021";

    /**
     * Main-thread queries are allowed because the city count is read on the main thread while the
     * list is still empty.
     */
    public final _RoomDb appDatabase = Room.databaseBuilder(WeatherDataHolder.application, _RoomDb.class, DATABASE_NAME)
            .allowMainThreadQueries()
            .build();

    @Override
    public ArrayList<CityData> loadAllCities() {
        // Rows come back in whatever order the DAO returns them; nothing here sorts them.
        List<_CityDataEntity> entities = appDatabase.cityDataDao().loadAll();
        // Sized up front to the row count, so the list never grows while it is filled.
        ArrayList<CityData> cities = new ArrayList<>(entities.size());
        for (_CityDataEntity entity : entities) {
            cities.add(toCityData(entity));
        }
        return cities;
    }

    @Override
    public void saveCity(CityData cityData) {
        // The whole row comes from toEntity, so any field not set on cityData is written as that
        // field's default.
        appDatabase.cityDataDao().insert(toEntity(cityData));
    }

    @Override
    public void updateCity(CityData cityData) {
        // Uses the same mapping as saveCity, so the stored row ends up mirroring cityData exactly.
        appDatabase.cityDataDao().update(toEntity(cityData));
    }

    @Override
    public int countCities() {
        return appDatabase.cityDataDao().count();
    }

    public static CityData toCityData(_CityDataEntity entity) {
        // Stays null when the column is NULL, so CityData receives null extras rather than an
        // empty map.
        HashMap<String, String> extras = null;
        if (entity.settingsBytes != null) {
            // The bytes are decoded as UTF-8, the same charset toEntity uses to encode them, and
            // then parsed as a string-to-string JSON object.
            extras = new Gson().fromJson(new String(entity.settingsBytes, StandardCharsets.UTF_8),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
        }
        return new CityData(
                entity.cityId,
                entity.sort,
                entity.cityName,
                entity.isLocatedCity,
                entity.timezoneGmtOffset,
                entity.adminName,
                entity.countryName,
                entity.regionName,
                entity.latitude,
                entity.longitude,
                entity.cityKey,
                entity.Accu_CityKey,
                entity.WorldWeatherOnline_CityKey,
                entity.WeatherBit_CityKey,
                extras);
    }

    /**
     * The exact mirror of toCityData. Every assignment here has a partner there, so a row written
     * and read back gives the same values.
     */
    public static _CityDataEntity toEntity(CityData cityData) {
        _CityDataEntity entity = new _CityDataEntity();
        entity.cityId = cityData.cityId;
        entity.sort = cityData.regionId;
        entity.cityName = cityData.cityName;
        entity.isLocatedCity = cityData.isFavorite;
        entity.timezoneGmtOffset = cityData.timezoneOffset;
        entity.adminName = cityData.province;
        entity.countryName = cityData.country;
        entity.regionName = cityData.district;
        entity.latitude = cityData.latitude;
        entity.longitude = cityData.longitude;
        entity.cityKey = cityData.cityKey;
        entity.Accu_CityKey = cityData.accuCityKey;
        entity.WorldWeatherOnline_CityKey = cityData.worldWeatherOnlineCityKey;
        entity.WeatherBit_CityKey = cityData.weatherBitCityKey;
        // An empty map is stored as NULL.
        HashMap<String, String> extras = cityData.getExtras();
        // Example: extras {"unit":"c"} is stored as the UTF-8 bytes of that JSON text. An empty
        // map is stored as NULL and comes back from toCityData as null extras.
        entity.settingsBytes = extras.isEmpty() ? null : new Gson().toJson(extras).getBytes(StandardCharsets.UTF_8);
        return entity;
    }
}
