/*
 * Holds a card made of a nested timeline header binding, a divider and three nested life-index
 * item bindings. Each item binding exposes its own icon, key and value views. Callers fill a row
 * through, for example, firstItem.keyText without any further lookups. getRoot returns the card's
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class TimelineHolderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TimelineItemBinding header;

    @NonNull
    public final View divider;

    @NonNull
    public final LifeIndexItemBinding firstItem;

    @NonNull
    public final LifeIndexItemBinding thirdItem;

    @NonNull
    public final LifeIndexItemBinding secondItem;

    public TimelineHolderBinding(@NonNull ConstraintLayout rootView, @NonNull TimelineItemBinding header, @NonNull View divider,
        @NonNull LinearLayout group, @NonNull LifeIndexItemBinding firstItem, @NonNull LifeIndexItemBinding secondItem,
        @NonNull LifeIndexItemBinding thirdItem, @NonNull MarqueeTextView valueTextView) {
        this.rootView = rootView;
        this.header = header;
        this.divider = divider;
        this.firstItem = firstItem;
        // These assignments run out of declaration order, but each field still takes the argument
        // of its own name.
        this.thirdItem = thirdItem;
        this.secondItem = secondItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
