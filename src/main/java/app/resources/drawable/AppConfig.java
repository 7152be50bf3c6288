/*
 * Holds module-wide static state: the application, debug flag, settings file and callback are
 * assigned from outside, while the executor and the background handler are created when the class
 * is first initialized.
 */
package app.resources.drawable;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import ui.pool.AsyncExecutor;
import weather.lib.core.ui.UiComponentCallback;

/**
 * Static configuration of the UI component module. WeatherAppBase.onCreate() fills application,
 * DEBUG and sharedPreferences while holding the AppConfig.class monitor, then calls notifyAll() on
 * it. SettingsStore.getPrefs() waits on the same monitor when called off the main thread before
 * that.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static Application application;

    public static boolean DEBUG;

    /**
     * The module's settings file, "_WeatherUiComponentSettings2021".
     */
    public static SharedPreferences sharedPreferences;

    public static UiComponentCallback callback;

    /**
     * Runs the module's background work, such as the content inflation of BaseLoadingFragment.
     */
    public static final AsyncExecutor executor = new AsyncExecutor(0, "WeatherUiComponent");

    /**
     * Handler of one background thread. ObjectPool.prepare() moves its work here when called on
     * the main thread.
     */
    public static final Handler HANDLER_THREAD;

    static {
        // Class initialization starts this thread, so it runs from the first use of any AppConfig
        // member, and the handler posts its work to the thread's looper.
        HandlerThread thread = new HandlerThread("WeatherUiComponent-handler");
        thread.start();
        HANDLER_THREAD = new Handler(thread.getLooper());
    }
}
