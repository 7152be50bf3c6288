/*
 * Immutable location record of numeric id, display name and time zone, stored exactly as passed,
 * nulls included.
 */
package weather.forecast.model;

import java.util.TimeZone;

public class LocationInfo {
    public final int locationId;
    public final String name;
    public final TimeZone timeZone;

    public LocationInfo(int locationId, String name, TimeZone timeZone) {
        this.locationId = locationId;
        this.name = name;
        this.timeZone = timeZone;
    }
}
