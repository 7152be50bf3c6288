/*
 * Each frame stores the animated value in animatorValue and schedules a redraw. The animator must
 * produce Integer values, as ValueAnimator.ofInt does, or the unboxing cast throws
 * ClassCastException.
 */
package app.aqi.res.listener;

import android.animation.ValueAnimator;

import com.fenvaro.air.widget.GradualAqiArcView;

/**
 * Counts the number shown in the gradual arc up to the animated value.
 */
public final class ArcValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final GradualAqiArcView view;

    public ArcValueListener(GradualAqiArcView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.animatorValue = (int) animation.getAnimatedValue();
        view.postInvalidate();
    }
}
