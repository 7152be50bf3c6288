/*
 * Plain Room entity whose public fields are read and written directly; cityId alone is the primary
 * key, so no two rows share an id.
 */
package fenvaro.lib.weather.weather_data.module_management.room_database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored city: a row of the _CityDataEntity table that _RoomDb_Impl creates. Field names are
 * the column names, so a change here needs the same change in _RoomDb_Impl and CityDataDaoImpl.
 */
@Entity
public class _CityDataEntity {

    @PrimaryKey
    public int cityId;

    public int sort;

    public String cityName;

    public boolean isLocatedCity;

    public double timezoneGmtOffset;

    public String adminName;
    public String countryName;
    public String regionName;

    public double latitude;
    public double longitude;

    public String cityKey;
    public String Accu_CityKey;
    public String WorldWeatherOnline_CityKey;
    public String WeatherBit_CityKey;

    /**
     * Stored as a blob; its layout is set by the code that writes it.
     */
    public byte[] settingsBytes;
}
