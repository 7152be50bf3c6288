/*
 * Each frame passes the animated value to setSch on the column. The animator must produce Float
 * values, as ValueAnimator.ofFloat does, or the unboxing cast throws ClassCastException.
 */
package app.aqi.res.listener;

import android.animation.ValueAnimator;

import com.fenvaro.air.widget.SingleColumnarView;

/**
 * Grows the bar of a daily column with the animation.
 */
public final class ColumnarValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final SingleColumnarView view;

    public ColumnarValueListener(SingleColumnarView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setSch((float) animation.getAnimatedValue());
    }
}
