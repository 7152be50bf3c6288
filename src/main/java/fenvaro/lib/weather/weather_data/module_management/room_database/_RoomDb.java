/*
 * Abstract Room database whose only DAO accessor, cityDataDao, is implemented by the generated
 * subclass.
 */
package fenvaro.lib.weather.weather_data.module_management.room_database;

import androidx.room.RoomDatabase;

import app.weather.lib.data.storage.city.CityDataDao;

public abstract class _RoomDb extends RoomDatabase {

    public abstract CityDataDao cityDataDao();
}
