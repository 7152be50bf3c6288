/*
 * Copies two colour ids from the app's generated R class into constants of this package.
 */
package app.weather.common.core;

import weather.solar.weatherchannel.live.R;

/**
 * Colour resource ids of the splash screen's privacy check box.
 */
public final class ColorRes {
    /**
     * Holds constants only and is never instantiated.
     */
    private ColorRes() {
    }

    public static final int splashCheckBoxCheckColor = R.color.splashCheckBoxCheckColor;
    public static final int splashCheckBoxUnCheckColor = R.color.splashCheckBoxUnCheckColor;
}
