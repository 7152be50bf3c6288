/*
 * Animates one city row toward its AQI. On each frame it scales the target by the animated
 * fraction, colours the bar for that partial value, and writes it to the bar and the value text;
 * the level description appears only on the final frame.
 */
package app.aqi.adapter;

import android.animation.ValueAnimator;
import android.view.View;

import app.air.dashboard.util.AirQualityHelper;

import java.util.Objects;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CityAqiAdapter.CityViewHolder holder;
    public final int targetValue;

    public ProgressAnimatorListener(CityAqiAdapter.CityViewHolder cityViewHolder, int i) {
        this.holder = cityViewHolder;
        this.targetValue = i;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CityAqiAdapter.CityViewHolder cityViewHolder = this.holder;
        int i = this.targetValue;
        Objects.requireNonNull(cityViewHolder);
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Truncated, e.g. target 87 at fraction 0.5 gives 43.
        int progress = (int) (i * animatedFraction);
        int color = cityViewHolder.progressBar.getResources().getColor(AirQualityHelper.getLevelColorRes(progress, 0));
        cityViewHolder.progressBar.setReachedBarColor(color);
        cityViewHolder.progressBar.setProgress(progress);
        cityViewHolder.valueView.setText(String.valueOf(progress));
        // getAnimatedFraction reaches exactly 1.0 on the last frame; both helper calls pass type
        // 0.
        if (animatedFraction == 1.0f) {
            cityViewHolder.meanView.setText(AirQualityHelper.getLevelTextRes(i, 0));
            cityViewHolder.meanView.setVisibility(View.VISIBLE);
        }
    }
}
