/*
 * pullOffset is the only pull state, and setPullOffset mirrors it onto the list's translationY. On
 * each move handleSwipe either changes that offset or scrolls the list. startFlipping ends a
 * gesture by checking the trigger and starting backAnimator, whose frames shrink the offset from
 * backStartOffset to zero. A new move cancels that animation, so a drag can catch the list
 * mid-way. Every gesture is ignored until setTargetRecyclerView has been called.
 */
package fenvaro.lib.weather.ui_component.cos_view.nest_scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import fenvaro.lib.weather.ui_component.cos_view.swipe_expand_view.SwipeConstraintLayoutBase;

/**
 * Pull to refresh around a vertical RecyclerView. A downward drag while the list is at its top
 * pulls the list down (at half the finger's speed, up to a limit); releasing it past the trigger
 * distance calls the listener, and the list slides back. Upward drags and flings are handed to
 * the list.
 */
public class SwipeRefreshConstrainLayout extends SwipeConstraintLayoutBase {

    public interface OnTriggerUpdateListener {
        void onTriggerUpdate();
    }

    private RecyclerView targetRecyclerView;
    private OnTriggerUpdateListener onTriggerUpdateListener;
    private float pullOffset;
    /**
     * Set in init: the trigger is 64dp and the maximum twice that, for example 192 px and 384 px
     * at density 3.
     */
    private float triggerDistance;
    private float maxPullDistance;
    private final ValueAnimator backAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Offset when the return animation began; each frame scales it by the remaining fraction.
     */
    private float backStartOffset;

    public SwipeRefreshConstrainLayout(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeRefreshConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        triggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        maxPullDistance = triggerDistance * 2;
        backAnimator.setDuration(250);
        backAnimator.setInterpolator(new DecelerateInterpolator());
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Starting from 150 px, an animated fraction of 0.4 puts the list at 90 px.
                setPullOffset(backStartOffset * (1f - animation.getAnimatedFraction()));
            }
        });
    }

    public void setTargetRecyclerView(RecyclerView recyclerView) {
        this.targetRecyclerView = recyclerView;
    }

    public void setOnTriggerUpdateListener(OnTriggerUpdateListener listener) {
        this.onTriggerUpdateListener = listener;
    }

    public float getPullOffset() {
        return pullOffset;
    }

    /**
     * Keeps pullOffset and the list's translation equal; without a list only the field changes.
     */
    private void setPullOffset(float offset) {
        pullOffset = offset;
        if (targetRecyclerView != null) {
            targetRecyclerView.setTranslationY(offset);
        }
    }

    @Override
    public void handleSwipe(int dx, int dy, int[] tempIntPair) {
        if (targetRecyclerView == null) {
            return;
        }
        // The animation is cancelled first so that it does not overwrite the offset this move
        // sets.
        backAnimator.cancel();
        // dy is last minus current, so a pull down is negative.
        if (pullOffset > 0 || (dy < 0 && !targetRecyclerView.canScrollVertically(-1))) {
            // Once the list is pulled, every move goes to the offset, upward ones included, until
            // it is back at 0. The finger's travel is halved: dy −40 adds 20 px, and the result is
            // clamped to 0 to maxPullDistance.
            float offset = pullOffset - dy / 2f;
            setPullOffset(Math.max(0f, Math.min(maxPullDistance, offset)));
        } else {
            targetRecyclerView.scrollBy(0, dy);
        }
        // The whole of dy is written back on both paths, including any part the clamp dropped.
        tempIntPair[1] = dy;
    }

    @Override
    public void startFlipping(float vx, float vy) {
        if (targetRecyclerView == null) {
            return;
        }
        // A release while pulled never flings the list; it only checks the trigger and animates
        // back.
        if (pullOffset > 0) {
            // The listener fires only at triggerDistance or beyond, so with a 192 px trigger a
            // release at 191 px just slides back.
            if (pullOffset >= triggerDistance && onTriggerUpdateListener != null) {
                onTriggerUpdateListener.onTriggerUpdate();
            }
            backAnimator.cancel();
            backStartOffset = pullOffset;
            backAnimator.start();
        } else if (vy != 0) {
            // Velocities come in pixels per millisecond.
            targetRecyclerView.fling(0, (int) (vy * 1000));
        }
    }

    @Override
    public boolean canSwipeHorizontally() {
        // Horizontal swipes are never claimed.
        return false;
    }

    @Override
    public boolean canSwipeVertically() {
        // Vertical swipes are offered only while the list cannot scroll further up, that is, at
        // its top.
        return targetRecyclerView != null && !targetRecyclerView.canScrollVertically(-1);
    }
}
