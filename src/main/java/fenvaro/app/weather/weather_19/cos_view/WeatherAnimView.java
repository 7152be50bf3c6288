/*
 * Shows a static weather foreground image with a looping MP4 animation from the assets laid over
 * it. startPlay and stopPlay only record the wanted state. Attach and detach callbacks call
 * startImp and stopImp to build or tear down the actual player. startImp loads the image through
 * Glide, then on API 24 and up creates a fresh AnimView, picks an asset path from the foreground
 * mipmap and adds the player as a child. VideoAnimListener reports back through a main-looper
 * Handler: on start it hides the image, and on failure it shows the image, stops the player and
 * schedules a retry 1.5 s later.
 */
package fenvaro.app.weather.weather_19.cos_view;

import weather.util.WeatherUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import common.util.text.log.LogBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

public class WeatherAnimView extends FrameLayout {
    private final static String TAG = WeatherAnimView.class.getSimpleName();
    /**
     * Wanted state from startPlay/stopPlay, kept separately from attachment; onAttachedToWindow
     * and retryRunnable read it to decide whether to (re)build the player.
     */
    private boolean started = false;
    /**
     * Current player, or null when stopped; listeners compare against this reference to ignore
     * callbacks from a player that has already been replaced.
     */
    private AnimView animView;
    private AppCompatImageView imageView;
    /**
     * Mipmap id last loaded into imageView; it starts at 0, so the first startImp loads an image,
     * and later calls skip the Glide load while the id is unchanged.
     */
    private int lastFgImage = 0;
    private String debugMsg;
    private boolean isDay;
    private int weatherCode;
    /**
     * Identity hash captured in init and used as a prefix in log lines, so messages from several
     * instances can be told apart.
     */
    private int hashCode;

    /**
     * Bound to one AnimView instance; UI changes are posted to its own main-looper Handler rather
     * than made inside the callback.
     */
    public static class VideoAnimListener implements IAnimListener {

        public final WeatherAnimView view;
        public final AnimView animView;
        public final String info;
        public final Handler handler;

        public VideoAnimListener(WeatherAnimView view, AnimView animView, String debugMsg, String name) {
            this.view = view;
            this.animView = animView;
            info = LogBuilder.join(debugMsg, ",", name);
            // One Handler per listener, so removeCallbacksAndMessages(null) clears only this
            // listener's pending posts.
            handler = new Handler(Looper.getMainLooper());
        }


        @Override
        public void onVideoRender(int i, AnimConfig config) {
        }

        @Override
        public void onVideoDestroy() {
            LogBuilder.log(new StringBuilder().append(view.hashCode).append(".onVideoDestroy: "), info, TAG);
        }

        @Override
        public boolean onVideoConfigReady(AnimConfig config) {
            LogBuilder.log(new StringBuilder().append(view.hashCode).append(".onVideoConfigReady: "), info, TAG);
            return true;
        }

