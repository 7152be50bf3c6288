/*
 * Checks that starting the data module imports the cities of an old-format SQLite file into the
 * city list and then deletes that file. The test writes the old table and three rows directly with
 * SQLiteDatabase and closes the file. It then runs CityTestSupport.startModule, which blocks until
 * the module has loaded, so every assertion reads the module's state after the import. setUpModule
 * must run first so the module uses this application and starts from an empty list.
 */
package app.weather.data;

import static app.weather.data.CityTestSupport.cityNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import app.lifeindex.cache.CityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/**
 * The first start after an update: the cities of the old AccuWeather database move into the
 * city list, and the old file goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityMigrationTest {

    /** A row of the old table, placeholders included. */
    private static void insertOldCity(SQLiteDatabase db, int cityId, boolean located, boolean placeholder, int sort,
                                      String key, String localizedName, String englishName, double lat, double lon,
                                      String region, String country, String admin, double gmtOffset) {
        // The seven timestamp columns get literal zeros because the table declares them NOT NULL,
        // and the unlisted text columns stay null. The booleans become 0 or 1 because the table
        // stores them as INTEGER.
        db.execSQL("INSERT INTO CityEntity (cityId, isLocatedCity, isCityPlaceHolder, sort, lastUpdateTime,"
                        + " lastUpdateCurrentWeatherTime, lastUpdateDailyWeatherTime, lastUpdateHourlyWeatherTime,"
                        + " lastUpdateAlertInfoTime, lastUpdateCloudMapTime, lastUpdateLifeIndexInfoTime, cityKey,"
                        + " cityLocalizedName, cityEnglishName, cityLatitude, cityLongitude, regionEnglishName,"
                        + " countryEnglishName, adminEnglishName, timezoneGmtOffset, timezoneIsDaylightSaving)"
                        + " VALUES (?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)",
                new Object[]{cityId, located ? 1 : 0, placeholder ? 1 : 0, sort, key, localizedName, englishName,
                        lat, lon, region, country, admin, gmtOffset});
    }

    @Test
    public void citiesOfTheOldDatabaseJoinTheCityList() throws Exception {
        Application app = CityTestSupport.setUpModule();
        // The file is created under the application's database directory, where the module looks
        // for it. Its name is kept exactly as it stands.
        File oldFile = app.getDatabasePath("database.fenvaro.accuweather.190823");
        // getDatabasePath does not create directories, so the parent is made first or
        // openOrCreateDatabase would fail.
        oldFile.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        // the table as the old version created it
        old.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`cityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocatedCity` INTEGER NOT NULL, `isCityPlaceHolder` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastUpdateCurrentWeatherTime` INTEGER NOT NULL, `lastUpdateDailyWeatherTime` INTEGER NOT NULL, `lastUpdateHourlyWeatherTime` INTEGER NOT NULL, `lastUpdateAlertInfoTime` INTEGER NOT NULL, `lastUpdateCloudMapTime` INTEGER NOT NULL, `lastUpdateLifeIndexInfoTime` INTEGER NOT NULL, `dataLang` TEXT, `cityKey` TEXT, `cityLocalizedName` TEXT, `cityEnglishName` TEXT, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `regionId` TEXT, `regionLocalizedName` TEXT, `regionEnglishName` TEXT, `countryId` TEXT, `countryLocalizedName` TEXT, `countryEnglishName` TEXT, `adminId` TEXT, `adminLocalizedName` TEXT, `adminEnglishName` TEXT, `timezoneCode` TEXT, `timezoneName` TEXT, `timezoneGmtOffset` REAL NOT NULL, `timezoneIsDaylightSaving` INTEGER NOT NULL, `timezoneNextOffsetChange` TEXT)");
        // Sydney has sort 1 and an empty localized name, while Paris below is located and has sort
        // 0. The expected order Paris, Sydney fits both the located flag and the sort value, so
        // the test does not show which of the two decides.
        insertOldCity(old, 4, false, false, 1, "-33.87_151.21", "", "Sydney", -33.87, 151.21,
                "Oceania", "Australia", "New South Wales", 10);
        insertOldCity(old, 7, true, false, 0, "48.86_2.35", "Paris", "Paris", 48.86, 2.35,
                "Europe", "France", "Ile-de-France", 1);
        // The placeholder row, id 9, has a null key and null names. It must not come through,
        // which findCityById(9) returning null checks.
        insertOldCity(old, 9, false, true, 2, null, null, null, 0, 0, null, null, null, 0);
        // The file is closed before the module starts, so the module can open it and later remove
        // it.
        old.close();

        CityTestSupport.startModule();

        // the located city first; the placeholder stays behind
        assertEquals(Arrays.asList("Paris", "Sydney"), cityNames());
        assertNull(WeatherDataModule.findCityById(9));
        // The asserts show the mapping: isLocatedCity becomes isFavorite, cityKey becomes
        // accuCityKey, and region, admin and country become district, province and country.
        CityData paris = WeatherDataModule.findCityById(7).cityData;
        assertTrue(paris.isFavorite);
        assertEquals("France", paris.country);
        assertEquals("Ile-de-France", paris.province);
        assertEquals("Europe", paris.district);
        assertEquals("48.86_2.35", paris.accuCityKey);
        assertEquals(1.0, paris.timezoneOffset, 1e-9);
        CityData sydney = WeatherDataModule.findCityById(4).cityData;
        assertFalse(sydney.isFavorite);
        assertEquals(-33.87, sydney.latitude, 1e-9);
        assertFalse(oldFile.exists());
        // the stored cities are the list of the next start, and new ids stay above the old ones
        assertEquals(2, WeatherDataModule.dataSource.countCities());
        // The highest imported id is 7 and the result is 8, so the skipped placeholder's id 9 is
        // not counted.
        assertEquals(8, WeatherDataModule.generateCityId());
    }
}
