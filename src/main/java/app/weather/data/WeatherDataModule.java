/*
 * Keeps the process-wide list of cities and their weather, backed by the WeatherFetcher store in
 * dataSource, and reports changes through LiveData fields and listeners. init creates the fetcher
 * and then, on the executor, moves cities out of two older SQLite databases into the store before
 * calling reloadCities. reloadCities rebuilds a WeatherData for every stored city, swaps the new
 * set into cityList and posts an INIT event. dataLock together with the loading flag orders
 * reloads, source changes and additions, and waitWhileLoading lets a caller wait for a running
 * load. City ids come from a preferences counter guarded by idLock, and getTopCityList2 caches a
 * country-sorted list of top cities read from assets.
 */
package app.weather.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;

import common.util.text.log.LogBuilder;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.CityInfo;
import app.weather.provider.key.ApiKeyProviderImpl;
import app.weather.cache.CacheSet;
import app.storage.file.JsonStore;
import app.weather.data.remote.WeatherFetcher;
import app.weather.data.remote.WeatherFetcherImpl;
import app.weather.lib.data.storage.city.CityDataDaoImpl;
import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;
import fenvaro.lib.weather.weather_data_api.bean.top_city._JsonLocalTopCityBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class WeatherDataModule
{
    private static final String TAG = "WeatherDataModule";

    /**
     * Every read and write takes this list's own monitor, and callers elsewhere should iterate the
     * copy from getCityList. It is re-sorted with CityOrderComparator after each reload and after
     * each addCity.
     */
    public static final ArrayList<WeatherData> cityList = new ArrayList<>();
    /**
     * Gets type -1 when a load starts, and INIT, ADD or REPLACE_LOCATED_CITY when a change has
     * landed. postValue is used because these events are raised on worker threads.
     */
    public static final MutableLiveData<RefreshEvent> refreshState = new MutableLiveData<>();
    /**
     * Percent from 0 to 100 of cities built during reloadCities. 100 is posted again once the
     * builds end, before the swap into cityList.
     */
    public static final MutableLiveData<Integer> loadProgress = new MutableLiveData<>();

    /**
     * Main-looper handler, used by the repeating task that init posts.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor in addListener and removeListener. Being a HashSet, registering
     * the same listener twice leaves one entry.
     */
    public static final HashSet<WeatherDataModule.CityChangeListener> listeners = new HashSet<>();

    /**
     * Stores a new data source code and rebuilds every city with it on the calling thread, which
     * blocks until all cities are built. dataLock is held throughout, so this cannot interleave
     * with addCity or another reload. A code outside the three known ones is still stored, and
     * getDataSource then reads it back as WWO.
     */
    public static void setDataSource(int datasource) {
        synchronized (dataLock) {
            // Compared with the normalised value from getDataSource, so storing WWO over an
            // unknown stored code also returns here.
            if (datasource == getDataSource()) {
                return;
            }

            // Runs only once the holder is initialized. The notifier runs as a later message on
            // the main thread, not inside this call.
            if (WeatherDataHolder.initialized) {
                new Handler(Looper.getMainLooper()).post(new DataSourceChangeNotifier());
            }

            // 保存数据源
            WeatherDataHolder.getPreferences().edit().putInt("datasource", datasource).apply();

            // 并利用新数据源刷新数据
            reloadCities(false);
        }
    }

    /**
     * Told on the main thread of every city's data updates, after the city's own callbacks:
     * onCityAdded when the data of the flags (WeatherData's DATA_* bits) was updated, onCityRemoved
     * when updating it failed.
     */
    public static interface CityChangeListener
    {
        void onCityAdded(WeatherData weatherData, int flags);

        void onCityRemoved(WeatherData weatherData, int flags);
    }


    /**
     * Replaced by each reloadCities with one built for the source code then in force. It is handed
     * to every WeatherData made afterwards, addCity's included.
     */
    public static CacheSet currentLoader;

    /**
     * Moves cities from the two legacy databases into dataSource, with one MigrateHelper per
     * database.
     */
    public static final class CityMigrator
    {
        // AccuWeather 旧数据库
        public static final MigrateHelper cityIdMigrator = new AccuMigrateHelper();

        // WorldWeatherOnline 旧数据库
        public static final MigrateHelper wwoMigrator = new WwoMigrateHelper();

        /**
         * Runs on init's executor thread before the first reload. Each record is deleted from the
         * old database right after it is saved to the new store, so records not yet reached stay
         * in the old file. Once the loop ends, the old file is closed and deleted.
         */
        public static void migrate(MigrateHelper helper, String version)
        {
            Log.d(TAG, "startMigrate: start");

            // 数据库文件不存在,取消升级这部分
            if (helper.isDatabaseMissing()) {
                Log.d(TAG, "startMigrate:return: isDatabaseFileNotExist==true:" + version);
                return;
            }

            // 从旧有数据库获取出所有城市
            ArrayList<OldCityRecord> oldCities = helper.getOldCities();
            // null means the read failed. The old file is left in place and the failure is logged
            // under the version tag that init passes.
            if (oldCities == null) {
                Log.d(TAG, "startMigrate:return: getOldCityList==null:" + version);
                WeatherDataHolder.log("WeatherDataMigrate", version, "MigrateFailed");
                return;
            }

            // 将其逐个保存至新数据源,并删除旧数据库
            for (OldCityRecord record : oldCities) {
                int cityId = record.cityId;
                synchronized (idLock) {
                    // Raises the id counter past every migrated id, so later ids from
                    // generateCityId start above them. For example, a counter of 1 and records
                    // with ids 3 and 7 leave it at 8, whatever the record order. idLock keeps this
                    // from racing generateCityId.
                    if (WeatherDataHolder.getPreferences().getInt("newCityId", 1) <= cityId) {
                        WeatherDataHolder.getPreferences().edit().putInt("newCityId", cityId + 1).apply();
                    }
                }

                // Filled field by field from the record's CityInfo. addCity uses the same argument
                // order for cities it creates.
                CityData cityUnit = new CityData(
                        record.cityId,
                        record.sort,
                        record.cityInfo.nameEn,
                        record.isLocated,
                        record.cityInfo.altitude,
                        record.cityInfo.localName,
                        record.cityInfo.region,
                        record.cityInfo.state,
                        record.cityInfo.latitude,
                        record.cityInfo.longitude,
                        record.cityInfo.timeZoneId,
                        record.cityInfo.postalCode,
                        null,
                        null,
                        null);
                dataSource.saveCity(cityUnit);

                helper.deleteRecord(record.cityId);

                LogBuilder.appendAndLog(new StringBuilder().append("startMigrate: saveCity:"), record.cityInfo.nameEn, TAG);
            }

            // Reached even if some deleteRecord calls failed, because deleteRecord only logs its
            // errors, so the whole old file is removed anyway.
            helper.cleanupDatabase();

            WeatherDataHolder.log("WeatherDataMigrate", version, "MigrateSucceed");
        }

        /**
         * Looks the column up by its bare name first, then wrapped in backticks. When neither form
         * matches, getColumnIndexOrThrow throws IllegalArgumentException.
         */
        public static int getColumnIndexSafe(Cursor cursor, String columnName)
        {
            int index = cursor.getColumnIndex(columnName);
            if (index < 0) {
                index = cursor.getColumnIndexOrThrow("`" + columnName + "`");
            }
            return index;
        }


        /**
         * One row read from a legacy database, in the shape migrate needs to build a CityData.
         */
        public static class OldCityRecord
        {
            public int cityId;
            public boolean isLocated;
            public int sort;

            public CityInfo cityInfo;

            @Override
            public String toString()
            {
                return LogBuilder.start("unit:")
                        .append(cityId)
                        .append("-")
                        .append(cityInfo.nameEn)
                        .toString();
            }
        }


        /**
         * migrate calls these in this order: isDatabaseMissing, then getOldCities, then
         * deleteRecord once per record, then cleanupDatabase last.
         */
        public interface MigrateHelper
        {
            boolean isDatabaseMissing();

            ArrayList<OldCityRecord> getOldCities();

            void deleteRecord(int cityId);

            void cleanupDatabase();
        }

        /**
         * Reads the legacy CityEntity table in which each city is identified by cityEntityId.
         */
        public static class WwoMigrateHelper implements MigrateHelper
        {
            /**
             * Created lazily by getHelper. cleanupDatabase closes it but does not clear the field.
             */
            public SQLiteOpenHelper dbHelper;

            @Override
            public boolean isDatabaseMissing()
            {
                // Checks only for the file. Opening it through getHelper would create an empty
                // database with an empty table.
                return !WeatherDataHolder.application
                        .getDatabasePath("database.fenvaro.worldweatheroline.200803")
                        .exists();
            }

            @Override
            public ArrayList<OldCityRecord> getOldCities()
            {
                // Only the query below sits inside the try, so an exception while opening the
                // database goes straight to the caller.
                SQLiteDatabase db = getHelper().getReadableDatabase();
                try {
                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery("SELECT * FROM CityEntity", new String[0]);
                        if (cursor == null) {
                            return null;
                        }

                        // Each lookup throws if its column is absent, and the outer catch turns
                        // that into a null result.
                        int iC00 = getColumnIndexSafe(cursor, "cityEntityId");
                        int iC01 = getColumnIndexSafe(cursor, "lat");
                        int iC02 = getColumnIndexSafe(cursor, "lon");
                        int iC11 = getColumnIndexSafe(cursor, "isLocatedCity");
                        int iC12 = getColumnIndexSafe(cursor, "sort");
                        int iC20 = getColumnIndexSafe(cursor, "cityNameRenamed");
                        int iC21 = getColumnIndexSafe(cursor, "cityNameOrigin");
                        int iC22 = getColumnIndexSafe(cursor, "cityCountryName");
                        int iC23 = getColumnIndexSafe(cursor, "cityRegionName");
                        int iC30 = getColumnIndexSafe(cursor, "utcOffset");

                        ArrayList<OldCityRecord> cityList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            OldCityRecord oldCity = new OldCityRecord();
                            oldCity.cityId = cursor.getInt(iC00);
                            oldCity.isLocated = cursor.getInt(iC11) != 0;
                            oldCity.sort = cursor.getInt(iC12);

                            oldCity.cityInfo = new CityInfo();
                            oldCity.cityInfo.nameEn = cursor.getString(iC20);
                            // The renamed name wins. The original name is used when the renamed
                            // one is null or empty.
                            if (TextUtils.isEmpty(oldCity.cityInfo.nameEn)) {
                                oldCity.cityInfo.nameEn = cursor.getString(iC21);
                            }

                            oldCity.cityInfo.region = cursor.getString(iC22);
                            oldCity.cityInfo.state = cursor.getString(iC23);

                            // utcOffset is carried in the altitude field.
                            oldCity.cityInfo.altitude = cursor.getDouble(iC30);
                            oldCity.cityInfo.latitude = cursor.getDouble(iC01);
                            oldCity.cityInfo.longitude = cursor.getDouble(iC02);
                            // Built from the coordinates at three decimals, for example 12.3456
                            // and -7.8 give migrate-12.346--7.800.
                            oldCity.cityInfo.timeZoneId = "migrate-" + String.format(Locale.US, "%.3f-%.3f", oldCity.cityInfo.latitude, oldCity.cityInfo.longitude);
                            oldCity.cityInfo.postalCode = null;

                            cityList.add(oldCity);
                        }

                        return cityList;
                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "_WwoMigrateHelper.getOldCityList: ", e);
                    return null;
                }
                finally {
                    // Runs on both the success and the failure path. The inner finally has already
                    // closed the cursor by then.
                    db.close();
                }
            }

            /**
             * Deletes one city row inside its own transaction, then closes the database, so each
             * call reopens it through the helper. Errors are only logged. The transaction is then
             * left unmarked, so endTransaction rolls it back.
             */
            @Override
            public void deleteRecord(int cityId)
            {
                SQLiteDatabase db = getHelper().getWritableDatabase();
                SQLiteStatement s = db.compileStatement("DELETE FROM `CityEntity` WHERE cityEntityId = (" + cityId + ")");
                db.beginTransaction();
                try {
                    s.executeUpdateDelete();
                    db.setTransactionSuccessful();
                }
                catch (Exception e) {
                    Log.e(TAG, "_WwoMigrateHelper.deleteRecord: " + cityId, e);
                }
                finally {
                    s.close();
                    db.endTransaction();
                    db.close();
                }
            }

            /**
             * Synchronized on the helper, like countOldCities, so a count cannot run while the
             * file is being closed and deleted.
             */
            @Override
            public synchronized void cleanupDatabase()
            {
                if (dbHelper != null) {
                    dbHelper.close();
                }
                WeatherDataHolder.application
                        .getDatabasePath("database.fenvaro.worldweatheroline.200803")
                        .delete();
            }

            /**
             * getCityCount uses this while cityList is empty. It returns 0 when the file is
             * absent, without creating the file, and also 0 when the query throws, since every
             * Throwable is swallowed.
             */
            public synchronized int countOldCities()
            {
                if (!WeatherDataHolder.application
                        .getDatabasePath("database.fenvaro.worldweatheroline.200803")
                        .exists()) {
                    return 0;
                }

                // Logged only when a count is actually read from an existing file.
                WeatherDataHolder.log("QueryCityCountWhenMigrating", "WorldWeatherOnline", "1");

                int count = 0;
                try {
                    SQLiteDatabase db = getHelper().getReadableDatabase();
                    Cursor cursor = db.rawQuery("SELECT count() FROM CityEntity", new String[0]);
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                    cursor.close();
                }
                catch (Throwable ignored) {
                }
                return count;
            }

            /**
             * Builds the helper on first use at schema version 2. onCreate makes the table only
             * for a newly created file, and onUpgrade does nothing.
             */
            public final SQLiteOpenHelper getHelper()
            {
                if (dbHelper == null) {
                    dbHelper = new SQLiteOpenHelper(WeatherDataHolder.application, "database.fenvaro.worldweatheroline.200803", null, 2)
                    {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`databaseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityEntityId` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastCurrentWeatherEntityId` INTEGER NOT NULL, `lastDailyWeatherEntityId` INTEGER NOT NULL, `lastHourlyWeatherEntityId` INTEGER NOT NULL, `isLocatedCity` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `cityNameRenamed` TEXT, `cityNameOrigin` TEXT, `cityCountryName` TEXT, `cityRegionName` TEXT, `utcOffset` REAL NOT NULL, `field1` TEXT, `field2` TEXT, `field3` TEXT, `field4` TEXT)");
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                }
                return dbHelper;
            }
        }

        /**
         * Same flow as WwoMigrateHelper, but against its own CityEntity table, where rows are
         * identified by cityId and placeholder rows are left out.
         */
        public static class AccuMigrateHelper implements MigrateHelper
        {
            public SQLiteOpenHelper dbHelper;

            @Override
            public boolean isDatabaseMissing()
            {
                return !WeatherDataHolder.application
                        .getDatabasePath("database.fenvaro.accuweather.190823")
                        .exists();
            }

            @Override
            public ArrayList<OldCityRecord> getOldCities()
            {
                SQLiteDatabase db = getHelper().getReadableDatabase();
                try {
                    Cursor cursor = null;
                    try {
                        // Placeholder rows are excluded twice: by this WHERE clause and again by
                        // the isCityPlaceHolder check in the loop.
                        cursor = db.rawQuery("SELECT * FROM CityEntity WHERE CityEntity.isCityPlaceHolder IS 0", new String[0]);
                        if (cursor == null) {
                            return null;
                        }

                        int iC00 = getColumnIndexSafe(cursor, "cityId");
                        int iC01 = getColumnIndexSafe(cursor, "isLocatedCity");
                        int iC02 = getColumnIndexSafe(cursor, "isCityPlaceHolder");
                        int iC03 = getColumnIndexSafe(cursor, "sort");
                        int iC04 = getColumnIndexSafe(cursor, "cityKey");
                        int iC05 = getColumnIndexSafe(cursor, "cityLocalizedName");
                        int iC06 = getColumnIndexSafe(cursor, "cityEnglishName");
                        int iC07 = getColumnIndexSafe(cursor, "cityLatitude");
                        int iC08 = getColumnIndexSafe(cursor, "cityLongitude");
                        int iC09 = getColumnIndexSafe(cursor, "regionLocalizedName");
                        int iC0A = getColumnIndexSafe(cursor, "regionEnglishName");
                        int iC0B = getColumnIndexSafe(cursor, "countryLocalizedName");
                        int iC0C = getColumnIndexSafe(cursor, "countryEnglishName");
                        int iC0D = getColumnIndexSafe(cursor, "adminLocalizedName");
                        int iC0E = getColumnIndexSafe(cursor, "adminEnglishName");
                        int iC0F = getColumnIndexSafe(cursor, "timezoneGmtOffset");

                        ArrayList<OldCityRecord> cityList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            if (cursor.getInt(iC02) == 0) {
                                OldCityRecord oldCity = new OldCityRecord();
                                oldCity.cityId = cursor.getInt(iC00);
                                oldCity.isLocated = cursor.getInt(iC01) != 0;
                                oldCity.sort = cursor.getInt(iC03);

                                oldCity.cityInfo = new CityInfo();
                                // Each text field takes the localized column and falls back to the
                                // English one when that is null or empty. The localized city name
                                // therefore lands in nameEn.
                                oldCity.cityInfo.nameEn = cursor.getString(iC05);
                                if (TextUtils.isEmpty(oldCity.cityInfo.nameEn)) {
                                    oldCity.cityInfo.nameEn = cursor.getString(iC06);
                                }

                                // The admin names fill localName, the country names fill region,
                                // and the region names fill state.
                                oldCity.cityInfo.localName = cursor.getString(iC0D);
                                if (TextUtils.isEmpty(oldCity.cityInfo.localName)) {
                                    oldCity.cityInfo.localName = cursor.getString(iC0E);
                                }

                                oldCity.cityInfo.region = cursor.getString(iC0B);
                                if (TextUtils.isEmpty(oldCity.cityInfo.region)) {
                                    oldCity.cityInfo.region = cursor.getString(iC0C);
                                }

                                oldCity.cityInfo.state = cursor.getString(iC09);
                                if (TextUtils.isEmpty(oldCity.cityInfo.state)) {
                                    oldCity.cityInfo.state = cursor.getString(iC0A);
                                }

                                oldCity.cityInfo.countryCode = cursor.getString(iC00);

                                // The GMT offset goes into altitude, and cityKey goes into both
                                // timeZoneId and postalCode. getTopCityList2 maps its beans the
                                // same way.
                                oldCity.cityInfo.altitude = cursor.getDouble(iC0F);
                                oldCity.cityInfo.latitude = cursor.getDouble(iC07);
                                oldCity.cityInfo.longitude = cursor.getDouble(iC08);

                                oldCity.cityInfo.timeZoneId = cursor.getString(iC04);
                                oldCity.cityInfo.postalCode = cursor.getString(iC04);

                                cityList.add(oldCity);
                            }
                        }
                        return cityList;
                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "_AccuMigrateHelper.getOldCityList: ", e);

                    // After initialization a read failure is thrown instead of being returned as
                    // null. It then escapes migrate and init's task, so the reloadCities call in
                    // that task does not run. Before initialization migrate gets null and logs
                    // MigrateFailed.
                    if (WeatherDataHolder.initialized) {
                        throw new IllegalStateException("升级数据库失败", e);
                    }

                    return null;
                }
                finally {
                    db.close();
                }
            }

            /**
             * Same transaction, logging and close pattern as WwoMigrateHelper.deleteRecord, with
             * rows matched on cityId.
             */
            @Override
            public void deleteRecord(int cityId)
            {
                SQLiteDatabase db = getHelper().getWritableDatabase();
                SQLiteStatement s = db.compileStatement("DELETE FROM `CityEntity` WHERE cityId = (" + cityId + ")");
                db.beginTransaction();
                try {
                    s.executeUpdateDelete();
                    db.setTransactionSuccessful();
                }
                catch (Exception e) {
                    Log.e(TAG, "_AccuMigrateHelper.deleteRecord: " + cityId, e);
                }
                finally {
                    s.close();
                    db.endTransaction();
                    db.close();
                }
            }

            @Override
            public synchronized void cleanupDatabase()
            {
                if (dbHelper != null) {
                    dbHelper.close();
                }
                WeatherDataHolder.application
                        .getDatabasePath("database.fenvaro.accuweather.190823")
                        .delete();
            }

            /**
             * Counts only non-placeholder rows, which is the same set that getOldCities returns.
             */
            public synchronized int countOldCities()
            {
                if (!WeatherDataHolder.application
                        .getDatabasePath("database.fenvaro.accuweather.190823")
                        .exists()) {
                    return 0;
                }

                WeatherDataHolder.log("QueryCityCountWhenMigrating", "Accu", "1");

                int count = 0;
                try {
                    SQLiteDatabase db = getHelper().getReadableDatabase();
                    Cursor cursor = db.rawQuery("SELECT count() FROM CityEntity WHERE CityEntity.isCityPlaceHolder IS 0", new String[0]);
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                    cursor.close();
                }
                catch (Throwable ignored) {
                }
                return count;
            }

            /**
             * Built lazily like the WWO helper's. This schema applies only when the file is newly
             * created.
             */
            public final SQLiteOpenHelper getHelper()
            {
                if (dbHelper == null) {
                    dbHelper = new SQLiteOpenHelper(WeatherDataHolder.application, "database.fenvaro.accuweather.190823", null, 2)
                    {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`cityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocatedCity` INTEGER NOT NULL, `isCityPlaceHolder` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastUpdateCurrentWeatherTime` INTEGER NOT NULL, `lastUpdateDailyWeatherTime` INTEGER NOT NULL, `lastUpdateHourlyWeatherTime` INTEGER NOT NULL, `lastUpdateAlertInfoTime` INTEGER NOT NULL, `lastUpdateCloudMapTime` INTEGER NOT NULL, `lastUpdateLifeIndexInfoTime` INTEGER NOT NULL, `dataLang` TEXT, `cityKey` TEXT, `cityLocalizedName` TEXT, `cityEnglishName` TEXT, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `regionId` TEXT, `regionLocalizedName` TEXT, `regionEnglishName` TEXT, `countryId` TEXT, `countryLocalizedName` TEXT, `countryEnglishName` TEXT, `adminId` TEXT, `adminLocalizedName` TEXT, `adminEnglishName` TEXT, `timezoneCode` TEXT, `timezoneName` TEXT, `timezoneGmtOffset` REAL NOT NULL, `timezoneIsDaylightSaving` INTEGER NOT NULL, `timezoneNextOffsetChange` TEXT)");
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                }
                return dbHelper;
            }
        }
    }


    /**
     * A null listener is ignored, both here and in removeListener.
     */
    public static void addListener(WeatherDataModule.CityChangeListener listener)
    {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(WeatherDataModule.CityChangeListener listener)
    {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * While the list is empty, the count comes from the stores instead: rows still in each legacy
     * database plus cities in dataSource. For example, 2 old rows in the Accu database, none in
     * the WWO one and 3 saved cities give 5. Once any city is loaded, only the list size counts.
     * cityList's monitor stays held through the database queries.
     */
    public static int getCityCount() {
        synchronized (cityList) {
            int count = cityList.size();
            if (count == 0) {
                count += ((CityMigrator.AccuMigrateHelper) CityMigrator.cityIdMigrator).countOldCities();
                count += ((CityMigrator.WwoMigrateHelper) CityMigrator.wwoMigrator).countOldCities();
                count += dataSource.countCities();
            }
            return count;
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate without holding the lock. The WeatherData
     * objects themselves are shared, not copied.
     */
    public static ArrayList<WeatherData> getCityList() {
        synchronized (cityList) {
            return new ArrayList<>(cityList);
        }
    }

    /**
     * Linear search. Returns null when no loaded city has the id, which includes every id while
     * the first load is still running.
     */
    public static WeatherData findCityById(int cityId) {
        synchronized (cityList) {
            for (WeatherData weatherData : cityList) {
                if (weatherData.cityData.cityId == cityId) {
                    return weatherData;
                }
            }
            return null;
        }
    }


    /**
     * Set by init. migrate, getCityCount, reloadCities, addCity and deleteCity all go through it,
     * so init must run before any of them.
     */
    public static WeatherFetcher dataSource;

    /**
     * Sets loading and posts the start event before starting the background task, so a
     * waitWhileLoading caller waits from this point on, even before that task begins.
     */
    public static void init() {
        dataSource = new WeatherFetcherImpl();

        // Seeds the value with 0 only when nothing has been posted yet. With postValue, getValue
        // still reads null until the main thread applies the value.
        if (ProgressState.progress.getValue() == null) {
            ProgressState.progress.postValue(0);
        }

        loading = true;
        refreshState.postValue(new RefreshEvent(-1));
        WeatherDataHolder.executor.execute(
                new Runnable()
                {
                    // Runs the Accu migration, then the WWO one, then reloadCities(true), all on
                    // one executor thread, so migrated cities are already in the store when the
                    // first load reads it.
                    @Override
                    public void run() {
                        // 升级数据
                        CityMigrator.migrate(CityMigrator.cityIdMigrator, "Accu");
                        CityMigrator.migrate(CityMigrator.wwoMigrator, "WorldWeatherOnline");

                        // 获取城市天气
                        reloadCities(true);
                    }
                }
        );

        // 每200ms在主线程获取一次城市列表的锁
        if (WeatherDataHolder.initialized) {
            // Posted only once the holder is initialized. The message reposts itself every 200 ms,
            // each time taking cityList's monitor briefly on the main thread.
            mainHandler.post(
                    new Runnable()
                    {
                        @Override
                        public void run() {
                            synchronized (cityList) {
                                mainHandler.postDelayed(this, 200L);
                            }
                        }
                    }
            );
        }
    }


    /**
     * progress is seeded by init. getProgress reads 0 while no value has been applied yet.
     */
    public static final class ProgressState {
        public static final MutableLiveData<Integer> progress = new MutableLiveData<>();

        public static int getProgress() {
            Integer value = progress.getValue();
            return value == null ? 0 : value;
        }
    }

    /**
     * The type codes are private to WeatherDataModule, so other code sees only the int. The -1
     * that is posted when a load starts has no name here.
     */
    public static class RefreshEvent {
        private static final int INIT = 1;
        private static final int ADD = 2;
        private static final int REPLACE_LOCATED_CITY = 3;
        private static final int DELETE = 4;
        private static final int SORT = 5;
        public final int type;
        /**
         * The city added or put in place of the located city; null for the other types.
         */
        public final WeatherData weatherData;

        public RefreshEvent(int type) {
            this(type, null);
        }

        public RefreshEvent(int type, WeatherData weatherData) {
            this.type = type;
            this.weatherData = weatherData;
        }

        /**
         * Codes outside the five named ones fall to the default branch, which prefixes them with
         * unknown:.
         */
        @Override
        public String toString() {
            switch (type){
                case INIT: return "INIT";
                case ADD: return "ADD";
                case REPLACE_LOCATED_CITY: return "REPLACE_LOCATED_CITY";
                case DELETE: return "DELETE";
                case SORT: return "SORT";
                default: return LogBuilder.start("unknown:").append(type).toString();
            }
        }
    }


    /**
     * Held for the whole of a reload, a source change or an addCity. waitWhileLoading waits on it,
     * and reloadCities calls notifyAll on it when loading ends.
     */
    public static final Object dataLock = new Object();
    /**
     * Set true by init and by each reload, and set false at the end of reloadCities.
     */
    public static boolean loading = true;

    /**
     * Any stored code that is not one of the three known codes is read as WWO, which is also the
     * default when nothing is stored.
     */
    public static int getDataSource() {
        int dataSourceCode = WeatherDataHolder.getPreferences().getInt("datasource", DataSourceCode.WWO);
        switch (dataSourceCode) {
            case DataSourceCode.ACCUWEATHER:
            case DataSourceCode.WEATHERBIT:
            case DataSourceCode.WWO:
                return dataSourceCode;
            default:
                return DataSourceCode.WWO;
        }
    }

    /**
     * Returns at once when no load is running. Otherwise it waits once and returns on the next
     * notifyAll or on an interrupt. Called with dataLock already held, as addCity does, the wait
     * releases dataLock so that reloadCities can take it and finish.
     */
    public static void waitWhileLoading() {
        synchronized (dataLock) {
            if (loading) {
                try {
                    dataLock.wait();
                }
                catch (InterruptedException ignored) {
                }
            }
        }
    }


    /**
     * Returns the larger of the stored counter and one past the highest loaded id, then stores
     * that value plus one. For example, a counter of 4 with loaded ids 2 and 6 returns 7 and
     * stores 8, in either order. apply() updates the in-memory preferences at once, so the next
     * call under idLock sees the new counter.
     */
    public static int generateCityId() {
        synchronized (idLock) {
            int cityId = WeatherDataHolder.getPreferences().getInt("newCityId", 1);
            synchronized (cityList) {
                for (WeatherData weatherData : cityList) {
                    if (cityId <= weatherData.cityData.cityId) {
                        cityId = weatherData.cityData.cityId + 1;
                    }
                }
            }

            WeatherDataHolder.getPreferences().edit().putInt("newCityId", cityId + 1).apply();
            return cityId;
        }
    }


    /**
     * Holds the parsed top-city list under the key TopCityList, so after the first successful read
     * the asset is not parsed again.
     */
    public static final class TopCityCache
    {
        public static final HashMap<String, ArrayList<CityInfo>> topCityMap = new HashMap<>();

        /**
         * Reads the list for the language given by ApiKeyProviderImpl, converts each bean to a
         * CityInfo and moves cities of the device's country to the front. Once initialized, it
         * must run off the main thread. It returns the cached list itself, not a copy, and a new
         * empty list when parsing yields null.
         */
        public static ArrayList<CityInfo> getTopCityList2() {
            if (WeatherDataHolder.initialized && Looper.getMainLooper() == Looper.myLooper()) {
                throw new IllegalThreadStateException("不得在主线程调用 getTopCityList()");
            }

            synchronized (topCityMap) {
                ArrayList<CityInfo> cacheList = topCityMap.get("TopCityList");
                if (cacheList != null) {
                    return cacheList;
                }
            }

            ArrayList<CityInfo> cityList = null;

            InputStream in;
            try {
                ApiKeyProviderImpl apiKeyProvider = new ApiKeyProviderImpl();
                in = WeatherDataHolder.application
                        .getAssets()
                        .open("top_city_list/TopCityList-"
                                + apiKeyProvider.getLanguage()
                                + ".json");
            }
            catch (IOException e) {
                // Once initialized, a missing per-language asset is an error. Before that, the English
                // list is tried instead.
                if (WeatherDataHolder.initialized) {
                    throw new IllegalStateException("读取TopCity出现问题", e);
                }

                // 找不到匹配的文件时,使用默认的英文列表
                in = null;
                // When the English asset is missing too, in stays null and is passed to readStream
                // as it is.
                try {
                    in = WeatherDataHolder.application
                            .getAssets()
                            .open("top_city_list/TopCityList-en.json");
                }
                catch (IOException ignored) {
                }
            }

            @SuppressWarnings("unchecked")
            ArrayList<_JsonLocalTopCityBean> in_cities = (ArrayList<_JsonLocalTopCityBean>) new JsonStore<>(
                    new TypeToken<ArrayList<_JsonLocalTopCityBean>>()
                    {
                    }).readStream(in);
            // A null bean becomes a null entry in the list rather than being skipped.
            if (in_cities != null) {
                cityList = new ArrayList<>();
                for (_JsonLocalTopCityBean bean : in_cities) {
                    CityInfo cityInfo;
                    if (bean == null) {
                        cityInfo = null;
                    }
                    else {
                        cityInfo = new CityInfo();
                        // The city key fills both postalCode and timeZoneId, and the GMT offset
                        // fills altitude. Each name takes the localized value, or the English one
                        // when the localized value is null or empty.
                        cityInfo.postalCode = cityInfo.timeZoneId = bean.a1_cityKey;
                        cityInfo.nameEn = TextUtils.isEmpty(bean.a2_cityLocalizedName) ? bean.a3_cityEnglishName
                                : bean.a2_cityLocalizedName;
                        cityInfo.latitude = bean.a4_cityLatitude;
                        cityInfo.longitude = bean.a5_cityLongitude;
                        cityInfo.altitude = bean.timezoneGmtOffset;
                        cityInfo.region = TextUtils.isEmpty(bean.countryLocalizedName) ? bean.countryEnglishName
                                : bean.countryLocalizedName;
                        cityInfo.countryCode = bean.countryId;
                        cityInfo.state = TextUtils.isEmpty(bean.regionLocalizedName) ? bean.regionEnglishName
                                : bean.regionLocalizedName;
                        cityInfo.localName = TextUtils.isEmpty(bean.adminLocalizedName) ? bean.adminEnglishName
                                : bean.adminLocalizedName;
                    }
                    cityList.add(cityInfo);
                }
            }

            // Collections.sort is stable, so the device-country cities move to the front and both
            // groups keep their file order. For example, with device country CN, [US a, CN b, US
            // c, CN d] becomes [CN b, CN d, US a, US c].
            if (cityList != null) {
                // 当前国家的城市排在前面
                Collections.sort(
                        cityList,
                        new Comparator<CityInfo>()
                        {
                            private final String countryCodeInHand = Locale.getDefault().getCountry();

                            // Gives each side a flag, 0 when it matches the device country and 1
                            // otherwise, and returns the difference: -1, 0 or 1.
                            @Override
                            public int compare(CityInfo o1, CityInfo o2) {
                                boolean req1 = !countryCodeInHand.equals(o1.countryCode);
                                boolean req2 = !countryCodeInHand.equals(o2.countryCode);
                                return (req1 ? 1 : 0) - (req2 ? 1 : 0);
                            }
                        }
                );

                // Cached only when a list was read, so a failed read is tried again on the next
                // call.
                synchronized (topCityMap) {
                    topCityMap.put("TopCityList", cityList);
                }
            }

            if (cityList == null) {
                cityList = new ArrayList<>();
            }
            return cityList;
        }

        public interface TopCityCallback
        {
            void onResult(String apiKey, ArrayList<CityInfo> topCityList);
        }
    }

    /**
     * Rebuilds a WeatherData for every stored city under dataLock, then swaps the new set into
     * cityList and posts INIT. With emptyCache true, as on the first load, every stored city is
     * kept. With false, a new entry is kept only if cityList already holds an equal one, and the
     * others are marked removed. The whole reload runs on the calling thread.
     */
    public static void reloadCities(boolean emptyCache) {
        long startNanoTime = System.nanoTime();
        synchronized (dataLock) {
            loading = true;
            refreshState.postValue(new RefreshEvent(-1));

            // 根据ID生成相应的天气数据
            ArrayList<WeatherData> newDataList = new ArrayList<>();
            {
                // Replaced before any WeatherData is made, so all entries of this reload share the
                // same loader.
                currentLoader = new CacheSet(getDataSource());
                loadProgress.postValue(0);

                // 读取所有城市
                ArrayList<CityData> list = dataSource.loadAllCities();

                // getCityCount reads the old cityList here, or the stores when that list is empty.
                // For example, a first load with one stored city counts 1 and takes the sequential
                // path.
                boolean useMultiThreadInit = getCityCount() > 1;
                if (!useMultiThreadInit) {
                    if (!list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            CityData cityData = list.get(i);

                            newDataList.add(new WeatherData(cityData, dataSource, currentLoader, false));
                            // Progress per built city. For example, 3 cities post 33, 66 and 100,
                            // since the cast truncates.
                            loadProgress.postValue((int) (100 * ((i + 1.0F) / list.size())));
                        }
                    }
                }
                else {
                    if (!list.isEmpty()) {
                        // A local class, so each task carries its own CityData. It reads
                        // dataSource and currentLoader when it runs, and both are set before any
                        // task is submitted.
                        class ThreadWeatherDataCallable implements Callable<WeatherData>
                        {
                            private final CityData cityData;

                            private ThreadWeatherDataCallable(CityData cityData) {
                                this.cityData = cityData;
                            }

                            @Override
                            public WeatherData call() throws Exception {
                                Log.d(TAG, LogBuilder.start("renewWeatherDataList.useMultiThreadInit: ").append(cityData.cityName).toString());
                                long startTime = System.nanoTime();
                                WeatherData weatherData = new WeatherData(cityData, dataSource, currentLoader, false);
                                StringBuilder builder = LogBuilder.start("renewWeatherDataList.useMultiThreadInit: ");
                                LogBuilder.logDivided(System.nanoTime() - startTime, 1E06F, builder, TAG);
                                return weatherData;
                            }
                        }

                        ArrayList<Future<WeatherData>> futures = new ArrayList<>();
                        for (CityData cityData : list) {
                            ThreadWeatherDataCallable r = new ThreadWeatherDataCallable(cityData);
                            // Every city is submitted before any result is awaited, so the builds
                            // overlap on the pool.
                            Future<WeatherData> future = WeatherDataHolder.executor.threadPool.submit(r);
                            futures.add(future);
                        }

                        // 过程监测
                        for (int i = 0; i < futures.size(); i++) {
                            try {
                                Future<WeatherData> future = futures.get(i);
                                // Waits on the futures in submission order, so newDataList keeps
                                // the stored order. An ExecutionException from any build aborts
                                // the reload with IllegalStateException before cityList is
                                // touched.
                                WeatherData value = future.get();
                                newDataList.add(value);

                                // Counts results collected so far against the total number of
                                // stored cities.
                                float progress = (newDataList.size() + 0F) / list.size();
                                loadProgress.postValue((int) (100 * progress));
                            }
                            catch (ExecutionException e) {
                                throw new IllegalStateException(e);
                            }
                            catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
            }

            loadProgress.postValue(100);

            synchronized (cityList) {
                // On a reload that is not the first, a new entry survives only if cityList already
                // holds an equal entry. The others are marked removed and dropped, and i-- keeps
                // the index on the element that slides into the freed slot.
                if (!emptyCache) {
                    // 移除不在当前列表中的城市
                    for (int i = 0; i < newDataList.size(); i++) {
                        WeatherData data = newDataList.get(i);
                        if (!cityList.contains(data)) {
                            newDataList.remove(i).markRemoved();
                            i--;
                        }
                    }
                }

                // 标记旧数据为已删除
                for (WeatherData data : cityList) {
                    data.markRemoved();
                }

                cityList.clear();
                cityList.addAll(newDataList);
                synchronized (cityList) {
                    Collections.sort(cityList, new CityOrderComparator());
                }
            }
            // Posted after the swap, so an observer that calls getCityList sees the new entries.
            refreshState.postValue(new RefreshEvent(RefreshEvent.INIT));

            // Cleared and notified while dataLock is still held, which wakes every thread blocked
            // in waitWhileLoading.
            loading = false;
            dataLock.notifyAll();
        }

        // Logged after dataLock is released. getCityCount here counts the new list.
        float useTime = (System.nanoTime() - startNanoTime) / 1E06F;
        StringBuilder builder = new StringBuilder().append("renewWeatherDataList: useTime=").append(useTime).append(" avg=");
        LogBuilder.logDivided(useTime, getCityCount(), builder, TAG);
    }


    // 在后台删除数据库中的城市记录
    public static void deleteCity(CityData cityData) {
        // Removes only the stored row, on the executor. cityList and its WeatherData are not
        // changed here. dataSource must be a WeatherFetcherImpl whose DAO is a CityDataDaoImpl, or
        // the casts throw on the executor thread.
        WeatherDataHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        WeatherFetcher fetcher = dataSource;
                        int cityId = cityData.cityId;
                        CityDataDaoImpl dao = (CityDataDaoImpl) ((WeatherFetcherImpl) fetcher).appDatabase.cityDataDao();
                        dao.database.assertNotSuspendingTransaction();
                        // Taken from the DAO's statement pool and given back in finally, after
                        // endTransaction, whether the delete succeeded or failed.
                        androidx.sqlite.db.SupportSQLiteStatement statement = dao.deleteStatement.acquire();
                        statement.bindLong(1, cityId);
                        dao.database.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            dao.database.setTransactionSuccessful();
                        }
                        finally {
                            dao.database.endTransaction();
                            dao.deleteStatement.release(statement);
                        }
                    }
                }
        );
    }

    /**
     * Stores the city after all others in the list, fetches its weather and adds it to cityList.
     * With located set it takes the place of the current located city, under that city's id and
     * sort index, so what is bound to the id, such as a widget's city, follows the device. Blocks while the list loads and while the weather is fetched, so it must not run on the main
     * thread. dataLock is held throughout, so no reload can drop or double the new city.
     */
    public static WeatherData addCity(CityInfo cityInfo, boolean located) {
        synchronized (dataLock) {
            waitWhileLoading();

            WeatherData oldLocated = null;
            int sort = 0;
            synchronized (cityList) {
                for (WeatherData weatherData : cityList) {
                    // The new sort index is one past the highest regionId among loaded cities; for
                    // example, 0, 1 and 4 give 5, and an empty list gives 0. With located set, the
                    // last loaded entry whose isFavorite is true becomes the city to replace.
                    sort = Math.max(sort, weatherData.cityData.regionId + 1);
                    if (located && weatherData.cityData.isFavorite) {
                        oldLocated = weatherData;
                    }
                }
            }

            // The fields are filled the way the migration fills them from a CityInfo.
            CityData cityData = new CityData(
                    oldLocated != null ? oldLocated.cityData.cityId : generateCityId(),
                    oldLocated != null ? oldLocated.cityData.regionId : sort,
                    cityInfo.nameEn,
                    located,
                    cityInfo.altitude,
                    cityInfo.localName,
                    cityInfo.region,
                    cityInfo.state,
                    cityInfo.latitude,
                    cityInfo.longitude,
                    cityInfo.timeZoneId,
                    cityInfo.postalCode,
                    null,
                    null,
                    null);
            // Saved before the weather is fetched, so the city keys found meanwhile update its row.
            // A replaced located city's row is overwritten here.
            dataSource.saveCity(cityData);
            // Built here on the calling thread, still under dataLock, with the last flag true
            // where reloadCities passes false.
            WeatherData weatherData = new WeatherData(cityData, dataSource, currentLoader, true);

            int type = RefreshEvent.ADD;
            synchronized (cityList) {
                // The event becomes REPLACE_LOCATED_CITY only if the old entry was still in the
                // list and was removed. Otherwise the new city is simply added.
                if (oldLocated != null && cityList.remove(oldLocated)) {
                    oldLocated.markRemoved();
                    type = RefreshEvent.REPLACE_LOCATED_CITY;
                }
                cityList.add(weatherData);
                Collections.sort(cityList, new CityOrderComparator());
            }
            refreshState.postValue(new RefreshEvent(type, weatherData));
            return weatherData;
        }
    }

    /**
     * Guards the newCityId preference in generateCityId and in migrate. generateCityId takes it
     * before cityList's monitor.
     */
    public static final Object idLock = new Object();

    /**
     * Ties one city lookup to its SearchCallback. cancel sets started, and after that setResult
     * does nothing. Both paths set and notify doneSignal, so a thread waiting on it wakes either
     * way.
     */
    public static final class CityLookupTask
    {
        public final SearchCallback callback;
        public final CityInfo city;
        /**
         * A one-element array that serves as both the done flag and the monitor to wait on.
         */
        public final boolean[] doneSignal = new boolean[1];
        public WeatherData result;
        /**
         * Delivers the callback steps on the main thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public boolean started = false;
        public boolean cancelled = false;

        public CityLookupTask(CityInfo city, SearchCallback callback) {
            this.callback = callback;
            this.city = city;
        }

        // 对外接口

        public synchronized boolean cancel() {
            if (cancelled) {
                return false;
            }

            cancelled = true;
            started = true;
            if (callback != null) {
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 搜索页仍在等待此城市时,关闭等待状态
                                CitySearchActivityBase.CitySearchCallback searchCallback = (CitySearchActivityBase.CitySearchCallback) callback;
                                if (!searchCallback.activity.isFinishing()) {
                                    CitySearchActivityBase activity = searchCallback.activity;
                                    // Resets the screen only while it still shows this task's
                                    // city, compared by reference, so a newer selection is not
                                    // cleared.
                                    if (activity.selectedCity == city) {
                                        activity.hideLoading();
                                        activity.selectedCity = null;
                                        activity.searchTask = null;
                                    }
                                }
                            }
                        }
                );
            }

            // Taken while the task's monitor is held. setResult takes the same two locks in the
            // same order.
            synchronized (doneSignal) {
                doneSignal[0] = true;
                doneSignal.notifyAll();
            }

            return true;
        }



        // 内部判断

        public static boolean isStarted(CityLookupTask task) {
            // Reads started under the task's monitor, which is the lock cancel and setResult hold
            // when they touch it.
            synchronized (task) {
                return task.started;
            }
        }

        /**
         * Does nothing once started is set, and only cancel sets it. Otherwise it stores the
         * result, posts SearchResultRunnable to the main thread when a callback exists, and wakes
         * the doneSignal waiters. started stays false, so a later cancel still runs its own steps.
         */
        public static void setResult(CityLookupTask task, WeatherData result) {
            synchronized (task) {
                if (task.started) {
                    return;
                }

                task.result = result;
                if (task.callback != null) {
                    task.handler.post(new SearchResultRunnable(task));
                }

                synchronized (task.doneSignal) {
                    task.doneSignal[0] = true;
                    task.doneSignal.notifyAll();
                }
            }
        }
    }

    /**
     * These codes are stored in preferences, so changing a value changes how saved settings are
     * read. They are the codes CacheSet picks its forecast loader by.
     */
    private static final class DataSourceCode
    {
        static final int ACCUWEATHER = 1;
        public static final int WEATHERBIT = 3;
        public static final int WWO = 2;
    }


    /**
     * Declares no methods. CityLookupTask.cancel casts it to the search screen's callback type.
     */
    public interface SearchCallback
    {
    }
}
