/*
 * Re-exports the four tutorial-step drawable ids of the app's R class as constants, so code in
 * this package reads them from one place; the private constructor keeps the class from being
 * instantiated.
 */
package weather.remote.view.core;

import weather.solar.weatherchannel.live.R;

/**
 * Drawable resource ids of the widget tutorial steps.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int wrv_settings_tutorial_step01 = R.drawable.wrv_settings_tutorial_step01;
    public static final int wrv_settings_tutorial_step02 = R.drawable.wrv_settings_tutorial_step02;
    public static final int wrv_settings_tutorial_step03 = R.drawable.wrv_settings_tutorial_step03;
    public static final int wrv_settings_tutorial_step04 = R.drawable.wrv_settings_tutorial_step04;
}
