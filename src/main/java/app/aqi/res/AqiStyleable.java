/*
 * The air quality views read their custom XML attributes through these constants. One of the int[]
 * sets goes to obtainStyledAttributes, and each value is then read from the returned TypedArray at
 * the index constant that carries the same prefix. Because every value is taken from the generated
 * R, a renamed or removed attribute stops compilation here.
 */
package app.aqi.res;

import weather.solar.weatherchannel.live.R;

/**
 * Attribute sets of the air quality views (int[] arrays for obtainStyledAttributes) and the
 * index of each attribute in its set, named from the generated R.styleable fields.
 */
public final class AqiStyleable {
    private AqiStyleable() {
    }

    /**
     * This is the same array object as the one in R.styleable, not a copy, so writing into it
     * would change the set that every caller passes to obtainStyledAttributes.
     */
    public static final int[] BezierWeatherView = R.styleable.BezierWeatherView;
    /**
     * An index is a position inside the set of its own prefix only; reading a TypedArray from
     * another set with it returns some other attribute or the default value.
     */
    public static final int BezierWeatherView_background_color = R.styleable.BezierWeatherView_background_color;
    public static final int BezierWeatherView_line_interval = R.styleable.BezierWeatherView_line_interval;
    public static final int BezierWeatherView_min_point_height = R.styleable.BezierWeatherView_min_point_height;
    public static final int BezierWeatherView_value_text_size = R.styleable.BezierWeatherView_value_text_size;
    /**
     * The Dual and Gradual sets below keep the same pairing of an array with its prefixed indices.
     */
    public static final int[] DualAqiArcView = R.styleable.DualAqiArcView;
    public static final int DualAqiArcView_dual_arc_def_bg_color = R.styleable.DualAqiArcView_dual_arc_def_bg_color;
    public static final int DualAqiArcView_dual_arc_desc_text_color = R.styleable.DualAqiArcView_dual_arc_desc_text_color;
    public static final int DualAqiArcView_dual_arc_dot_color = R.styleable.DualAqiArcView_dual_arc_dot_color;
    public static final int DualAqiArcView_dual_arc_text_color = R.styleable.DualAqiArcView_dual_arc_text_color;
    public static final int DualAqiArcView_dual_arc_value_text_color = R.styleable.DualAqiArcView_dual_arc_value_text_color;
    public static final int[] GradualAqiArcView = R.styleable.GradualAqiArcView;
    public static final int GradualAqiArcView_gradual_arc_def_bg_color = R.styleable.GradualAqiArcView_gradual_arc_def_bg_color;
    public static final int GradualAqiArcView_gradual_arc_desc_text_color = R.styleable.GradualAqiArcView_gradual_arc_desc_text_color;
    public static final int GradualAqiArcView_gradual_arc_margin = R.styleable.GradualAqiArcView_gradual_arc_margin;
    public static final int GradualAqiArcView_gradual_arc_scale_show = R.styleable.GradualAqiArcView_gradual_arc_scale_show;
    public static final int GradualAqiArcView_gradual_arc_scale_text_color = R.styleable.GradualAqiArcView_gradual_arc_scale_text_color;
    public static final int GradualAqiArcView_gradual_arc_text_color = R.styleable.GradualAqiArcView_gradual_arc_text_color;
    public static final int GradualAqiArcView_gradual_arc_value_text_color = R.styleable.GradualAqiArcView_gradual_arc_value_text_color;
    public static final int GradualAqiArcView_gradual_arc_width = R.styleable.GradualAqiArcView_gradual_arc_width;
}
