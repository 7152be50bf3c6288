/*
 * expandSch is the single state, and applyExpandSch is the only place that writes it: it clamps
 * the value, sets scrollX to direction × fraction × distance, and tells the listener. handleSwipe
 * moves the fraction by finger travel; startFlipping picks an end, and setDoExpandOrCollapse
 * animates there from the current value. Every swipe, jump or new animation cancels the running
 * one first. The distance is asked from the callback on each update, so without a callback it is
 * 0, swipes are refused and scrollX stays 0.
 */
package fenvaro.lib.weather.ui_component.cos_view.swipe_expand_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * A row that a horizontal swipe opens, showing the views laid out past one of its edges, and that
 * a swipe back closes. How far it is open is the expand sch, 0 (closed) to 1 (open); the distance
 * of a full opening comes from the CalculateExpandDistanceCallback. Direction 1 opens toward the
 * start (the content moves left and shows what lies past the right edge), -1 toward the end.
 * On release a fling opens or closes the row in its direction, a slow release settles at the
 * nearer end.
 */
public class SwipeExpandConstraintLayout extends SwipeConstraintLayoutBase {

    public interface CalculateExpandDistanceCallback {
        /**
         * @return the distance in pixels that opens the row fully
         */
        float avoid();
    }

    public interface OnExpandChangeListener {
        /**
         * Called on every change of the expand sch, from a swipe, the animation or setExpandSch.
         */
        default void onExpandChange(float expandSch) {
        }
    }

    private CalculateExpandDistanceCallback calculateExpandDistanceCallback;
    private OnExpandChangeListener onExpandChangeListener;
    /**
     * Sign of the scroll while opening: 1 scrolls toward positive X, −1 toward negative X.
     */
    private int expandDirection = 1;
    private float expandSch = 0f;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Animation endpoints; each frame interpolates between them by the animated fraction.
     */
    private float animStartSch;
    private float animEndSch;
    private float minFlingVelocity;

    public SwipeExpandConstraintLayout(Context context) {
        super(context);
        init();
    }

    public SwipeExpandConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeExpandConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The fling threshold in pixels per millisecond, the unit of startFlipping.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() / 1000f;
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyExpandSch(animStartSch + (animEndSch - animStartSch) * animation.getAnimatedFraction());
            }
        });
    }

    public void setCalculateExpandDistanceCallback(CalculateExpandDistanceCallback callback) {
        this.calculateExpandDistanceCallback = callback;
    }

    public void setExpandDirection(int expandDirection) {
        this.expandDirection = expandDirection;
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        this.onExpandChangeListener = listener;
    }

    /**
     * Sets the row open by this fraction at once, stopping a running animation.
     */
    public void setExpandSch(float expandSch) {
        animator.cancel();
        applyExpandSch(expandSch);
    }

    /**
     * Animates the row fully open (true) or closed (false).
     */
    public void setDoExpandOrCollapse(boolean expand) {
        animator.cancel();
        // The animation starts from the current fraction and always lasts 250 ms, so a short
        // remaining distance moves as slowly as a full one.
        animStartSch = expandSch;
        animEndSch = expand ? 1f : 0f;
        animator.start();
    }

    private float getExpandDistance() {
        if (calculateExpandDistanceCallback == null) {
            return 0f;
        }
        // A negative result counts as 0, which blocks swiping.
        return Math.max(0f, calculateExpandDistanceCallback.avoid());
    }

    private void applyExpandSch(float sch) {
        // The clamp keeps the scroll between closed and fully open. With direction 1, fraction
        // 0.25 and distance 200 the scroll is 50; direction −1 gives −50.
        expandSch = Math.max(0f, Math.min(1f, sch));
        setScrollX(Math.round(expandDirection * expandSch * getExpandDistance()));
        if (onExpandChangeListener != null) {
            onExpandChangeListener.onExpandChange(expandSch);
        }
    }

    @Override
    public void handleSwipe(int dx, int dy, int[] tempIntPair) {
        float distance = getExpandDistance();
        // With no open width the swipe is ignored and tempIntPair is left as it was.
        if (distance <= 0f) {
            return;
        }
        animator.cancel();
        float oldSch = expandSch;
        // dx is positive for a finger moving left, which opens a row of direction 1.
        applyExpandSch(oldSch + expandDirection * dx / distance);
        // Writes back the movement actually applied, in dx terms. At fraction 0.9 with distance
        // 200 and dx 40, the fraction clamps to 1, so 20 is written, not 40.
        tempIntPair[0] = Math.round((expandSch - oldSch) * distance * expandDirection);
    }

    @Override
    public void startFlipping(float vx, float vy) {
        // Positive means moving toward open, whichever direction is set.
        float velocity = vx * expandDirection;
        boolean expand;
        if (velocity > minFlingVelocity) {
            expand = true;
        } else if (velocity < -minFlingVelocity) {
            expand = false;
        } else {
            // Slow release: 0.5 and above opens, so exactly half way opens.
            expand = expandSch >= 0.5f;
        }
        setDoExpandOrCollapse(expand);
    }

    @Override
    public boolean canSwipeHorizontally() {
        // Horizontal swipes are claimed only while there is a width to open.
        return getExpandDistance() > 0f;
    }

    @Override
    public boolean canSwipeVertically() {
        return false;
    }
}
