/*
 * Re-exports the FontScaleTextView attribute array and its index constants from the app's R class
 * under a stable class name. Each index is a position in that array, meant for the TypedArray
 * getters after obtainStyledAttributes. The private constructor keeps the class from being
 * instantiated.
 */
package app.weather.lib.ui;

import weather.solar.weatherchannel.live.R;

/**
 * Attribute set of FontScaleTextView (the int[] array for obtainStyledAttributes) and the
 * index of each attribute in it, named from the generated R.styleable fields.
 */
public final class Styleable {
    private Styleable() {
    }

    public static final int[] FontScaleTextView = R.styleable.FontScaleTextView;
    public static final int FontScaleTextView_android_textSize = R.styleable.FontScaleTextView_android_textSize;
    public static final int FontScaleTextView_debugMsg = R.styleable.FontScaleTextView_debugMsg;
    public static final int FontScaleTextView_textSizeL = R.styleable.FontScaleTextView_textSizeL;
    public static final int FontScaleTextView_textSizeXL = R.styleable.FontScaleTextView_textSizeXL;
    public static final int FontScaleTextView_textSizeXXL = R.styleable.FontScaleTextView_textSizeXXL;
}
