/*
 * Plain holder for a named entry with a level and a code; note that the constructor takes level
 * before code, unlike the field order.
 */
package app.aqi.model;

public class AqiEntry {
    public String name;
    public int code;
    public int level;

    public AqiEntry(String name, int level, int code) {
        this.name = name;
        this.level = level;
        this.code = code;
    }
}
