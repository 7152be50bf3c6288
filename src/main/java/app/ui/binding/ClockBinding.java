/*
 * Holds typed references to a clock screen: a swipe-refresh root, a button, a clock text view and
 * five scaled text views. All of them are set once in the constructor. getRoot returns the layout
 * passed as rootView, so the whole screen attaches through it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.nest_scroll.SwipeRefreshConstrainLayout;
import fenvaro.lib.weather.ui_component.cos_view.text_view.ClockTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class ClockBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshConstrainLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final FontScaleTextView textFour;

    @NonNull
    public final ClockTextView clock;

    @NonNull
    public final FontScaleTextView textThree;

    @NonNull
    public final FontScaleTextView textTwo;

    @NonNull
    public final FontScaleTextView textFive;

    @NonNull
    public final FontScaleTextView textOne;

    /**
     * Each field takes the argument of the same name. textOne to textFive share one type and are
     * told apart only by position, so swapping two at a call site compiles but binds the wrong
     * views.
     */
    public ClockBinding(@NonNull SwipeRefreshConstrainLayout rootView, @NonNull Button button, @NonNull ClockTextView clock,
        @NonNull FontScaleTextView textOne, @NonNull FontScaleTextView textTwo, @NonNull FontScaleTextView textThree, 
            @NonNull FontScaleTextView textFour, @NonNull FontScaleTextView textFive,
            @NonNull SwipeRefreshConstrainLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.button = button;
        this.clock = clock;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root is a SwipeRefreshConstrainLayout, returned here as a plain View.
        return rootView;
    }

}
