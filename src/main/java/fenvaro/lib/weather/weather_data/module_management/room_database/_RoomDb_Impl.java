package fenvaro.lib.weather.weather_data.module_management.room_database;

import a.t.f_2;
import a.t.h_2;
import a.v.a.f.d_2;

import android.content.Context;

import app.weather.lib.data.storage.city.CityDataDao;
import app.weather.lib.data.storage.city.CityDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Builds the _CityDataEntity table and checks that the stored schema matches it.
 */
public final class _RoomDb_Impl extends _RoomDb {
    /**
     * volatile lets the unlocked read in cityDataDao see a fully built DAO published inside the
     * lock.
     */
    public volatile CityDataDao cityDataDao;

    @Override
    public f_2 e() {
        HashMap<String, String> shadowTables = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // _CityDataEntity is the only table listed; there are no shadow tables or views.
        return new f_2(this, shadowTables, viewTables, "_CityDataEntity");
    }

    @Override
    public a.v.a.c_2 f(final a.t.a_2 configuration) {
        // The first hash string at the end is the same value inserted into room_master_table; the
        // two must stay equal when the schema changes.
        final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
            @Override
            public void a(final a.v.a.b_2 _db) {
                final a.v.a.f.a_2 frameworkDb = (a.v.a.f.a_2) _db;
                // Columns, types and NOT NULL flags here must match the expectations built in g,
                // or validation fails.
                frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS `_CityDataEntity` (`cityId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `cityName` TEXT, `isLocatedCity` INTEGER NOT NULL, `timezoneGmtOffset` REAL NOT NULL, `adminName` TEXT, `countryName` TEXT, `regionName` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `cityKey` TEXT, `Accu_CityKey` TEXT, `WorldWeatherOnline_CityKey` TEXT, `WeatherBit_CityKey` TEXT, `settingsBytes` BLOB, PRIMARY KEY(`cityId`))");
                frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, so running this again leaves only one
                // hash.
                frameworkDb.d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c55d9b157921f074bfbadd8606086c2')");
            }

            @Override
            public void b(final a.v.a.b_2 _db) {
                final a.v.a.f.a_2 frameworkDb = (a.v.a.f.a_2) _db;
                // Drops the table, discarding every stored city.
                frameworkDb.d.execSQL("DROP TABLE IF EXISTS `_CityDataEntity`");
                if (_RoomDb_Impl.this.g != null)
                    for (int _i = 0, _size = _RoomDb_Impl.this.g.size(); _i < _size; _i++)
                        Objects.requireNonNull(_RoomDb_Impl.this.g.get(_i));
            }

            @Override
            public void c(final a.v.a.b_2 _db) {
                if (_RoomDb_Impl.this.g != null)
                    for (int _i = 0, _size = _RoomDb_Impl.this.g.size(); _i < _size; _i++)
                        Objects.requireNonNull(_RoomDb_Impl.this.g.get(_i));
            }

            @Override
            public void d(final a.v.a.b_2 _db) {
                _RoomDb_Impl.this.a_5 = _db;
                _RoomDb_Impl.this.i(_db);
                if (_RoomDb_Impl.this.g != null)
                    for (int _i = 0, _size = _RoomDb_Impl.this.g.size(); _i < _size; _i++)
                        _RoomDb_Impl.this.g.get(_i).a(_db);
            }

            @Override
            public void f(final a.v.a.b_2 _db) {
                a.t.m.b_2.a(_db);
            }

            @Override
            public h_2.b_2 g(final a.v.a.b_2 _db) {
                // Each entry mirrors one column of the CREATE TABLE statement. The boolean is true
                // exactly for the NOT NULL columns, and only cityId, the primary key, has 1 as its
                // fourth argument.
                final HashMap<String, a.t.m.c_2.a_2> _columnsCityDataEntity = new HashMap<String, a.t.m.c_2.a_2>(15);
                _columnsCityDataEntity.put("cityId", new a.t.m.c_2.a_2("cityId", "INTEGER", true, 1, null, 1));
                _columnsCityDataEntity.put("sort", new a.t.m.c_2.a_2("sort", "INTEGER", true, 0, null, 1));
                _columnsCityDataEntity.put("cityName", new a.t.m.c_2.a_2("cityName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("isLocatedCity", new a.t.m.c_2.a_2("isLocatedCity", "INTEGER", true, 0, null, 1));
                _columnsCityDataEntity.put("timezoneGmtOffset", new a.t.m.c_2.a_2("timezoneGmtOffset", "REAL", true, 0, null, 1));
                _columnsCityDataEntity.put("adminName", new a.t.m.c_2.a_2("adminName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("countryName", new a.t.m.c_2.a_2("countryName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("regionName", new a.t.m.c_2.a_2("regionName", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("latitude", new a.t.m.c_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsCityDataEntity.put("longitude", new a.t.m.c_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsCityDataEntity.put("cityKey", new a.t.m.c_2.a_2("cityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("Accu_CityKey", new a.t.m.c_2.a_2("Accu_CityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("WorldWeatherOnline_CityKey", new a.t.m.c_2.a_2("WorldWeatherOnline_CityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("WeatherBit_CityKey", new a.t.m.c_2.a_2("WeatherBit_CityKey", "TEXT", false, 0, null, 1));
                _columnsCityDataEntity.put("settingsBytes", new a.t.m.c_2.a_2("settingsBytes", "BLOB", false, 0, null, 1));
                // No foreign keys or indices are expected, so adding one to the table means adding
                // it here too.
                final HashSet<a.t.m.c_2.b_2> _foreignKeysCityDataEntity = new HashSet<a.t.m.c_2.b_2>(0);
                final HashSet<a.t.m.c_2.d_2> _indicesCityDataEntity = new HashSet<>(0);
                final a.t.m.c_2 _infoCityDataEntity = new a.t.m.c_2("_CityDataEntity", _columnsCityDataEntity, _foreignKeysCityDataEntity, _indicesCityDataEntity);
                final a.t.m.c_2 _existingCityDataEntity = a.t.m.c_2.a(_db, "_CityDataEntity");
                // Any difference, such as a column added to the CREATE TABLE but not to the map
                // above, returns false with both descriptions.
                if (!_infoCityDataEntity.equals(_existingCityDataEntity)) {
                    return new h_2.b_2(false, "_CityDataEntity(fenvaro.lib.weather.weather_data.module_management.room_database._CityDataEntity).\n"
                            + " Expected:\n" + _infoCityDataEntity + "\n"
                            + " Found:\n" + _existingCityDataEntity);
                }
                return new h_2.b_2(true, null);
            }

            @Override
            public void e(final a.v.a.b_2 _db) {
            }
        }, "1c55d9b157921f074bfbadd8606086c2", "4e02b5d71aba93180907f18a60447be4");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Only the context is checked; name is passed on as given.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final d_2 factory = (d_2) configuration.a;
        return new a.v.a.f.c_2(context, name, _openCallback);
    }

    @Override
    public CityDataDao cityDataDao() {
        // Once the DAO is set, the lock is skipped. The second check inside the lock stops two
        // threads from each building a CityDataDaoImpl.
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
