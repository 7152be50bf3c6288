/*
 * Declares an empty public class with no fields or methods.
 */
package app.weather.airquality;

public class PlaceholderE {
}
