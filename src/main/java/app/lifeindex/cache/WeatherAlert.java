/*
 * Groups an alert's keys, its ordering and state ints, four texts and four times. Readers take the
 * fields directly, so changing what a field means reaches every reader at once.
 */
package app.lifeindex.cache;

/**
 * One weather alert of a city, as the alert list, its detail page, the alert notification and the
 * widgets read it. Mutable holder with public fields and no checks; every field starts at its
 * default, and a time of 0 means none is known. Times are ms since the epoch.
 */
public class WeatherAlert {

    // Matched against the "dataId" extra, so it is kept as text.
    public String id;
    public String cityKey;
    public int sortOrder;
    public int status;
    public int index;

    public String title;
    // The short text under the title (list row, notification, overlay, widget).
    public String summary;
    // The full text of the detail page.
    public String text;
    public String subText;
    public String area;
    public String source;
    // ARGB; 0 means no tint.
    public int color;

    /**
     * Nothing orders the four times against each other, and each may be set or left at 0 on its
     * own.
     */
    public long publishTime;
    public long startTime;
    public long endTime;
    public long expireTime;
}
