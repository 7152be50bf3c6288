/*
 * Each frame writes the animated Float into the view's includedAngle field and then calls
 * postInvalidate, which may be called from any thread, so the view is redrawn with the new angle.
 */
package app.aqi.res.listener;

import android.animation.ValueAnimator;

import com.fenvaro.air.widget.GradualAqiArcView;

/**
 * Moves the filled part of the gradual arc to the animated angle.
 */
public final class ArcProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final GradualAqiArcView view;

    public ArcProgressListener(GradualAqiArcView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.includedAngle = (float) animation.getAnimatedValue();
        view.postInvalidate();
    }
}