        @Override
        public void onFailed(int s, String s1) {
            Log.d(TAG, view.hashCode + ".onFailed: " + info + ", s=" + s1);
            // Checked before posting and again inside the Runnable, because by the time it runs
            // the view may have been restarted with a different player.
            if (view.animView == animView) {
                // Drops a queued hide from onVideoStart, so the fallback image stays visible after
                // the failure.
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.animView == animView) {
                            view.imageView.setVisibility(VISIBLE);
                            // stopImp nulls animView and removes the player child; retry then
                            // calls startImp 1500 ms later if still wanted.
                            view.stopImp("onFailed()");
                            view.retry();
                        }
                    }
                });
            }
        }

        @Override
        public void onVideoComplete() {
            LogBuilder.log(new StringBuilder().append(view.hashCode).append(".onVideoComplete: "), info, TAG);
        }

        @Override
        public void onVideoStart() {
            LogBuilder.log(new StringBuilder().append(view.hashCode).append(".onVideoStart: "), info, TAG);
            if (view.animView == animView) {
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.animView == animView) {
                            view.imageView.setVisibility(GONE);
                        }
                    }
                });
            }

        }
    }

    /**
     * Restarts only if play is still wanted, the view is attached and no player exists, since
     * startPlay or a reattach may already have built one in the meantime.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, hashCode + ".retryRunnable: " + debugMsg);
            if (started && isAttachedToWindow() && animView == null) {
                startImp("retry()");
            }
        }
    };

    public WeatherAnimView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeatherAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WeatherAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The image view sits at index 0 and is kept for the view's lifetime; stopImp removes every
     * other child.
     */
    private void init() {
        hashCode = hashCode();
        Log.d(TAG, hashCode + ".init: " + hashCode);
        imageView = new CachedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final FrameLayout.LayoutParams lp = generateDefaultLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attachViewToParent(imageView, 0, lp);
    }


    private void retry() {
        // Removing first keeps a single pending retry, pushed 1500 ms past the latest failure.
        removeCallbacks(retryRunnable);
        postDelayed(retryRunnable, 1500);
    }

    private void startImp(String where) {
        Log.d(TAG, hashCode + ".startImp: " + debugMsg+", where="+where);
        removeCallbacks(retryRunnable);
        // Tearing down the old player first keeps at most one AnimView child and one live
        // listener.
        if (animView != null) {
            stopImp("startImp()");
        }

        //更新圖片
        int currFgImage = WeatherUtils.getForegroundMipmap(weatherCode);
        if (lastFgImage != currFgImage) {
            lastFgImage = currFgImage;
            Activity context = (Activity) getContext();
            if (!context.isFinishing()) {
                Activity activity = (Activity) getContext();
                Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                // thumbnail(0.3f) also requests a copy at 30% size, which can show while the full
                // image loads.
                Glide.with(activity).load(lastFgImage).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        }
        // The image stays visible until the listener's onVideoStart hides it; below API 24 it is
        // all that is shown.
        imageView.setVisibility(VISIBLE);

        //更新動畫
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            final int currCloudImage = WeatherUtils.getForegroundMipmap(weatherCode);
            // Falls back to the sunny clip when the mipmap matches none of the seven cases below.
            String name = "mp4/sunny.mp4";
            if (currCloudImage == R.mipmap.fg_sunny) {
                name = "mp4/sunny.mp4";
            } else if (currCloudImage == R.mipmap.fg_moonlight) {
                name = "mp4/moonlight.mp4";
            } else if (currCloudImage == R.mipmap.fg_cloudy) {
                name = "mp4/cloudy.mp4";
            } else if (currCloudImage == R.mipmap.fg_rain) {
                name = "mp4/rain.mp4";
            } else if (currCloudImage == R.mipmap.fg_thunderstorm) {
                name = "mp4/thunderstorm.mp4";
            } else if (currCloudImage == R.mipmap.fg_snow) {
                name = "mp4/snow.mp4";
            } else if (currCloudImage == R.mipmap.fg_fog) {
                name = "mp4/fog.mp4";
            }
            animView = new AnimView(getContext());
            animView.setLoop(Integer.MAX_VALUE);
            // The listener holds this exact AnimView so its identity checks match only while it is
            // the current player.
            animView.setAnimListener(new VideoAnimListener(this, animView, debugMsg, name));
            animView.startPlay(getContext().getAssets(), name);
            // Added after the image view, so it draws above it.
            addView(animView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void stopImp(String where) {
        Log.d(TAG, hashCode + ".stopImp: " + debugMsg+", where="+where);
        removeCallbacks(retryRunnable);
        if (animView != null) {
            animView.stopPlay();
            animView = null;
            // Children are collected first and removed afterwards, because removing inside the
            // index loop would shift the remaining indices.
            ArrayList<View> list = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view != imageView) {
                    list.add(view);
                }
            }
            for (View view : list) {
                removeView(view);
            }
        }
    }

    /**
     * True only for the rain, thunderstorm and snow foregrounds.
     */
    public boolean isPrecipitationAnim() {
        int currCloudImage = WeatherUtils.getForegroundMipmap(weatherCode);
        return currCloudImage == R.mipmap.fg_rain || currCloudImage == R.mipmap.fg_thunderstorm || currCloudImage == R.mipmap.fg_snow;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach stops playback but leaves started set, so reattaching rebuilds the player.
        if (started) {
            startImp("onAttachedToWindow() ");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopImp("onDetachedFromWindow()");
    }

    /**
     * Arrays.toString gives, for example, "[a, b]" for ("a", "b"); the value only feeds logs and
     * is copied into each new listener.
     */
    public void setDebugMsg(String... debugMsgs) {
        this.debugMsg = Arrays.toString(debugMsgs);
    }

    public void startPlay(int weatherCode, boolean isDay) {
        LogBuilder.log(new StringBuilder().append(hashCode).append(".startPlay: "), debugMsg, TAG);
        // A call with the same weather code and day flag while already started returns early and
        // leaves the current state as it is.
        if (started && weatherCode == this.weatherCode && isDay == this.isDay) {
            return;
        }
        this.weatherCode = weatherCode;
        this.isDay = isDay;
        this.started = true;
        // When detached, onAttachedToWindow starts playback later from the stored code.
        if (isAttachedToWindow()) {
            startImp("startPlay()");
        }
    }

    @SuppressWarnings("unused")
    public void stopPlay() {
        LogBuilder.log(new StringBuilder().append(hashCode).append(".stopPlay: "), debugMsg, TAG);
        // Cleared before stopImp so that neither a pending retry nor a later attach restarts
        // playback.
        started = false;
        stopImp("stopPlay()");
    }

}
