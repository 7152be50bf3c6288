/*
 * Plain mutable holder for a place's coordinates, altitude, names, country code, time-zone ID and
 * address parts, with no behaviour.
 */
package app.lifeindex.cache;

public class CityInfo {

    public double latitude;
    public double longitude;
    public double altitude;

    public String localName;
    public String nameEn;
    public String countryCode;
    public String timeZoneId;

    public String region;
    public String state;
    public String postalCode;
}
