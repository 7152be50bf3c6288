/*
 * Runs a theme package download against a local WeatherServer and checks its end states through
 * DownloadManager's static listener list. The recording listener turns only completion, failure
 * and deletion into strings such as "completed widget_5x2_nature" in the events list, and ignores
 * the other callbacks. The result is not ready when a call returns, so each test polls with
 * waitForEvents, which idles the main looper until the expected number of events has arrived.
 * setUp sets AppConfig.application and registers the listener before any DownloadManager call.
 * tearDown removes the listener so later tests don't collect events.
 */
package fenvaro.lib.weather.remote_view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import weather.lib.core.remote.AppConfig;
import weather.lib.core.remote.WidgetTheme;
import weather.standin.WeatherServer;

import java.util.ArrayList;

/**
 * Theme packages: downloaded from the stand-in server until ready, deleted again, and a failed
 * download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeDownloadTest {
    private WeatherServer server;
    private final ArrayList<String> events = new ArrayList<>();
    private final DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
        @Override
        public void onProgress(String tag, int state) {
        }

        @Override
        public void onDownloadCompleted(String tag) {
            events.add("completed " + tag);
        }

        @Override
        public void onDownloadFailed(String tag, int state, Throwable throwable) {
            events.add("failed " + tag + " " + state);
        }

        @Override
        public void onThemeDeleted(String tag) {
            events.add("deleted " + tag);
        }

        @Override
        public void onDownloadQueued(String itemId) {
        }

        @Override
        public void onDownloadCancelled(String itemId) {
        }

        @Override
        public void onDownloadRemoved(String itemId) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // what WeatherAppBase.onCreate hands to the widget module
        AppConfig.application = RuntimeEnvironment.getApplication();
        server = new WeatherServer();
        server.start();
        synchronized (DownloadManager.listeners) {
            DownloadManager.listeners.add(listener);
        }
    }

    @After
    public void tearDown() {
        synchronized (DownloadManager.listeners) {
            DownloadManager.listeners.remove(listener);
        }
        server.stop();
    }

    @Test
    public void downloadEndsReadyAndDeleteRemovesIt() throws Exception {
        WidgetTheme theme = WidgetTheme.findByName("widget_5x2_nature");

        // The outcome is not known when startDownload returns; it is read from the listener events
        // that follow.
        assertTrue(DownloadManager.startDownload(theme));
        waitForEvents(1);

        assertEquals("completed widget_5x2_nature", events.get(0));
        assertEquals(2, theme.downloadStatus.state);
        assertTrue(theme.downloadStatus.size > 0);
        assertNotNull(DownloadManager.getPackageFile(theme.name));

        // The task runs directly on this thread with a null second argument. The deletion still
        // arrives as a listener event, so the test waits for a second one.
        new DownloadManager.DeleteThemeTask(theme, null).run();
        waitForEvents(2);

        assertEquals("deleted widget_5x2_nature", events.get(1));
        assertNull(DownloadManager.getPackageFile(theme.name));
        WidgetTheme.getThemeList(2);
        assertEquals(0, theme.downloadStatus.state);
    }

    @Test
    public void downloadWithoutServerFails() throws Exception {
        WidgetTheme theme = WidgetTheme.findByName("widget_5x2_summer");
        // Stopping the server first makes the request fail. The listener then reports state -1,
        // and no package file is left for the theme.
        server.stop();

        assertTrue(DownloadManager.startDownload(theme));
        waitForEvents(1);

        assertEquals("failed widget_5x2_summer -1", events.get(0));
        assertNull(DownloadManager.getPackageFile(theme.name));
    }

    /**
     * Polls every 20 ms for up to 30 seconds. Each pass idles the main looper so callbacks posted
     * there can run, then sleeps so worker threads can progress. On timeout, the failure message
     * lists the events seen so far.
     */
    private void waitForEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (events.size() < count) {
            if (System.currentTimeMillis() > end) {
                fail("no event after " + events);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
