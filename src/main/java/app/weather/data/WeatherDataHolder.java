/*
 * Holds process-wide state for the weather data code: the Application, an optional logger, a
 * shared executor, an initialized flag, and SharedPreferences that threads other than the main
 * thread can block on until they are set.
 */
package app.weather.data;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import ui.pool.AsyncExecutor;

public class WeatherDataHolder {
    public static Application application;
    public static ApiLogger logger;
    public static final AsyncExecutor executor = new AsyncExecutor(0, "WeatherDataApi");
    public static boolean initialized = false;

    public static SharedPreferences preferences;

    public static void log(String event, String key, String message) {
        if (logger != null) {
            logger.log(event, key, message);
        }
    }

    public static SharedPreferences getPreferences() {
        // The main thread never waits and may get null. Other threads wait on the class monitor
        // while preferences is null, for up to 5 s when initialized is true and indefinitely until
        // notified otherwise.
        if (preferences == null && Looper.getMainLooper() != Looper.myLooper()) {
            synchronized (WeatherDataHolder.class) {
                if (preferences == null) {
                    try {
                        WeatherDataHolder.class.wait(initialized ? 5000 : 0);
                    } catch (InterruptedException ignored) {
                    }
                    // Only the initialized case turns a still-null value into an exception; when
                    // not initialized, a wakeup can still return null.
                    if (initialized && preferences == null) {
                        throw new IllegalStateException(
                                "使用 WeatherDataApi 必须先在Application中调用:WeatherDataApi.init()!!!!!");
                    }
                }
            }
        }
        return preferences;
    }
}
