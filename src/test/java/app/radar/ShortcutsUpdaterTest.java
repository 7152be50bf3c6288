/*
 * Saves one city, runs MainActivity through set-up, pause and stop, then polls the system
 * ShortcutManager until dynamic shortcuts appear. Each shortcut must open MainActivity, and its
 * launchTo extra selects which label is expected.
 */
package app.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lifeindex.cache.CityInfo;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import fenvaro.app.weather.weather_19.MainActivity;

/**
 * The launcher shortcuts that the main screen publishes when it stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShortcutsUpdaterTest {

    @Test
    public void stoppedMainScreenPublishesHourlyDailyAndCurrentShortcuts() throws Exception {
        CityInfo city = ScreenTestSupport.lyon();
        WeatherDataModule.addCity(city, false);

        // setup() takes the activity through create, start and resume; pause and stop then follow
        // in that order.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcuts = manager.getDynamicShortcuts();
        // Built on the app's background executor.
        for (int i = 0; i < 200 && shortcuts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            shortcuts = manager.getDynamicShortcuts();
        }
        if (shortcuts.isEmpty()) {
            fail("no shortcuts published");
        }
        Map<String, String> labels = new HashMap<>();
        for (ShortcutInfo shortcut : shortcuts) {
            assertEquals(MainActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
            // Labels are keyed by the launchTo extra, so a repeated extra would overwrite an
            // earlier label and one of the three lookups below would come back null.
            labels.put(shortcut.getIntent().getStringExtra("launchTo"), shortcut.getShortLabel().toString());
        }
        assertEquals("Hourly forecast", labels.get("hourly"));
        assertEquals("Daily forecast", labels.get("daily"));
        assertEquals("Current weather", labels.get("current"));
    }
}
