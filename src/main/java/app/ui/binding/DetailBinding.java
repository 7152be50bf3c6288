/*
 * Holds references to a detail card: a ConstraintLayout root, a nested timeline header binding, a
 * divider view and a nested binding for the chart area. Through the nested bindings, callers reach
 * the header's and the chart's own views from this one object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.binding2.UvIndexItemBinding;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class DetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final UvIndexItemBinding chartView;

    @NonNull
    public final TimelineItemBinding header;

    @NonNull
    public final View section;

    public DetailBinding(@NonNull ConstraintLayout rootView, @NonNull TimelineItemBinding header, @NonNull View divider,
        @NonNull UvIndexItemBinding chartView, @NonNull MarqueeTextView valueText) {
        this.rootView = rootView;
        this.header = header;
        // The divider argument is kept under the name section.
        this.section = divider;
        this.chartView = chartView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
