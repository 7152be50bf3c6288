/*
 * Holds an alert's title and message; the city key, sort order, status and index passed in are
 * discarded.
 */
package weather.forecast.model;

public class AlertInfo {
    public final String title;
    public final String message;

    public AlertInfo(String cityKey,
                     int sortOrder,
                     int status,
                     String title,
                     String message,
                     int index) {
        this.title = title;
        this.message = message;
    }
}
