/*
 * Runs one ValueAnimator from 0 to 1 and splits its timeline into per-target millisecond windows,
 * so that animations in neighbouring time spans share a single animator. addTarget records each
 * target's window and interpolator and stretches the animator's duration to the latest end. On
 * every frame the update listener turns elapsed time into a local progress for each target, clamps
 * it to 0~1, applies that target's interpolator and calls apply. Targets sit in a HashSet, so the
 * order of apply calls between targets is not fixed, and adding the same target again only
 * rewrites its window.
 */
package ui.pool;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.HashSet;

/**
 * 将1个ValueAnimator和多个3rd动画函数合来, 方便执行相邻时间段的动画
 */
public class AnimationDriver {

    /**
     * 所有的Listener
     */
    public final HashSet<AnimationTarget> listeners = new HashSet<>();

    /**
     * 共同使用的动画
     */
    public final ValueAnimator animator;

    /**
     * 动画的毫秒时长, 是listeners时长的最大值
     */
    public int duration = 0;

    /**
     * 添加一个动画
     *
     * @param listener
     * @param start    毫秒
     * @param end      毫秒
     */
    public void addTarget(AnimationTarget listener, int start, int end, TimeInterpolator interpolator) {
        listeners.add(listener);
        listener.start = start;
        listener.end = end;
        listener.interpolator = interpolator;
        // The duration only grows and depends on end alone; targets ending at 300 and 500 give a
        // 500 ms animator whatever their starts are.
        duration = Math.max(end, duration);
        animator.setDuration(duration);
    }

    public AnimationDriver() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //整体进行到动画的第几毫秒
                float currentTime = valueAnimator.getAnimatedFraction() * valueAnimator.getDuration();
                //遍历监听器
                for (AnimationTarget listener : listeners) {
                    //计算出这个监听器的动画选度 0~1
                    float localPercent;
                    // Before its window a target still receives apply(0) on every frame, and after
                    // its window it receives apply(1).
                    if (currentTime <= listener.start) {
                        //还没开始
                        localPercent = 0;
                    } else if (currentTime >= listener.end) {
                        //已经结束
                        localPercent = 1;
                    } else {

                        // For a window of 100~300 at 200 ms this gives (200-100)/200 = 0.5; when
                        // start equals end the two branches above catch every time, so the divisor
                        // here is never zero.
                        localPercent =
                            (currentTime - listener.start) / (float)(listener.end - listener.start);
                    }
                    // The interpolator runs after clamping, so it always gets input in 0~1.
                    if (listener.interpolator != null) {
                        localPercent = listener.interpolator.getInterpolation(localPercent);
                    }
                    listener.apply(localPercent);
                }
            }
        });
    }

    public static abstract class AnimationTarget {

        public TimeInterpolator interpolator;

        /**
         * 动画选行的毫秒范围
         */
        public int start;
        public int end;

        /**
         * 表示当前动画执行的百分比
         *
         * @param percent 0~1
         */
        public abstract void apply(float percent);
    }

}
