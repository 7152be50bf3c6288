/*
 * Process-wide static state of the widget and notification module: its fields are set at start-up
 * and then read from anywhere in the module without passing a context around. ensureInitialized
 * guards the code that needs application, and execute hands background work to the one shared
 * executor.
 */
package weather.lib.core.remote;

import android.app.Application;

import ui.pool.AsyncExecutor;

/**
 * Static configuration of the widget and notification module (its settings file is
 * "WeatherRemoteApi"). WeatherAppBase.onCreate() fills it: widgetSetting, application, debug, the
 * widget callback (a WeatherAppBase.AbstractWidgetCallback), analytics and the handler.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static Object widgetSetting;

    public static Application application;

    public static boolean debug;

    /**
     * The app's WeatherAppBase.AbstractWidgetCallback.
     */
    public static WeatherRemoteApi.Callback callback;

    public static Analytics analytics;

    public static WidgetUpdateHandler handler;

    /**
     * When true, widgets show the city name with "." and this suffix appended.
     */
    public static boolean appendSuffix;

    public static String suffix;

    /**
     * Created when the class loads, independently of onCreate, so execute works without an
     * ensureInitialized call.
     */
    public static final AsyncExecutor executor = new AsyncExecutor(0, "WeatherRemoteApi");

    public static void setHandler(WidgetUpdateHandler widgetUpdateHandler) {
        handler = widgetUpdateHandler;
    }

    /**
     * Throws when the module is used before WeatherAppBase.onCreate() has set application.
     */
    public static void ensureInitialized() {
        // Only application is checked; callback, analytics, handler and widgetSetting can still be
        // null after this passes.
        if (application == null) {
            throw new IllegalStateException("WeatherRemoteApi is used before Application.onCreate() set AppConfig.application");
        }
    }

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * No purchase path of the app grants VIP themes, so this answers false.
     */
    public static boolean isVip() {
        return false;
    }

    /**
     * The app has no VIP purchase page to open, so nothing is shown.
     */
    public static void showVipDialog() {
    }

    public interface Analytics {
        void logEvent(String category, String action, String label);
    }
}
