package fenvaro.lib.weather.ui_component.activity;

/**
 * Thrown while a screen is set up when the data it shows, such as its city, is not there.
 */
public class DataNotAvailableException extends Exception {
}
