/*
 * Implements CityDataDao by hand on Room's runtime helpers. Writes go through insert and update
 * adapters built once in the constructor. Reads acquire a pooled query, run it through DBUtil,
 * copy each cursor row into a new _CityDataEntity, and then close the cursor and release the
 * query. Insert and update share bindColumns, so parameters 1 to 15 are bound the same way for
 * both, and update adds only its key as parameter 16. The column order in the SQL strings, in
 * bindColumns and in loadAll must stay in step with one another.
 */
package app.weather.lib.data.storage.city;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * CityDataDao over _RoomDb. Every write runs in its own transaction. Values are always bound as
 * parameters, in the column order of the CREATE TABLE statement in _RoomDb_Impl.
 */
public final class CityDataDaoImpl implements CityDataDao {
    /**
     * Every adapter and query in this class runs against this one database.
     */
    public final RoomDatabase database;

    /**
     * Its SQL is INSERT OR REPLACE, so inserting a cityId that already exists replaces the whole
     * row.
     */
    public final EntityInsertionAdapter<_CityDataEntity> insertAdapter;

    /**
     * Its SQL is UPDATE OR ABORT, so a constraint conflict aborts the statement, and a cityId with
     * no row updates zero rows.
     */
    public final EntityDeletionOrUpdateAdapter<_CityDataEntity> updateAdapter;

    /**
     * Binds the cityId of the row to delete at index 1.
     */
    public final SharedSQLiteStatement deleteStatement;

