/*
 * Holds one mutable static string, which stays null until some code assigns it.
 */
package app.lib.weather.base.config;

/**
 * Static configuration of the base library.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static String configValue;
}
