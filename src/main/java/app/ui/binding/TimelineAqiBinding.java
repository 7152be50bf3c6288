/*
 * Holds the views of one timeline section with air quality details as typed, non-null fields, and
 * reaches the section's own timeline item through a nested binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.air.ui.AqiDetailHolder;

import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

/**
 * Combines an AQI detail holder with a nested timeline item binding under a ConstraintLayout root.
 */
public final class TimelineAqiBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AqiDetailHolder aqiDetail;

    /**
     * A nested binding: the timeline item's views are reached through it, not through this class.
     */
    @NonNull
    public final TimelineItemBinding timeline;

    /**
     * titleText must be non-null, although only aqiDetail and timeline are stored.
     */
    public TimelineAqiBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AqiDetailHolder aqiDetail,
                             @NonNull MarqueeTextView titleText,
                             @NonNull TimelineItemBinding timeline) {
        this.rootView = rootView;
        this.aqiDetail = aqiDetail;
        this.timeline = timeline;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the ConstraintLayout given to the constructor, the view that stands for the
        // whole section.
        return rootView;
    }
}
