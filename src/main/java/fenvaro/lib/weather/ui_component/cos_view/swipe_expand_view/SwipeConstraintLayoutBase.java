/*
 * Turns touch drags on a ConstraintLayout into swipe deltas and release velocities, and leaves the
 * actual movement to subclasses. Both onInterceptTouchEvent and onTouchEvent track a single active
 * pointer and enter the dragging state once motion on an allowed axis passes the touch slop. While
 * dragging, onTouchEvent offers each move to a nested-scrolling parent first, then passes the rest
 * to handleSwipe, then reports what is left back to the parent. On release it hands the pointer
 * velocity to startFlipping. The two touch methods share the last, initial and pointer fields, so
 * both must keep them in step.
 */
package fenvaro.lib.weather.ui_component.cos_view.swipe_expand_view;

import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Subclasses supply the movement through handleSwipe, the release through startFlipping, and which
 * axes are active through canSwipeHorizontally and canSwipeVertically. These are read again on
 * every event, so the allowed axes can change between gestures.
 */
public abstract class SwipeConstraintLayoutBase extends ConstraintLayout implements NestedScrollingChild3 {
    // Handle Swipe
    public static final int SWIPE_STATE_IDLE = 0;
    public static final int SWIPE_STATE_DRAGGING = 1;
    public static final int SWIPE_STATE_FLIPPING = 2;

    private static final String TAG = SwipeConstraintLayoutBase.class.getSimpleName();


    /**
     * Last position of the active pointer, rounded to the nearest pixel. onTouchEvent measures
     * move deltas from here.
     */
    private int mLastTouchX;
    private int mLastTouchY;
    /**
     * Position where the current pointer went down. onInterceptTouchEvent measures the slop from
     * here, so a slow drag still counts once its total distance passes the slop.
     */
    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mTouchSlop;

    private VelocityTracker mVelocityTracker;
    /**
     * Only IDLE and DRAGGING are assigned in this class. Both touch methods check DRAGGING to
     * decide whether to intercept, swipe or fling.
     */
    private int mScrollState = SWIPE_STATE_IDLE;
    private int mMinFlingVelocity;
    /**
     * Used as the velocity cap in onTouchEvent, in pixels per millisecond. With a scaled maximum
     * of 8000, init stores 801.
     */
    private int mMaxFlingVelocity;

    public NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * Id of the pointer that drives the swipe, -1 until the first ACTION_DOWN. Moves from other
     * pointers are ignored.
     */
    private int mScrollPointerId = -1;

    /**
     * Scratch array that is reused for pre-scroll consumption, the swipe result and the
     * nested-scroll result. It is zeroed before each use so values from the earlier step do not
     * leak into the next.
     */
    private final int[] mReusableIntPair = new int[2];

    public SwipeConstraintLayoutBase(Context context) {
        super(context);
        init();
    }

    public SwipeConstraintLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeConstraintLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor, so the nested-scroll helper exists before any touch or
     * nested-scroll method runs.
     */
    private void init() {
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        mMinFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() / 10 + 1;
        mMaxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity() / 10 + 1;
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    /**
     * Ends a gesture: it drops the collected velocity samples, detaches from any nested-scrolling
     * parent and goes back to IDLE.
     */
    private void resetScroll() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        setScrollState(SWIPE_STATE_IDLE);
    }

