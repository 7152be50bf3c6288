/*
 * Holds the Callback contract through which the widget module asks the app for the intents that
 * widget taps start. The class itself is only a namespace and can't be instantiated.
 */
package weather.lib.core.remote;

import android.content.Intent;

/**
 * Entry types of the widget and notification module.
 */
public final class WeatherRemoteApi {

    private WeatherRemoteApi() {
    }

    /**
     * Supplied by the app (WeatherAppBase.createCallback()) and kept in AppConfig.callback: the
     * intents that widget taps start.
     */
    public interface Callback {
        /**
         * Opens the city management screen.
         */
        Intent[] getManagementIntents();

        /**
         * Opens the main screen on the given city.
         */
        Intent[] getCityIntents(int cityId);

        /**
         * Opens the widget theme screen.
         */
        Intent[] getWidgetIntents();
    }
}
