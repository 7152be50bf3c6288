/*
 * Concrete Room database for the single table _CityDataEntity at schema version 1.
 * createOpenHelper builds a delegate that creates, drops and checks that table and writes the
 * identity hash into room_master_table. It wraps the delegate in a framework SQLite helper built
 * from the configuration's context and name. The invalidation tracker watches the same table.
 * cityDataDao lazily builds one CityDataDaoImpl that all callers share.
 */
package fenvaro.lib.weather.weather_data.module_management.room_database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import android.content.Context;

import app.weather.lib.data.storage.city.CityDataDao;
import app.weather.lib.data.storage.city.CityDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class _RoomDb_Impl extends _RoomDb {
    public volatile CityDataDao cityDataDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty; a new table must also be
        // named here for change tracking to see it.
        HashMap<String, String> shadowTables = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "_CityDataEntity");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The first hash string must equal the value inserted into room_master_table in
        // createAllTables, because Room compares the stored identity hash when the database is
        // opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Columns, types and NOT NULL flags here must match the expectations built in
                // onValidateSchema, or validation fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `_CityDataEntity` (`cityId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `cityName` TEXT, `isLocatedCity` INTEGER NOT NULL, `timezoneGmtOffset` REAL NOT NULL, `adminName` TEXT, `countryName` TEXT, `regionName` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `cityKey` TEXT, `Accu_CityKey` TEXT, `WorldWeatherOnline_CityKey` TEXT, `WeatherBit_CityKey` TEXT, `settingsBytes` BLOB, PRIMARY KEY(`cityId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so running this again overwrites
                // the stored hash instead of failing on the key.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c55d9b157921f074bfbadd8606086c2')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // After the table is dropped, each registered callback is told about the
                // destructive migration; mCallbacks is null when none were registered.
                _db.execSQL("DROP TABLE IF EXISTS `_CityDataEntity`");
                if (_RoomDb_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = _RoomDb_Impl.this.mCallbacks.size(); _i < _size; _i++)
                        _RoomDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (_RoomDb_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = _RoomDb_Impl.this.mCallbacks.size(); _i < _size; _i++)
                        _RoomDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The handle is stored and the invalidation tracker initialised before user
                // callbacks run, so their writes are already tracked.
                _RoomDb_Impl.this.mDatabase = _db;
                _RoomDb_Impl.this.internalInitInvalidationTracker(_db);
                if (_RoomDb_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = _RoomDb_Impl.this.mCallbacks.size(); _i < _size; _i++)
                        _RoomDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // One entry per created column, 15 in all. The arguments are name, type, not-null
                // flag, primary-key position, default and creation source; only cityId has
                // position 1. Each flag mirrors the CREATE statement: cityName is TEXT without NOT
                // NULL, so its flag is false.
                final HashMap<String, TableInfo.Column> _columnsCityDataEntity = new HashMap<String, TableInfo.Column>(15);
                _columnsCityDataEntity.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 1, null, 1));
                _columnsCityDataEntity.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                _columnsCityDataEntity.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("isLocatedCity", new TableInfo.Column("isLocatedCity", "INTEGER", true, 0, null, 1));
                _columnsCityDataEntity.put("timezoneGmtOffset", new TableInfo.Column("timezoneGmtOffset", "REAL", true, 0, null, 1));
                _columnsCityDataEntity.put("adminName", new TableInfo.Column("adminName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("regionName", new TableInfo.Column("regionName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsCityDataEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsCityDataEntity.put("cityKey", new TableInfo.Column("cityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("Accu_CityKey", new TableInfo.Column("Accu_CityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("WorldWeatherOnline_CityKey", new TableInfo.Column("WorldWeatherOnline_CityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("WeatherBit_CityKey", new TableInfo.Column("WeatherBit_CityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("settingsBytes", new TableInfo.Column("settingsBytes", "BLOB", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCityDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCityDataEntity = new HashSet<>(0);
                final TableInfo _infoCityDataEntity = new TableInfo("_CityDataEntity", _columnsCityDataEntity, _foreignKeysCityDataEntity, _indicesCityDataEntity);
                // TableInfo.read reads the schema actually on disk, and equals compares columns,
                // foreign keys and indices. Any difference returns false with the expected and
                // found descriptions, and Room treats that as a failed open.
                final TableInfo _existingCityDataEntity = TableInfo.read(_db, "_CityDataEntity");
                if (!_infoCityDataEntity.equals(_existingCityDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "_CityDataEntity(fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity).\n"
                            + " Expected:\n" + _infoCityDataEntity + "\n"
                            + " Found:\n" + _existingCityDataEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }
        }, "1c55d9b157921f074bfbadd8606086c2", "4e02b5d71aba93180907f18a60447be4");
        final Context context = configuration.context;
        final String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Any factory of another type in the configuration makes this cast throw
        // ClassCastException.
        final FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory;
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Removes every row but keeps the table; getWritableDatabase opens the database first if
        // needed.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `_CityDataEntity`");
    }

    @Override
    public CityDataDao cityDataDao() {
        // Double-checked locking: the volatile field lets later calls return without the lock, and
        // the re-check inside synchronized makes concurrent first calls create only one instance.
        if (cityDataDao != null) {
            return cityDataDao;
        } else {
            synchronized (this) {
                if (cityDataDao == null) {
                    cityDataDao = new CityDataDaoImpl(this);
                }
                return cityDataDao;
            }
        }
    }
}
