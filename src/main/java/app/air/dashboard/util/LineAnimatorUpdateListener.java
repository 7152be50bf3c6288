/*
 * Each frame of the animator is handed to an AqiDashLineView through setOffset. The animator must
 * produce Float values, because the cast unboxes the Object and throws ClassCastException on any
 * other type.
 */
package app.air.dashboard.util;

import android.animation.ValueAnimator;

import com.fenvaro.air.widget.AqiDashLineView;

/**
 * Slides the marker of a level scale in the detail dialogs along with the animation.
 */
public final class LineAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AqiDashLineView view;

    public LineAnimatorUpdateListener(AqiDashLineView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setOffset((float) animation.getAnimatedValue());
    }
}
