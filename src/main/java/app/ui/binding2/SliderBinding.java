/*
 * Holds a slider row's views: the outer and inner layouts, a container, left and right icons, a
 * loading progress bar and a seek bar. The constructor stores the passed references as is, and
 * getRoot returns the outer layout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

public final class SliderBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout innerLayout;

    public final LinearLayout container;

    public final AppCompatImageView leftIcon;

    public final ContentLoadingProgressBar progressBar;

    public final AppCompatSeekBar seekBar;

    public final AppCompatImageView rightIcon;

    /**
     * The icons come before the container, progress bar and seek bar in the argument list, unlike
     * the field declarations, so callers must follow this order.
     */
    public SliderBinding(ConstraintLayout rootView, ConstraintLayout innerLayout, AppCompatImageView leftIcon, AppCompatImageView rightIcon, LinearLayout container, ContentLoadingProgressBar progressBar, AppCompatSeekBar seekBar) {
        this.rootView = rootView;
        this.innerLayout = innerLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