    public CityDataDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<_CityDataEntity>(database) {
            @Override
            public String createQuery() {
                // The 15 placeholders follow the column list in order and are filled by
                // bindColumns.
                return "INSERT OR REPLACE INTO `_CityDataEntity` (`cityId`,`sort`,`cityName`,`isLocatedCity`,`timezoneGmtOffset`,`adminName`,`countryName`,`regionName`,`latitude`,`longitude`,`cityKey`,`Accu_CityKey`,`WorldWeatherOnline_CityKey`,`WeatherBit_CityKey`,`settingsBytes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, _CityDataEntity value) {
                bindColumns(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<_CityDataEntity>(database) {
            @Override
            public String createQuery() {
                // cityId is in both the SET list and the WHERE clause, with the value taken from
                // the same entity each time, so an update never changes a row's key.
                return "UPDATE OR ABORT `_CityDataEntity` SET `cityId` = ?,`sort` = ?,`cityName` = ?,`isLocatedCity` = ?,`timezoneGmtOffset` = ?,`adminName` = ?,`countryName` = ?,`regionName` = ?,`latitude` = ?,`longitude` = ?,`cityKey` = ?,`Accu_CityKey` = ?,`WorldWeatherOnline_CityKey` = ?,`WeatherBit_CityKey` = ?,`settingsBytes` = ? WHERE `cityId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, _CityDataEntity value) {
                // Parameters 1 to 15 are the SET values, in the same order as in the insert.
                bindColumns(stmt, value);
                // The WHERE clause takes the 16th parameter.
                stmt.bindLong(16, value.cityId);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM _CityDataEntity WHERE cityId = ?";
            }
        };
    }

    /**
     * Binds the 15 columns to parameters 1 to 15. Null strings and bytes are bound as NULL.
     */
    public static void bindColumns(SupportSQLiteStatement stmt, _CityDataEntity value) {
        // cityId and sort are ints bound as SQLite integers, and loadAll reads them back with
        // getInt.
        stmt.bindLong(1, value.cityId);
        stmt.bindLong(2, value.sort);
        if (value.cityName == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.cityName);
        }
        // The boolean is stored as 1 or 0, and loadAll turns any non-zero value back into true.
        stmt.bindLong(4, value.isLocatedCity ? 1 : 0);
        // Stored as REAL, so a fractional offset such as 5.5 survives the round trip.
        stmt.bindDouble(5, value.timezoneGmtOffset);
        if (value.adminName == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.adminName);
        }
        if (value.countryName == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.countryName);
        }
        if (value.regionName == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.regionName);
        }
        // Latitude and longitude are plain doubles and can never be NULL.
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        if (value.cityKey == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.cityKey);
        }
        if (value.Accu_CityKey == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.Accu_CityKey);
        }
        if (value.WorldWeatherOnline_CityKey == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.WorldWeatherOnline_CityKey);
        }
        if (value.WeatherBit_CityKey == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.WeatherBit_CityKey);
        }
        if (value.settingsBytes == null) {
            stmt.bindNull(15);
        } else {
            // These are the JSON bytes of the extras map. A NULL here is what toCityData reads
            // back as null extras.
            stmt.bindBlob(15, value.settingsBytes);
        }
    }

    @Override
    public void insert(final _CityDataEntity entity) {
        // Room's check that no suspending transaction is open on this thread runs before the
        // transaction starts.
        database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block rolls the write back.
        database.beginTransaction();
        try {
            // Binds the entity through bindColumns and then executes the INSERT OR REPLACE.
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final _CityDataEntity entity) {
        database.assertNotSuspendingTransaction();
        // Same transaction pattern as insert: a throwing update is rolled back by endTransaction.
        database.beginTransaction();
        try {
            // handle returns the number of rows changed, which is ignored here, so a missing
            // cityId fails silently.
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<_CityDataEntity> loadAll() {
        // A pooled query with no arguments. It must be released, which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM _CityDataEntity", 0);
        database.assertNotSuspendingTransaction();
        // The last two arguments mean the result is not sorted and there is no cancellation
        // signal.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws here instead of returning wrong data.
            final int iCityId = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            final int iSort = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            final int iCityName = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            final int iIsLocatedCity = CursorUtil.getColumnIndexOrThrow(cursor, "isLocatedCity");
            final int iTimezoneGmtOffset = CursorUtil.getColumnIndexOrThrow(cursor, "timezoneGmtOffset");
            final int iAdminName = CursorUtil.getColumnIndexOrThrow(cursor, "adminName");
            final int iCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int iRegionName = CursorUtil.getColumnIndexOrThrow(cursor, "regionName");
            final int iLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int iLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int iCityKey = CursorUtil.getColumnIndexOrThrow(cursor, "cityKey");
            final int iAccuCityKey = CursorUtil.getColumnIndexOrThrow(cursor, "Accu_CityKey");
            final int iWwoCityKey = CursorUtil.getColumnIndexOrThrow(cursor, "WorldWeatherOnline_CityKey");
            final int iWeatherBitCityKey = CursorUtil.getColumnIndexOrThrow(cursor, "WeatherBit_CityKey");
            final int iSettingsBytes = CursorUtil.getColumnIndexOrThrow(cursor, "settingsBytes");
            // Sized to the cursor's row count. An empty table gives an empty list, never null.
            final List<_CityDataEntity> result = new ArrayList<_CityDataEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final _CityDataEntity item = new _CityDataEntity();
                item.cityId = cursor.getInt(iCityId);
                item.sort = cursor.getInt(iSort);
                // isNull is checked first for each nullable text column, so a NULL column stays a
                // null field.
                item.cityName = cursor.isNull(iCityName) ? null : cursor.getString(iCityName);
                // Mirrors bindColumns, which stored true as 1.
                item.isLocatedCity = cursor.getInt(iIsLocatedCity) != 0;
                item.timezoneGmtOffset = cursor.getDouble(iTimezoneGmtOffset);
                item.adminName = cursor.isNull(iAdminName) ? null : cursor.getString(iAdminName);
                item.countryName = cursor.isNull(iCountryName) ? null : cursor.getString(iCountryName);
                item.regionName = cursor.isNull(iRegionName) ? null : cursor.getString(iRegionName);
                item.latitude = cursor.getDouble(iLatitude);
                item.longitude = cursor.getDouble(iLongitude);
                item.cityKey = cursor.isNull(iCityKey) ? null : cursor.getString(iCityKey);
                item.Accu_CityKey = cursor.isNull(iAccuCityKey) ? null : cursor.getString(iAccuCityKey);
                item.WorldWeatherOnline_CityKey = cursor.isNull(iWwoCityKey) ? null : cursor.getString(iWwoCityKey);
                item.WeatherBit_CityKey = cursor.isNull(iWeatherBitCityKey) ? null : cursor.getString(iWeatherBitCityKey);
                // A NULL blob becomes null settingsBytes, which toCityData turns into null extras.
                item.settingsBytes = cursor.isNull(iSettingsBytes) ? null : cursor.getBlob(iSettingsBytes);
                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed before the pooled query goes back to the pool. Both steps run
            // even when reading throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public int count() {
        // Uses the same acquire, query and release pattern as loadAll.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM _CityDataEntity", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // count(*) always gives one row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // Released in finally, so a failed read still returns the query to the pool.
            statement.release();
        }
    }
}
