/*
 * Holds the views of one timeline details section as typed, non-null fields; getRoot hands the
 * ConstraintLayout to whoever attaches the section.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

/**
 * Timeline section with left and right LinearLayout containers, a title and a nested timeline
 * item.
 */
public final class TimelineDetailsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout leftContainer;

    @NonNull
    public final LinearLayout rightContainer;

    @NonNull
    public final View line;

    /**
     * A nested binding: its views are reached through timeline, not through this class.
     */
    @NonNull
    public final TimelineItemBinding timeline;

    @NonNull
    public final MarqueeTextView titleText;

    /**
     * line here is a separate view from timeline.line. The two are easy to confuse, since both are
     * plain View references.
     */
    public TimelineDetailsBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull View line,
                                  @NonNull TimelineItemBinding timeline,
                                  @NonNull LinearLayout leftContainer,
                                  @NonNull LinearLayout rightContainer,
                                  @NonNull MarqueeTextView titleText) {
        // Arguments come in a different order from the field declarations: line and timeline
        // first, the two containers next, the title last.
        this.rootView = rootView;
        this.line = line;
        this.timeline = timeline;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The root is the ConstraintLayout passed to the constructor.
        return rootView;
    }
}
