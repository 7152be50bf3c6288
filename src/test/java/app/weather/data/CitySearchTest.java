/*
 * Runs CitySearchRunnable on the module's executor with no weather server running and checks the
 * names it reports back. Each query is matched against the module's top city list. Every search
 * waits, running the main looper, until the callback has set its list.
 */
package app.weather.data;

import static app.weather.data.CityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.lifeindex.cache.CityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The search box of the city search page: a name typed and sent runs CitySearchRunnable, as
 * SearchEditorListener starts it, and its list comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitySearchTest {
    /** Stands for the search page's queryCallback. */
    private static class Results implements WeatherDataModule.TopCityCache.TopCityCallback {
        /**
         * Both fields stay null until onResult runs. search polls cities for non-null, so a
         * callback that delivered null would end in a timeout.
         */
        String keyword;
        ArrayList<CityInfo> cities;

        @Override
        public void onResult(String keyword, ArrayList<CityInfo> cities) {
            this.keyword = keyword;
            this.cities = cities;
        }
    }

    @Before
    public void setUp() {
        CityTestSupport.setUpModule();
        CityTestSupport.startModule();
    }

    private static Results search(String query) throws Exception {
        Results results = new Results();
        // The same Results object is passed both weakly and as the callback. The local variable
        // keeps it reachable while the search runs on another thread.
        WeatherDataHolder.executor.execute(new CitySearchRunnable(query, new WeakReference<>(results), results));
        waitFor("the search results", () -> results.cities != null);
        // The keyword handed back must equal the query exactly as typed, not a normalized form.
        assertEquals(query, results.keyword);
        return results;
    }

    private static ArrayList<String> names(ArrayList<CityInfo> cities) {
        ArrayList<String> names = new ArrayList<>();
        for (CityInfo city : cities) {
            names.add(city.nameEn);
        }
        return names;
    }

    @Test
    public void withoutTheWeatherServerANameFindsTheTopCity() throws Exception {
        // spaces and case are ignored: "ew yor" is in "New York"
        assertEquals(Collections.singletonList("New York"), names(search("ew Yor").cities));
        // A name with no match must yield an empty list, not null, or the wait above would never
        // end.
        assertEquals(Collections.emptyList(), names(search("Atlantis").cities));
    }
}
