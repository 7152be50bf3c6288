/*
 * Every constant is a colour resource id, not an ARGB value. Callers turn it into a colour through
 * Resources or ContextCompat.getColor, which also picks the right variant for the current
 * configuration.
 */
package app.aqi.res;

import weather.solar.weatherchannel.live.R;

/**
 * Colour resource ids of the air quality views: one colour per air level (color_air_0 to
 * color_air_6) and the text and line colours of the arcs, curves and columns.
 */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int base_aqi_arc_aqi_color = R.color.base_aqi_arc_aqi_color;
    public static final int base_aqi_arc_def_color = R.color.base_aqi_arc_def_color;
    public static final int base_aqi_arc_desc_color = R.color.base_aqi_arc_desc_color;
    public static final int base_aqi_arc_dot_color = R.color.base_aqi_arc_dot_color;
    public static final int base_aqi_arc_scale_color = R.color.base_aqi_arc_scale_color;
    public static final int base_aqi_arc_value_color = R.color.base_aqi_arc_value_color;
    public static final int base_aqi_daily_item_columnar_text_color = R.color.base_aqi_daily_item_columnar_text_color;
    public static final int base_aqi_daily_item_curve_line_color = R.color.base_aqi_daily_item_curve_line_color;
    public static final int base_aqi_daily_item_curve_point_color = R.color.base_aqi_daily_item_curve_point_color;
    public static final int base_aqi_daily_item_curve_text_color = R.color.base_aqi_daily_item_curve_text_color;
    public static final int base_aqi_dash_item_text_sub_title_color = R.color.base_aqi_dash_item_text_sub_title_color;
    /**
     * The seven level colours are separate ids, so pick one by level with a switch or with an
     * array built from these fields. Nothing here makes the ids consecutive, so color_air_0 plus a
     * level is not a lookup. A level outside 0 to 6 has no colour here.
     */
    public static final int color_air_0 = R.color.color_air_0;
    public static final int color_air_1 = R.color.color_air_1;
    public static final int color_air_2 = R.color.color_air_2;
    public static final int color_air_3 = R.color.color_air_3;
    public static final int color_air_4 = R.color.color_air_4;
    public static final int color_air_5 = R.color.color_air_5;
    public static final int color_air_6 = R.color.color_air_6;
    /**
     * Store the resource name rather than this int in anything persisted, because generated ids
     * may differ between builds.
     */
    public static final int tract_color = R.color.tract_color;
}
