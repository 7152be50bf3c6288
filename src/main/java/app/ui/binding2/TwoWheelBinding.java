/*
 * Holds two wheel pickers under a ConstraintLayout root; the constructor only stores the
 * references passed in.
 */
package app.ui.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.WheelRvView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class TwoWheelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final WheelRvView firstWheel;

    public final WheelRvView secondWheel;

    /**
     * The divider text is not kept; the two wheels are stored in the order given.
     */
    public TwoWheelBinding(ConstraintLayout rootView, FontScaleTextView divider, WheelRvView firstWheel, WheelRvView secondWheel) {
        this.rootView = rootView;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
