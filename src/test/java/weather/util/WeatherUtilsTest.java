/*
 * Checks WeatherUtils' formatting and mapping helpers under Robolectric. It covers temperatures
 * and ranges in the unit stored through SettingsStore, rounded percentages, weather-code-to-icon
 * mapping through WeatherCodeTable, and merging cached entries by timestamp. setUp points
 * AppConfig.sharedPreferences at a preference file before each test, ahead of the unit setters the
 * tests call.
 */
package weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.lifeindex.cache.CacheEntry;
import app.resources.drawable.AppConfig;
import app.settings.SettingsStore;
import app.weather.airquality.WeatherCodeTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weather.solar.weatherchannel.live.R;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    @Before
    public void setUp() {
        AppConfig.sharedPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("_WeatherUiComponentSettings2021", Context.MODE_PRIVATE);
    }

    @Test
    public void temperatureFollowsTheUnitSetting() {
        SettingsStore.UnitSettings.setTempCelsius(true);
        // 21.6 rounds to 22, and the unit letter appears only when the second argument is true.
        assertEquals("22°", WeatherUtils.formatTempUnit(21.6, false));
        assertEquals("22°C", WeatherUtils.formatTempUnit(21.6, true));

        SettingsStore.UnitSettings.setTempCelsius(false);
        // In Fahrenheit, 21.6 * 9/5 + 32 = 70.88, which rounds to 71, so the input is read as
        // Celsius.
        assertEquals("71°", WeatherUtils.formatTempUnit(21.6, false));
        assertEquals("71°F", WeatherUtils.formatTempUnit(21.6, true));
    }

    @Test
    public void temperatureRangeIsLowThenHighInTheUserUnit() {
        SettingsStore.UnitSettings.setTempCelsius(true);
        // 12.4 gives 12 and 20.5 gives 21, so halves round up. In Fahrenheit, 54.32 becomes 54 and
        // 68.9 becomes 69, with the unit written once after the high.
        assertEquals("12°/21°", WeatherUtils.formatTempRangeWithUnit(12.4, 20.5, false));

        SettingsStore.UnitSettings.setTempCelsius(false);
        assertEquals("54°/69°F", WeatherUtils.formatTempRangeWithUnit(12.4, 20.5, true));
    }

    @Test
    public void percentIsRoundedToAWholeNumber() {
        assertEquals("38%", WeatherUtils.formatPercent(37.6));
        // 37.6 rounds to 38 and 0.4 rounds to 0.
        assertEquals("0%", WeatherUtils.formatPercent(0.4));
    }

    @Test
    public void weatherCodeMapsToTheIconOfItsDayOrNightType() {
        // The same code 113 yields different types for day and night, each with its own icon. An
        // unmapped code such as 999 falls back to the unknown icon.
        int day = WeatherUtils.mapWeatherCodeToType(113, true, WeatherCodeTable.class);
        int night = WeatherUtils.mapWeatherCodeToType(113, false, WeatherCodeTable.class);
        assertEquals(R.drawable.ic_weather_code_01_sunny_day, WeatherUtils.getWeatherIconRes(day));
        assertEquals("ic_weather_code_02_sunny_night", WeatherUtils.getWeatherIconName(night));

        int rain = WeatherUtils.mapWeatherCodeToType(389, false, WeatherCodeTable.class);
        assertEquals(R.drawable.ic_weather_code_07_thundery_rainy, WeatherUtils.getWeatherIconRes(rain));

        int unknown = WeatherUtils.mapWeatherCodeToType(999, true, WeatherCodeTable.class);
        assertEquals(R.drawable.ic_weather_code_00_unknown, WeatherUtils.getWeatherIconRes(unknown));
    }

    /**
     * Entry is never expired and is compared by identity only, so the merge assertions check which
     * objects survive rather than matching timestamps.
     */
    private static final class Entry implements CacheEntry {
        final long time;

        Entry(long time) {
            this.time = time;
        }

        @Override
        public boolean isExpired() {
            return false;
        }

        @Override
        public long getTimestamp() {
            return time;
        }
    }

    @Test
    public void mergeKeepsOnlyOldEntriesBeforeTheCurrentOnes() {
        Entry old1 = new Entry(1), old2 = new Entry(2), old3 = new Entry(3);
        Entry cur3 = new Entry(3), cur4 = new Entry(4);
        ArrayList<Entry> current = new ArrayList<>(Arrays.asList(cur3, cur4));
        ArrayList<Entry> old = new ArrayList<>(Arrays.asList(old1, old2, old3));

        // The current list starts at timestamp 3, so old entries survive only below it. old1 (1)
        // and old2 (2) stay, and old3 (3) is dropped even though cur3 has the same time; the
        // current entries follow. A null current list returns the old entries, and two nulls give
        // null.
        assertEquals(Arrays.asList(old1, old2, cur3, cur4), WeatherUtils.mergeCacheEntries(current, old));
        assertEquals(old, WeatherUtils.mergeCacheEntries(null, old));
        assertNull(WeatherUtils.mergeCacheEntries(null, null));
    }
}
