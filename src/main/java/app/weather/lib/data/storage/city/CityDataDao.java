/*
 * Declares the four operations on the city table: read all rows, insert with replace on conflict,
 * update by key, and count rows.
 */
package app.weather.lib.data.storage.city;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity;

import java.util.List;

/**
 * Access to the _CityDataEntity table. CityDataDaoImpl is written by hand in the shape Room
 * generates, so the annotations here only document the SQL it runs.
 */
@Dao
public interface CityDataDao {

    @Query("SELECT * FROM _CityDataEntity")
    List<_CityDataEntity> loadAll();

    /**
     * An insert whose key already exists overwrites the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(_CityDataEntity entity);

    /**
     * Room matches the row by its primary key. An entity whose key has no row changes nothing.
     */
    @Update
    void update(_CityDataEntity entity);

    @Query("SELECT count(*) FROM _CityDataEntity")
    int count();
}
