/*
 * Tests SettingsStore.UnitSettings: a setter stores the unit in the preferences and notifies
 * registered listeners through the main looper. Several changes made before that looper runs give
 * a single notification. getPrefs, called from another thread, waits on AppConfig's monitor until
 * sharedPreferences is set. setUp fills AppConfig under that lock and clears the unit caches, and
 * a counting listener is registered there and removed in tearDown.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import app.resources.drawable.AppConfig;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private Application app;
    /**
     * Starts at zero in every test, because JUnit builds a new instance for each one.
     */
    private final AtomicInteger changes = new AtomicInteger();
    private final SettingsStore.UnitSettings.UnitSettingsListener listener =
            new SettingsStore.UnitSettings.UnitSettingsListener() {
                @Override
                public void onUnitSettingsChange() {
                    changes.incrementAndGet();
                }
            };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // What WeatherAppBase.onCreate() does for the UI module.
        synchronized (AppConfig.class) {
            AppConfig.application = app;
            AppConfig.DEBUG = false;
            AppConfig.sharedPreferences = app.getSharedPreferences("_WeatherUiComponentSettings2021", Context.MODE_PRIVATE);
            // Wakes any thread already waiting in getPrefs for the preferences to appear.
            AppConfig.class.notifyAll();
        }
        // Cleared so each test reads units from the preferences rather than a value cached by an
        // earlier test.
        SettingsStore.UnitSettings.speedUnitCache = null;
        SettingsStore.UnitSettings.pressureUnitCache = null;
        SettingsStore.UnitSettings.addListener(listener);
    }

    @After
    public void tearDown() {
        SettingsStore.UnitSettings.removeListener(listener);
    }

    @Test
    public void unitChangeIsStoredAndReachesListener() {
        SettingsStore.UnitSettings.setSpeedUnit(1);
        // The listener is reached through the main looper, so queued tasks are run before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, changes.get());
        assertEquals("SPEED_UNIT_MPH", app.getSharedPreferences("_WeatherUiComponentSettings2021", Context.MODE_PRIVATE)
                .getString("s.spUn", null));
        // Dropping the cache makes getSpeedUnit read the stored string again, showing that
        // SPEED_UNIT_MPH maps back to 1.
        SettingsStore.UnitSettings.speedUnitCache = null;
        assertEquals(1, SettingsStore.UnitSettings.getSpeedUnit());
    }

    @Test
    public void changesBeforeMainThreadRunsGiveOneNotification() {
        SettingsStore.UnitSettings.setSpeedUnit(3);
        SettingsStore.UnitSettings.setPressureUnit(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Speed set to 3 and pressure to 2, both queued before the looper ran, still produce a
        // count of 1.
        assertEquals(1, changes.get());
    }

    @Test
    public void unchangedUnitIsNotNotified() {
        SettingsStore.UnitSettings.setSpeedUnit(SettingsStore.UnitSettings.getSpeedUnit());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, changes.get());
    }

    @Test
    public void backgroundReadWaitsForInit() throws Exception {
        SharedPreferences prefs = AppConfig.sharedPreferences;
        // With the field empty, the reader thread's getPrefs call has nothing to return and must
        // wait.
        AppConfig.sharedPreferences = null;
        final AtomicReference<SharedPreferences> read = new AtomicReference<>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read.set(SettingsStore.getPrefs());
            }
        });
        reader.start();
        // The 200 ms pause lets the reader reach its wait first; if it is slower, it finds the
        // preferences already set and the assertion still holds.
        Thread.sleep(200);
        synchronized (AppConfig.class) {
            AppConfig.sharedPreferences = prefs;
            AppConfig.class.notifyAll();
        }
        // The 5 second limit keeps the test from hanging if the reader never wakes; read then
        // stays null and the assertion fails.
        reader.join(5000);

        assertSame(prefs, read.get());
    }
}
