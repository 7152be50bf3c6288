/*
 * Ids of three map style JSON resources, set in the static block so that readers load them at run
 * time rather than inlining them.
 */
package app.aqi.res;

public final class MapStyleIds {
    public static final int map_night_style_json;
    public static final int map_pale_dawn_style_json;
    public static final int map_style_json;

    static {
        map_night_style_json = 2131755008;
        map_pale_dawn_style_json = 2131755009;
        map_style_json = 2131755010;
    }

    private MapStyleIds() {
    }
}