    /**
     * Assigning the same state again does nothing.
     */
    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }

        mScrollState = state;
    }

    /**
     * Asks the nested-scrolling parent to take part of a move before this view swipes. The parent
     * writes what it took into consumed. The method returns true only if the parent consumed
     * something.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
                                           int type) {
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /**
     * NestedScrollingChild3 form. After this view swipes, it reports the consumed and unconsumed
     * amounts to the parent, and the parent adds its own consumption into consumed.
     */
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                     int dyUnconsumed, int[] offsetInWindow, int type,
                                     int[] consumed) {
        mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type, consumed);
    }

    public int getSwipeState() {
        return mScrollState;
    }

    public boolean hasNestedScrollingParent(int type) {
        return mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final boolean canScrollHorizontally = canSwipeHorizontally();
        final boolean canScrollVertically = canSwipeVertically();

        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        Log.d(TAG, "onInterceptTouchEvent: action=" + action);

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        boolean intercepted = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts: record the pointer and its start point, then open a nested
                // scroll on each axis the subclass allows.
                mScrollPointerId = ev.getPointerId(0);
                mLastTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchX = mLastTouchX;
                mLastTouchY = (int) (ev.getY() + 0.5f);
                mInitialTouchY = mLastTouchY;

                int nestedScrollAxis = ViewCompat.SCROLL_AXIS_NONE;
                if (canScrollVertically) {
                    nestedScrollAxis |= ViewCompat.SCROLL_AXIS_VERTICAL;
                }
                if (canScrollHorizontally) {
                    nestedScrollAxis |= ViewCompat.SCROLL_AXIS_HORIZONTAL;
                }
                startNestedScroll(nestedScrollAxis, ViewCompat.TYPE_TOUCH);
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest pointer takes over, and its position becomes the new start point so
                // the slop is measured from there.
                mScrollPointerId = ev.getPointerId(actionIndex);

                mLastTouchX = (int) (ev.getX(actionIndex) + 0.5f);
                mInitialTouchX = mLastTouchX;
                mLastTouchY = (int) (ev.getY(actionIndex) + 0.5f);
                mInitialTouchY = mLastTouchY;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // If the pointer cannot be found, the event is not intercepted.
                final int index = ev.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    Log.e(TAG, "Error processing scroll; pointer index for "
                            + "id " + mScrollPointerId + " not found. Did any MotionEvents get "
                            + "skipped?");
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);

                // The slop is measured from the initial touch. For example, with a slop of 8, a
                // pointer 9 px right of where it went down starts a horizontal drag, but one 8 px
                // right does not.
                if (mScrollState != SWIPE_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;

                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop) {
                        mLastTouchX = x;
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop) {
                        mLastTouchY = y;
                        startScroll = true;
                    }
                    if (startScroll) {
                        setScrollState(SWIPE_STATE_DRAGGING);
                    }
                }
            }
            break;

            // If a drag was recognised, startSnapIfJustDragging calls startFlipping with zero
            // velocity. The state stays DRAGGING here.
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onInterceptTouchEvent.end: ACTION_UP");
                startSnapIfJustDragging();
                mVelocityTracker.clear();
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                Log.d(TAG, "onInterceptTouchEvent.end: ACTION_CANCEL");
                startSnapIfJustDragging();
                resetScroll();
            }
            break;

            case MotionEvent.ACTION_POINTER_UP: {
                // Handles the case where the driving pointer lifts: the other of the first two
                // pointers takes over, and its position becomes the new baseline so the next move
                // does not jump.
                if (ev.getPointerId(actionIndex) == mScrollPointerId) {
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = ev.getPointerId(newIndex);

                    mLastTouchX = (int) (ev.getX(newIndex) + 0.5f);
                    mInitialTouchX = mLastTouchX;
                    mLastTouchY = (int) (ev.getY(newIndex) + 0.5f);
                    mInitialTouchY = mLastTouchY;
                }
            }
            break;
        }

        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        if (mScrollState == SWIPE_STATE_DRAGGING) {
            intercepted = true;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final boolean canScrollHorizontally = canSwipeHorizontally();
        final boolean canScrollVertically = canSwipeVertically();

        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        Log.d(TAG, "onTouchEvent: action=" + action);

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        MotionEvent vtEv = MotionEvent.obtain(ev);
        boolean needsInterceptionCheck = true;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = ev.getPointerId(0);
                mLastTouchX = (int) (ev.getX() + 0.5f);
                mInitialTouchX = mLastTouchX;
                mLastTouchY = (int) (ev.getY() + 0.5f);
                mInitialTouchY = mLastTouchY;

                int nestedScrollAxis = ViewCompat.SCROLL_AXIS_NONE;
                if (canScrollVertically) {
                    nestedScrollAxis |= ViewCompat.SCROLL_AXIS_VERTICAL;
                }
                if (canScrollHorizontally) {
                    nestedScrollAxis |= ViewCompat.SCROLL_AXIS_HORIZONTAL;
                }
                startNestedScroll(nestedScrollAxis, ViewCompat.TYPE_TOUCH);
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                mScrollPointerId = ev.getPointerId(actionIndex);

                mLastTouchX = (int) (ev.getX(actionIndex) + 0.5f);
                mInitialTouchX = mLastTouchX;
                mLastTouchY = (int) (ev.getY(actionIndex) + 0.5f);
                mInitialTouchY = mLastTouchY;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG, "onTouchEvent: ACTION_MOVE");
                final int index = ev.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    Log.e(TAG, "Error processing scroll; pointer index for "
                            + "id " + mScrollPointerId + " not found. Did any MotionEvents get "
                            + "skipped?");
                    return false;
                }

                final int x = (int) (ev.getX(index) + 0.5f);
                final int y = (int) (ev.getY(index) + 0.5f);
                // Deltas are last position minus current position, so moving the finger left or up
                // gives positive dx or dy.
                int dx = mLastTouchX - x;
                int dy = mLastTouchY - y;

                if (mScrollState != SWIPE_STATE_DRAGGING) {
                    boolean startScroll = false;

                    // Before dragging starts, the slop is cut from the delta so the swipe begins
                    // at zero rather than jumping. With a slop of 8, dx = 12 becomes 4 and starts
                    // a drag, while dx = -5 becomes min(0, 3) = 0 and does not.
                    if (canScrollHorizontally) {
                        if (dx > 0) {
                            dx = Math.max(0, dx - mTouchSlop);
                        } else {
                            dx = Math.min(0, dx + mTouchSlop);
                        }
                        if (dx != 0) {
                            startScroll = true;
                        }
                    }
                    if (canScrollVertically) {
                        if (dy > 0) {
                            dy = Math.max(0, dy - mTouchSlop);
                        } else {
                            dy = Math.min(0, dy + mTouchSlop);
                        }
                        if (dy != 0) {
                            startScroll = true;
                        }
                    }
                    if (startScroll) {
                        setScrollState(SWIPE_STATE_DRAGGING);
                    }
                }

                if (mScrollState == SWIPE_STATE_DRAGGING) {
                    mReusableIntPair[0] = 0;
                    mReusableIntPair[1] = 0;
                    // The parent gets first claim on each move. Whatever it consumes is taken off
                    // before handleSwipe sees the delta, and the ancestors are told not to steal
                    // the gesture.
                    if (dispatchNestedPreScroll(
                            canScrollHorizontally ? dx : 0,
                            canScrollVertically ? dy : 0,
                            mReusableIntPair, null, ViewCompat.TYPE_TOUCH
                    )) {
                        dx -= mReusableIntPair[0];
                        dy -= mReusableIntPair[1];
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    mLastTouchX = x;
                    mLastTouchY = y;

                    mReusableIntPair[0] = 0;
                    mReusableIntPair[1] = 0;
                    // The subclass moves its content and writes the amount it used into the zeroed
                    // pair: index 0 for x, index 1 for y.
                    handleSwipe(dx, dy, mReusableIntPair);

                    final int scrolledDx = mReusableIntPair[0];
                    final int scrolledDy = mReusableIntPair[1];
                    // For example, dy = 10 with 6 used by handleSwipe leaves 4 unconsumed, which
                    // is offered to the parent.
                    final int unconsumedDx = dx - scrolledDx;
                    final int unconsumedDy = dy - scrolledDy;

                    if (scrolledDx != 0 || scrolledDy != 0) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // Run a nested scroll if needed
                    mReusableIntPair[0] = 0;
                    mReusableIntPair[1] = 0;
                    dispatchNestedScroll(
                            scrolledDx, scrolledDy,
                            unconsumedDx, unconsumedDy,
                            null, ViewCompat.TYPE_TOUCH, mReusableIntPair
                    );
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                Log.d(TAG, "onTouchEvent.end: " + (action == MotionEvent.ACTION_UP ? "ACTION_UP" : "ACTION_CANCEL"));

                // The final event is added to the tracker here so the velocity includes it.
                // needsInterceptionCheck then skips adding it a second time.
                if (mScrollState == SWIPE_STATE_DRAGGING) {
                    mVelocityTracker.addMovement(vtEv);
                    needsInterceptionCheck = false;

                    // Velocities are in pixels per millisecond and capped by mMaxFlingVelocity.
                    // They are negated to match the delta sign convention, so a finger moving
                    // right at 2 px/ms gives vx = -2. An axis the subclass does not allow gets 0.
                    mVelocityTracker.computeCurrentVelocity(1, mMaxFlingVelocity);
                    startFlipping(
                            canScrollHorizontally ? -mVelocityTracker.getXVelocity(mScrollPointerId) : 0,
                            canScrollVertically ? -mVelocityTracker.getYVelocity(mScrollPointerId) : 0
                    );
                }
                // Runs on every up or cancel, whether a drag happened or not, so the next
                // ACTION_DOWN starts from IDLE.
                resetScroll();
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                if (ev.getPointerId(actionIndex) == mScrollPointerId) {
                    // Pick a new pointer to pick up the slack.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = ev.getPointerId(newIndex);

                    mLastTouchX = (int) (ev.getX(newIndex) + 0.5f);
                    mInitialTouchX = mLastTouchX;
                    mLastTouchY = (int) (ev.getY(newIndex) + 0.5f);
                    mInitialTouchY = mLastTouchY;
                }
            }
            break;
        }

        if (needsInterceptionCheck) {
            mVelocityTracker.addMovement(vtEv);
        }
        vtEv.recycle();

        return true;
    }

    /**
     * Called for each move while dragging. dx and dy have already had the parent's pre-scroll
     * share removed. The subclass must write the amount it used into tempIntPair, which arrives
     * zeroed.
     */
    public abstract void handleSwipe(int dx, int dy, int[] tempIntPair);

    /**
     * Called once when a drag is released. vx and vy follow the delta sign convention and are 0 on
     * a disallowed axis or when snapping.
     */
    public abstract void startFlipping(float vx, float vy);

    public abstract boolean canSwipeHorizontally();

    public abstract boolean canSwipeVertically();

    /**
     * Opens a nested scroll on the given axes. onInterceptTouchEvent and onTouchEvent call it on
     * ACTION_DOWN with the axes the subclass allows.
     */
    public boolean startNestedScroll(int axes, int type) {
        return mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }

    public void stopNestedScroll(int type) {
        mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    /**
     * NestedScrollingChild2 form. It returns whether a parent received the scroll.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow, int type) {
        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    /**
     * Lets a drag that stops without a measured fling still reach startFlipping, using zero
     * velocity. Outside DRAGGING it does nothing.
     */
    public void startSnapIfJustDragging() {
        if (mScrollState == SWIPE_STATE_DRAGGING) {
            startFlipping(0, 0);
        }
    }
}
