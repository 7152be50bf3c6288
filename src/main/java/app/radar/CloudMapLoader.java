/*
 * Shows a cloud-map slider that steps through the image URLs in mapData and loads each frame with
 * Glide into an image view. The seek bar position is the frame index: every change to it calls
 * gotoIndex, which loads that frame. The play animator repeats once a second, and each repeat
 * moves the seek bar forward by one; at the end it cancels and winds back to 0. A user drag
 * cancels playback. fadeAnimator slides the inner layout in when the first frame loads and
 * reverses when the data runs empty after being shown.
 */
package app.radar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.lifeindex.cache.WeatherAlertSet;
import app.settings.SettingsStore.UnitSettings;
import app.ui.binding2.SliderBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CloudMapLoader {
    public static final String TAG = "a";
    /**
     * Main-thread handler that the repeat callback posts its seek bar step through.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Latest Glide target; each new target keeps the one before it, so the shown frame stays until
     * the next one is ready.
     */
    public CloudMapTarget targetHolder;
    public int currentIndex = 0;
    public final ValueAnimator fadeAnimator, playAnimator;
    /**
     * Set by stop() only when it cancelled running playback, and reset when playback starts again.
     */
    public boolean animationCancelled = false;
    /**
     * True while frames are being shown; picks between starting the fade-in and reversing it.
     */
    public boolean loopStarted = false;
    public final Activity activity;
    public final SliderBinding views;
    public WeatherAlertSet mapData;
    /**
     * Locale.US keeps digits and AM/PM markers in one fixed form whatever the device locale is.
     */
    public final SimpleDateFormat timeFormat;

    public CloudMapLoader(Activity activity, ViewGroup parentView) {
        // Inflated with attachToRoot false and then added by hand, so the root is the inflated
        // view itself.
        View view = activity.getLayoutInflater().inflate(LayoutRes._base_view_cloud_map, parentView, false);
        parentView.addView(view);
        ConstraintLayout controlBar = requireView(view, IdRes.base_cloud_map_div_control_bar);
        AppCompatImageView cloudMapImage = requireView(view, IdRes.base_cloud_map_iv_cloud_map);
        AppCompatImageView playButton = requireView(view, IdRes.base_cloud_map_iv_play_btn);
        LinearLayout seekTextLayout = requireView(view, IdRes.base_cloud_map_ll_seek_text);
        ContentLoadingProgressBar progressBar = requireView(view, IdRes.base_cloud_map_ProgressBar);
        AppCompatSeekBar seekBar = requireView(view, IdRes.base_cloud_map_SeekBar);
        views = new SliderBinding((ConstraintLayout) view, controlBar, cloudMapImage, playButton, seekTextLayout,
                progressBar, seekBar);
        this.activity = activity;
        timeFormat = new SimpleDateFormat(UnitSettings.getLongTimePattern(), Locale.US);

        // The animated values are never read; only the repeat tick matters. A 1000 ms duration
        // with infinite repeats gives one frame step per second.
        playAnimator = ValueAnimator.ofFloat(0, 1);
        playAnimator.setDuration(1000);
        playAnimator.setInterpolator(new LinearInterpolator());
        playAnimator.setRepeatCount(ValueAnimator.INFINITE);
        playAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                views.rightIcon.setImageResource(DrawableRes.base_ic_cloud_map_pause);
                animationCancelled = false;
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                views.rightIcon.setImageResource(DrawableRes.base_ic_cloud_map_play);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                views.rightIcon.setImageResource(DrawableRes.base_ic_cloud_map_play);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "CloudMapLoadingHelper.onAnimationRepeat: ");
                        int i = views.seekBar.getProgress();
                        // Example: max 5 and progress 2 moves to 3; progress 5 cancels playback
                        // and resets to 0.
                        if (i < views.seekBar.getMax()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On API 24 and up the progress change is animated only while the
                                // bar is attached to a window.
                                views.seekBar.setProgress(i + 1, views.seekBar.isAttachedToWindow());
                            } else {
                                views.seekBar.setProgress(i + 1);
                            }
                        } else {
                            // The cancel swaps the icon back to play through onAnimationCancel.
                            // setProgress(0) then fires onProgressChanged with fromUser false, so
                            // gotoIndex(0) shows the first frame again.
                            animator.cancel();
                            views.seekBar.setProgress(0);
                        }
                    }
                });
            }
        });
        views.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStarted also covers a pending start, so a tap during that time cancels instead
                // of restarting.
                if (playAnimator.isStarted()) {
                    playAnimator.cancel();
                } else {
                    playAnimator.start();
                }
            }
        });
        views.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "CloudMapLoadingHelper.onProgressChanged: " + progress);
                // Only user drags stop playback; the repeat callback's own setProgress calls must
                // not cancel it.
                if (fromUser) {
                    playAnimator.cancel();
                }
                // Runs for every change, programmatic or not, so the seek bar is the single driver
                // of the frame shown.
                gotoIndex(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        fadeAnimator = ValueAnimator.ofFloat(0, 1);
        fadeAnimator.setDuration(250);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The slide distance is 20% of the root height. Example: a root of 500 px starts
                // 100 px low and rises to 0 as the fraction goes to 1, while alpha follows the
                // same fraction; reverse() plays it backward.
                float translateY = views.rootView.getHeight() * .2f;
                views.innerLayout.setTranslationY((1 - value) * translateY);
                views.innerLayout.setAlpha(value);
            }
        });
        // Hidden until the first frame triggers the fade-in.
        views.innerLayout.setAlpha(0);
    }

    // Finds a required child view, failing with the resource name of the missing id
    private static <T extends View> T requireView(View root, int id) {
        T child = root.findViewById(id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    public final void gotoIndex(int index) {
        // A finishing activity gets no new loads; playback and the current load are stopped.
        if (activity.isFinishing()) {
            stop();
            return;
        }
        // With no frames, the fade-in is reversed only if it had been shown. loopStarted is
        // cleared so the next data fades in again.
        if (mapData == null || mapData.getAlertCount() == 0) {
            stop();
            if (loopStarted) {
                fadeAnimator.reverse();
            }
            loopStarted = false;
            return;
        }
        // Out-of-range indexes wrap to 0, for example index 3 with 3 alerts. At this point the
        // count is above 0, so the recursion goes only one level deep.
        if (index < 0 || index >= mapData.getAlertCount()) {
            gotoIndex(0);
            return;
        }
        String imgUrl = mapData.alerts.get(index).url;
        Log.d(TAG, "CloudMapLoadingHelper.gotoIndex:" + index + " " + imgUrl);
        targetHolder = new CloudMapTarget(views.leftIcon, targetHolder, activity, index);
        // The application context ties the request to the app lifecycle rather than to this
        // activity.
        Glide.with(activity.getApplicationContext()).asDrawable().load(imgUrl).into(targetHolder);
        this.currentIndex = index;

        // The fade-in runs only on the first frame after start or after an empty-data reset.
        if (!loopStarted) {
            fadeAnimator.start();
        }
        loopStarted = true;
    }

    public void stop() {
        if (playAnimator.isRunning()) {
            playAnimator.cancel();
            animationCancelled = true;
        }
        // 取消图片加载
        views.leftIcon.setImageDrawable(null);
        // Clearing the latest target fires its onLoadCleared, which also clears the target it
        // holds.
        Glide.with(activity.getApplicationContext()).clear(targetHolder);
    }

    /**
     * Glide target for one frame index that keeps the previous frame's request alive until this
     * one has its image.
     */
    public static final class CloudMapTarget extends CustomTarget<Drawable> {
        public final AppCompatImageView imageView;
        public final int index;
        public CloudMapTarget previousTarget;
        public final Activity activity;

        public CloudMapTarget(AppCompatImageView imageView, CloudMapTarget previousTarget, Activity activity, int index) {
            this.imageView = imageView;
            this.previousTarget = previousTarget;
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // The new image is set before the previous request is released, so the view never goes
            // blank between frames.
            this.imageView.setImageDrawable(resource);
            Glide.with(activity.getApplicationContext()).clear(previousTarget);
            previousTarget = null;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // A cleared target also releases its predecessor, so stop() brings down the whole
            // chain.
            Glide.with(activity.getApplicationContext()).clear(previousTarget);
            previousTarget = null;
            Log.d(TAG, "GlideTarget.onLoadCleared: " + index);
        }
    }
}
