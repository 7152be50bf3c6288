/*
 * Groups weather alerts for a time span: a start and end time plus a list of WeatherAlert records,
 * each with a title, description, timestamp and link.
 */
package app.lifeindex.cache;

import java.util.ArrayList;

public class WeatherAlertSet {

    public final long startTime;
    public final long endTime;
    public final ArrayList<WeatherAlert> alerts;

    public WeatherAlertSet(int cityId, long startTime, ArrayList<WeatherAlert> alerts,
                           long timestamp, String sunrise, long endTime, String sunset) {
        this.startTime = startTime;
        this.alerts = alerts;
        this.endTime = endTime;
    }

    public int getAlertCount() {
        // Throws if the set was built with a null list; an empty list gives 0.
        return alerts.size();
    }

    public static class WeatherAlert {

        public final long timestamp;
        public final String title;
        public final String description;
        // The cloud-map frame image.
        public final String url;

        public WeatherAlert(String title, String description, long timestamp, String url) {
            this.title = title;
            this.description = description;
            this.timestamp = timestamp;
            this.url = url;
        }
    }
}
