/*
 * Holds three wheel pickers under a ConstraintLayout root; it follows TwoWheelBinding with one
 * more wheel.
 */
package app.ui.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.WheelRvView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class WheelPickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final WheelRvView firstWheel;

    public final WheelRvView secondWheel;

    public final WheelRvView thirdWheel;

    /**
     * The divider text is not kept; the wheels are passed and stored as first, second, then third.
     */
    public WheelPickerBinding(ConstraintLayout rootView, FontScaleTextView divider, WheelRvView firstWheel, WheelRvView secondWheel, WheelRvView thirdWheel) {
        this.rootView = rootView;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
