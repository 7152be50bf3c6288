/*
 * Runs WeatherDataModule against a local WeatherServer. Cities are picked through the test
 * support, then reordered and one deleted by the same steps the city management page takes. The
 * in-memory list is then emptied and the module started again, so the cities must come back from
 * its data source. setUp prepares the module and starts the server, tearDown stops it, and the
 * test starts the module itself. Storage catches up later than the calls, so results are awaited
 * with waitFor rather than read at once.
 */
package app.weather.data;

import static app.weather.data.CityTestSupport.cityNames;
import static app.weather.data.CityTestSupport.pickCity;
import static app.weather.data.CityTestSupport.topCity;
import static app.weather.data.CityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.lifeindex.cache.CityData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import weather.standin.WeatherServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The city list kept across restarts: cities picked in the search, dragged into another order and
 * deleted as the city management page does it, then read back by a new start of the module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityListTest {
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        CityTestSupport.setUpModule();
        server = new WeatherServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stored cities by their sort index, as a start would order them. */
    private static List<String> storedNames() {
        ArrayList<CityData> cities = WeatherDataModule.dataSource.loadAllCities();
        // The sort index is read from regionId; Integer.compare avoids the overflow a plain
        // subtraction could hit.
        Collections.sort(cities, (a, b) -> Integer.compare(a.regionId, b.regionId));
        ArrayList<String> names = new ArrayList<>();
        for (CityData city : cities) {
            names.add(city.cityName);
        }
        return names;
    }

    @Test
    public void addedReorderedAndDeletedCitiesSurviveARestart() throws Exception {
        CityTestSupport.startModule();
        assertEquals(0, WeatherDataModule.getCityCount());
        // what the app's widgets and agents listen with: the flags of each city's updated data
        final ArrayList<String> updates = new ArrayList<>();
        WeatherDataModule.CityChangeListener listener = new WeatherDataModule.CityChangeListener() {
            @Override
            public void onCityAdded(WeatherData weatherData, int flags) {
                // Records entries such as London:8, name and flags joined by a colon.
                updates.add(weatherData.cityData.cityName + ":" + flags);
            }

            @Override
            public void onCityRemoved(WeatherData weatherData, int flags) {
                updates.add(weatherData.cityData.cityName + ":failed:" + flags);
            }
        };
        WeatherDataModule.addListener(listener);

        WeatherData london = pickCity(topCity("London"));
        waitFor("London's weather reported", () -> updates.contains("London:8"));
        // Only London's update is awaited; with the listener gone, the later picks add nothing to
        // the list.
        WeatherDataModule.removeListener(listener);
        WeatherData tokyo = pickCity(topCity("Tokyo"));
        WeatherData paris = pickCity(topCity("Paris"));
        assertEquals(Arrays.asList("London", "Tokyo", "Paris"), cityNames());
        // refreshState keeps the latest event, so after three picks it belongs to Paris and reads
        // as ADD.
        WeatherDataModule.RefreshEvent event = WeatherDataModule.refreshState.getValue();
        assertEquals("ADD", event.toString());
        assertSame(paris, event.weatherData);

        // Paris dragged to the top, as CityManagementFragmentBase.CityDragCallback.clearView does
        List<WeatherData> dragged = Arrays.asList(paris, london, tokyo);
        // Holding the list's lock across both the type changes and the re-sort means code that
        // locks the list sees them together.
        synchronized (WeatherDataModule.cityList) {
            for (int i = 0; i < dragged.size(); i++) {
                // Each city gets its position in the dragged order: 0 for Paris, 1 for London, 2
                // for Tokyo; the sort below then yields that order.
                dragged.get(i).cityKeyUpdater.setCityType(i);
            }
            Collections.sort(WeatherDataModule.cityList, new CityOrderComparator());
        }
        assertEquals(Arrays.asList("Paris", "London", "Tokyo"), cityNames());

        // Tokyo deleted, as CityManagementFragmentBase.onCityDeleteClick does
        WeatherData target = WeatherDataModule.findCityById(tokyo.cityData.cityId);
        synchronized (WeatherDataModule.cityList) {
            // The city leaves the in-memory list first; marking it and deleting it from storage
            // follow.
            WeatherDataModule.cityList.remove(target);
        }
        target.markRemoved();
        WeatherDataModule.deleteCity(tokyo.cityData);

        // Polls until the data source holds both the new order and no Tokyo.
        waitFor("the new order and the deletion in storage",
                () -> storedNames().equals(Arrays.asList("Paris", "London")));

        // the next start of the app
        synchronized (WeatherDataModule.cityList) {
            // Emptying the in-memory list leaves storage as the only source for the next start.
            WeatherDataModule.cityList.clear();
        }
        CityTestSupport.startModule();
        assertEquals(Arrays.asList("Paris", "London"), cityNames());
        assertEquals(2, WeatherDataModule.getCityCount());
        // Index 1 is London after the restart; its country, province, district, latitude and
        // favourite flag show that the whole record came back, not just the name.
        CityData stored = WeatherDataModule.getCityList().get(1).cityData;
        assertEquals(london.cityData.cityId, stored.cityId);
        assertEquals("United Kingdom", stored.country);
        assertEquals("England", stored.province);
        assertEquals("Europe", stored.district);
        assertEquals(51.51, stored.latitude, 1e-9);
        assertFalse(stored.isFavorite);
        // ids handed out later stay clear of every stored one, the deleted Tokyo's too
        assertEquals(paris.cityData.cityId + 1, WeatherDataModule.generateCityId());
    }
}
