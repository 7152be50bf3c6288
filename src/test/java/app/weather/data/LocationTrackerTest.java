/*
 * Drives LocationTracker with simulated GPS fixes and checks the module's city list, its stored
 * cities, refreshState and ProgressState. setUp starts the local WeatherServer before starting the
 * module, grants both location permissions and enables the GPS provider on the shadow location
 * manager. Each test starts tracking, feeds a fix and waits until progress reaches 3. tearDown
 * stops tracking before stopping the server.
 */
package app.weather.data;

import static app.weather.data.CityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import app.weather.core.data.location.LocationTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import weather.standin.WeatherServer;

import java.util.ArrayList;

/**
 * The device's position as WeatherActivityBase asks for it once location is ready: a fix makes
 * the city there the located city. Play services don't answer under Robolectric, so the fix comes
 * from the framework's GPS provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTrackerTest {
    private WeatherServer server;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        Application app = CityTestSupport.setUpModule();
        // Cleared so the tracker does not reuse a provider left by an earlier test.
        LocationTracker.locationProvider = null;
        server = new WeatherServer();
        server.start();
        CityTestSupport.startModule();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        LocationTracker.stopTracking();
        server.stop();
    }

    private void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy, wall-clock time and elapsed realtime are all set, so the simulated fix carries
        // the fields a real framework fix has.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(fix);
    }

    private static ArrayList<WeatherData> locatedCities() {
        ArrayList<WeatherData> located = new ArrayList<>();
        for (WeatherData weatherData : WeatherDataModule.getCityList()) {
            // isFavorite marks the located city; the migration test shows it set from the old
            // isLocatedCity column.
            if (weatherData.cityData.isFavorite) {
                located.add(weatherData);
            }
        }
        return located;
    }

    @Test
    public void aFixAddsTheCityThereAsTheLocatedCity() throws Exception {
        // A searched city is added first, so the located city has to be placed ahead of an
        // existing entry.
        CityTestSupport.pickCity(CityTestSupport.topCity("Tokyo"));

        LocationTracker.startTracking();
        // Starting tracking sets progress to 1 before any fix arrives. The waits below treat 3 as
        // finished.
        assertEquals(1, WeatherDataModule.ProgressState.getProgress());
        fixAt(48.86, 2.35);

        waitFor("the located city", () -> WeatherDataModule.ProgressState.getProgress() == 3);
        ArrayList<WeatherData> cities = WeatherDataModule.getCityList();
        assertEquals(2, cities.size());
        // the located city goes first
        WeatherData located = cities.get(0);
        assertTrue(located.cityData.isFavorite);
        assertEquals(48.86, located.cityData.latitude, 1e-9);
        assertEquals(2.35, located.cityData.longitude, 1e-9);
        // refreshState is compared through its string form.
        assertEquals("ADD", WeatherDataModule.refreshState.getValue().toString());
        assertEquals(2, WeatherDataModule.dataSource.countCities());
    }

    @Test
    public void aFixElsewhereReplacesTheLocatedCity() throws Exception {
        LocationTracker.startTracking();
        fixAt(48.86, 2.35);
        waitFor("the first located city", () -> WeatherDataModule.ProgressState.getProgress() == 3);
        int locatedId = locatedCities().get(0).cityData.cityId;

        // Tracking is started a second time so a second fix is taken; progress drops back to 1 for
        // the new round.
        LocationTracker.startTracking();
        assertEquals(1, WeatherDataModule.ProgressState.getProgress());
        fixAt(35.69, 139.69);
        waitFor("the second located city", () -> WeatherDataModule.ProgressState.getProgress() == 3);

        ArrayList<WeatherData> located = locatedCities();
        assertEquals(1, located.size());
        assertEquals(35.69, located.get(0).cityData.latitude, 1e-9);
        // the located city keeps its id, and its record is the new place
        assertEquals(locatedId, located.get(0).cityData.cityId);
        assertEquals("REPLACE_LOCATED_CITY", WeatherDataModule.refreshState.getValue().toString());
        // Only one stored city remains, so the record of the first place was overwritten rather
        // than a second one added.
        assertEquals(1, WeatherDataModule.dataSource.countCities());
        assertEquals(35.69, WeatherDataModule.dataSource.loadAllCities().get(0).latitude, 1e-9);
    }
}
