/*
 * Base holder for pager pages that keeps a view binding, the hosting activity and one shared
 * linear 0-to-1 animator, and routes every frame of that animator to onAnimationFrame. Subclasses
 * start or cancel the animator themselves.
 */
package app.weather.daily;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.ui.pager.PageItemHolder;

import fenvaro.app.weather.weather_19.MainActivity;

public abstract class AbstractPagePresenter<T extends ViewBinding> extends PageItemHolder {
    public final T binding;
    public final MainActivity activity;
    public final ValueAnimator animator;

    public AbstractPagePresenter(@NonNull T binding, MainActivity activity) {
        super(binding.getRoot());
        this.binding = binding;
        this.activity = activity;

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AbstractPagePresenter.this.onAnimationFrame(animation);
            }
        });
    }

    /**
     * Does nothing here; subclasses override it to react to each animator frame, where the
     * animated value runs linearly from 0 to 1.
     */
    public void onAnimationFrame(ValueAnimator animation) {

    }
}
