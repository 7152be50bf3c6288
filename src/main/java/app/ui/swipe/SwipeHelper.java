/*
 * Animates a refresh indicator with two ValueAnimators that write the shared scale and degree
 * fields and hand over to each other, so only one of them runs at a time. Starting playAnimator
 * begins the cycle. Clearing playWhenReady ends it at the next turn boundary, after which the fade
 * runs once. Subclasses draw in onAnimationFrame.
 */
package app.ui.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Drives the refresh indicator of a page. playAnimator turns it round once per play duration and
 * keeps repeating while playWhenReady is set, the first turn also bringing it in (scale 0 to 1);
 * once playWhenReady is cleared, the turn in progress ends and fadeAnimator takes it out again
 * (scale 1 to 0) over the fade duration. Each frame goes to onAnimationFrame with the scale and
 * the turn fraction (0 to 1).
 */
public abstract class SwipeHelper {
    /**
     * Set by the owner while the indicator belongs to a shown page.
     */
    public boolean running;
    /**
     * Set by the owner while an update is going on.
     */
    public boolean playWhenReady;
    public final ValueAnimator playAnimator;
    public final ValueAnimator fadeAnimator;
    public float scale;
    public float degree;

    public SwipeHelper(int playDuration, int fadeDuration) {
        playAnimator = ValueAnimator.ofFloat(0f, 1f);
        playAnimator.setDuration(playDuration);
        playAnimator.setInterpolator(new LinearInterpolator());
        // It repeats without end; only the cancel in onAnimationRepeat stops it, and always at a
        // turn boundary.
        playAnimator.setRepeatCount(ValueAnimator.INFINITE);
        playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degree = animation.getAnimatedFraction();
                // Comes in at fade speed, then stays.
                scale = Math.min(1f, scale + (float) fadeStep(animation));
                onAnimationFrame(scale, degree);
            }
        });
        playAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A fade in progress is turned back from where it is; otherwise it comes in anew.
                if (!fadeAnimator.isRunning()) {
                    scale = 0f;
                }
                fadeAnimator.cancel();
                // Resets the play-time baseline so the first fadeStep counts from the start of
                // this play.
                lastPlayTime = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!playWhenReady) {
                    playAnimator.cancel();
                    // Cancel comes first so the two animators never drive frames together.
                    fadeAnimator.start();
                }
            }
        });

        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(fadeDuration);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // min keeps the fade from raising the scale: if play ended at 0.4, scale holds at
                // 0.4 until the fading value drops below it.
                scale = Math.min(scale, (Float) animation.getAnimatedValue());
                // Keeps the turn speed of play: with a 1000 ms play and a 300 ms fade, degree runs
                // from 0 to 0.3 during the fade, starting where the finished turn ended.
                degree = animation.getAnimatedFraction() * fadeAnimator.getDuration() / playAnimator.getDuration();
                onAnimationFrame(scale, degree);
            }
        });
    }

    private long lastPlayTime;

    /**
     * The share of the fade duration that passed since the previous play frame.
     */
    private double fadeStep(ValueAnimator animation) {
        long playTime = animation.getCurrentPlayTime();
        // Never negative, so scale never shrinks during play.
        long step = Math.max(0, playTime - lastPlayTime);
        lastPlayTime = playTime;
        // With a 300 ms fade and frames 16 ms apart, each step is about 0.053, so the indicator is
        // fully in after about 300 ms of play.
        return (double) step / fadeAnimator.getDuration();
    }

    public abstract void onAnimationFrame(float scale, float degree);
}
