/*
 * The single id is passed to Resources.getDimension or getDimensionPixelSize to get the stroke
 * width in pixels.
 */
package app.aqi.res;

import weather.solar.weatherchannel.live.R;

/**
 * Dimension resource ids of the air quality views.
 */
public final class DimenRes {
    private DimenRes() {
    }

    public static final int base_aqi_arc_stroke_width = R.dimen.base_aqi_arc_stroke_width;
}
