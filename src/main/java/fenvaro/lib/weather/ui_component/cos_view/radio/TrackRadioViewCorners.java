/*
 * position is a float item index that onDraw turns into the thumb's left edge. setCurrentItem sets
 * the animation's start and end, and each animator frame moves position between them. Track and
 * thumb share a corner radius of half the height, so both have rounded ends.
 */
package fenvaro.lib.weather.ui_component.cos_view.radio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A rounded track split into equal slots with a rounded thumb over the current one, item 0 at the
 * left. A change of item slides the thumb over.
 */
public class TrackRadioViewCorners extends View {
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Number of slots: 2 until setCurrentItem gives another, and never below 1, so the slot width
     * never divides by zero.
     */
    private int count = 2;
    private float fromPosition;
    private float toPosition;
    /**
     * Item index now drawn; fractional mid-slide.
     */
    private float position;

    public TrackRadioViewCorners(Context context) {
        this(context, null);
    }

    public TrackRadioViewCorners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackRadioViewCorners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(0xff407eff);
        trackPaint.setColor(0xffe8e9eb);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = fromPosition + (toPosition - fromPosition) * animation.getAnimatedFraction();
                invalidate();
            }
        });
    }

    public void setColor(int thumbColor, int trackColor) {
        thumbPaint.setColor(thumbColor);
        trackPaint.setColor(trackColor);
        invalidate();
    }

    public void setCurrentItem(int index, int count) {
        this.count = Math.max(1, count);
        animator.cancel();
        // The slide starts from the drawn position, so a change made mid-slide turns from where
        // the thumb is instead of jumping.
        fromPosition = position;
        toPosition = index;
        // Before the first layout there is nothing to slide.
        if (isLaidOut()) {
            animator.start();
        } else {
            position = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Width 300 with count 3 gives slots of 100, and position 1.5 puts the thumb from 150 to
        // 250.
        float slot = getWidth() / (float) count;
        rect.set(slot * position, 0, slot * (position + 1), getHeight());
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
