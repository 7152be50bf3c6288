/*
 * The ids fall into per-level families of seven plus a few shared backgrounds, and each is loaded
 * with ContextCompat.getDrawable or setBackgroundResource, resolved for the current density and
 * theme. The class shares its simple name with app.res.DrawableRes, so a file that uses both must
 * fully qualify one.
 */
package app.aqi.res;

import weather.solar.weatherchannel.live.R;

/**
 * Drawable resource ids of the air quality screens: per-level circles, lines and map
 * markers (index 0 to 6 follows the air level) and the item backgrounds.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int background_rect_round_item = R.drawable.background_rect_round_item;
    public static final int background_stroke_rect_round_item = R.drawable.background_stroke_rect_round_item;
    public static final int bg_alpha_to_black_air = R.drawable.bg_alpha_to_black_air;
    /**
     * The circle, line and both marker families each run 0 to 6. A level becomes an id through a
     * switch or an array of these fields, not by arithmetic on the ids, and a level outside that
     * range has no drawable.
     */
    public static final int bg_circle_air_0 = R.drawable.bg_circle_air_0;
    public static final int bg_circle_air_1 = R.drawable.bg_circle_air_1;
    public static final int bg_circle_air_2 = R.drawable.bg_circle_air_2;
    public static final int bg_circle_air_3 = R.drawable.bg_circle_air_3;
    public static final int bg_circle_air_4 = R.drawable.bg_circle_air_4;
    public static final int bg_circle_air_5 = R.drawable.bg_circle_air_5;
    public static final int bg_circle_air_6 = R.drawable.bg_circle_air_6;
    public static final int bg_line_air_0 = R.drawable.bg_line_air_0;
    public static final int bg_line_air_1 = R.drawable.bg_line_air_1;
    public static final int bg_line_air_2 = R.drawable.bg_line_air_2;
    public static final int bg_line_air_3 = R.drawable.bg_line_air_3;
    public static final int bg_line_air_4 = R.drawable.bg_line_air_4;
    public static final int bg_line_air_5 = R.drawable.bg_line_air_5;
    public static final int bg_line_air_6 = R.drawable.bg_line_air_6;
    /**
     * The ic2_ and ic_ markers are two parallel sets of seven. A change to the number of levels
     * must touch both sets, the circles, the lines and the ColorRes color_air_ entries alike.
     */
    public static final int ic2_marker_map0 = R.drawable.ic2_marker_map0;
    public static final int ic2_marker_map1 = R.drawable.ic2_marker_map1;
    public static final int ic2_marker_map2 = R.drawable.ic2_marker_map2;
    public static final int ic2_marker_map3 = R.drawable.ic2_marker_map3;
    public static final int ic2_marker_map4 = R.drawable.ic2_marker_map4;
    public static final int ic2_marker_map5 = R.drawable.ic2_marker_map5;
    public static final int ic2_marker_map6 = R.drawable.ic2_marker_map6;
    public static final int ic_marker_map0 = R.drawable.ic_marker_map0;
    public static final int ic_marker_map1 = R.drawable.ic_marker_map1;
    public static final int ic_marker_map2 = R.drawable.ic_marker_map2;
    public static final int ic_marker_map3 = R.drawable.ic_marker_map3;
    public static final int ic_marker_map4 = R.drawable.ic_marker_map4;
    public static final int ic_marker_map5 = R.drawable.ic_marker_map5;
    public static final int ic_marker_map6 = R.drawable.ic_marker_map6;
    public static final int ripple_white_selectable_item = R.drawable.ripple_white_selectable_item;
}
