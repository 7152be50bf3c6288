/*
 * Runs the splash screen: it either shows a privacy-consent panel or waits for data loading and an
 * interstitial ad before leaving. When consent is missing, the start button closes the splash once
 * the checkbox is ticked, and the three observers ignore their events. Otherwise the splash closes
 * when an ad is shown, or when onDataInitReady arrives at least MAX_WAIT_TIME after attach. The
 * observers are registered in onAttachedToUi and removed in onDetachedFromUi. Every close goes
 * through requestCloseSplash, whose closed flag makes it act once.
 */
package fenvaro.lib.weather.base.base_activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import ads.lib.core.main.interstitial.InterstitialAdManager;

import app.weather.common.core.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ads.AdManager;
import app.weather.data.WeatherDataModule;
import app.settings.SettingsStore;
import ui.pool.AnimationDriver;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import net.fenvaro.android.xmlparser.PrivacyActivity;

public class SplashFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    /**
     * Milliseconds from attachTime before data readiness may close the splash; onDataInitReady
     * waits out whatever part of this span remains.
     */
    public static final int MAX_WAIT_TIME = 3500;// 最大等待时间

    private static final String TAG = SplashFragmentBase.class.getSimpleName();
    public View _base_fragment_splash;

    /**
     * Posts the delayed close on the main thread; onDetachedFromUi clears all its pending
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onAttachedToUi and used as the base for both the back-press window and the
     * MAX_WAIT_TIME wait.
     */
    private long attachTime = 0;
    private Button btn_start;
    private AppCompatCheckBox cb_privacy;
    private View ll_privacy;
    /**
     * 64dp converted to pixels; ll_privacy starts this far below its place and slides up.
     */
    private float maxTranslationY;

    private AnimationDriver enterValueAnimatorSet;// 进入动画
    private ProgressBar _base_fg_splash_ProgressBar;
    private AnimationDriver progressBarEnterAnim;

    /**
     * Makes onDataInitReady act only on its first call.
     */
    private boolean onDataInitReady = false;
    /**
     * Set in onCreateContentView from the stored agreement; while true, the refresh, progress and
     * ad observers return early.
     */
    private boolean shouldShowSplashPrivacy;// 是否需要展示隐私政策

    /**
     * Starts the progress bar's enter animation when a refresh event of type -1 arrives.
     */
    private final Observer<WeatherDataModule.RefreshEvent> mChangeObserver = new Observer<WeatherDataModule.RefreshEvent>() {
        @Override
        public void onChanged(WeatherDataModule.RefreshEvent refreshStateInfo) {
            if (shouldShowSplashPrivacy) {// 用户还没有同意隐私政策
                return;
            }
            if (refreshStateInfo.type == -1) {
                progressBarEnterAnim.animator.start();
            }
        }
    };

    /**
     * Forwards load progress to the bar, with a null value treated as 0.
     */
    private final Observer<Integer> mInitProgressObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer progressValue) {
            if (shouldShowSplashPrivacy) {// 用户还没有同意隐私政策
                return;
            }
            int progress = progressValue == null ? 0 : progressValue;
            setProgress(progress);
        }
    };

    /**
     * Keeps the bar from moving backwards by taking the larger of the current and new values. For
     * example, with the bar at 60 and an event of 40, it stays at 60. On API 24 and above the
     * change is animated.
     */
    private void setProgress(int progress) {
        progress = Math.max(_base_fg_splash_ProgressBar.getProgress(), progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _base_fg_splash_ProgressBar.setProgress(progress, true);
        } else {
            _base_fg_splash_ProgressBar.setProgress(progress);
        }
    }

    /**
     * Shows the interstitial only for state 1, with no consent pending and AdManager allowing ads.
     * If it shows, the splash closes at once, and isAdShown stops later data readiness or the
     * delayed runnable from closing it.
     */
    private final Observer<Integer> mInterstitialAdObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer temp) {
            int state = temp == null ? 0 : temp;
            Log.d(TAG, "mInterstitialAdObserver:state=" + state);
            if (state != 1 || shouldShowSplashPrivacy) {
                return;
            }
            if (!AdManager.canShowAd()) {
                return;
            }
            isAdShown = InterstitialAdManager.getInstance().showAd();
            if (isAdShown) {
                Log.d(TAG, "mInterstitialAdObserver: 播放启动页广告并关闭启动页");
                requestCloseSplash();
            }
        }
    };
    @Override
    public void onActivityResultCo(int requestCode, int resultCode, Intent data) {
        // For request code 272, the "accept" extra sets the checkbox; a missing extra unchecks it.
        // The checkbox listener then updates the start button.
        if (requestCode == 272 && data != null) {
            boolean isAccept = data.getBooleanExtra("accept", false);
            cb_privacy.setChecked(isAccept);
        }
    }

    /**
     * Set before the mActivity check, so a call made while mActivity is null also blocks every
     * later call.
     */
    private boolean closed = false;

    /**
     * Removes the fragment tagged "splash", then shows the location wizard if there are no cities;
     * otherwise it passes the activity's intent to handleIntent.
     */
    private void requestCloseSplash() {
        if (closed) {
            return;
        }
        closed = true;
        if (mActivity != null) {
            WeatherActivityBase splash = mActivity;
            Fragment f = splash.fragmentManager.findFragmentByTag("splash");
            if (f != null) {
                FragmentManager manager = splash.fragmentManager;
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(f);
                // Allowing state loss lets the removal go through even when this runs after the
                // activity's state was saved, such as from an ad or delayed callback.
                transaction.commitAllowingStateLoss();
            }
            // 没有任何城市时进入定位向导
            if (WeatherDataModule.getCityCount() == 0) {
                LocationWizardFragmentBase fragment = splash.createLocationWizardFragment();
                // Secondary fragments are cleared before the wizard starts.
                splash.clearSecondaryFragments();
                splash.startFragment(fragment);
            } else {// 已经有城市
                 splash.handleIntent(splash.getIntent());
            }
        }
    }

    private boolean isAdShown = false;

    @Override
    public void onAttachedToUi() {
        attachTime = System.currentTimeMillis();
        if (shouldShowSplashPrivacy && enterValueAnimatorSet != null) {
            enterValueAnimatorSet.animator.start();// 播放启动页动画
        }

        WeatherDataModule.refreshState.observeForever(mChangeObserver);
        WeatherDataModule.loadProgress.observeForever(mInitProgressObserver);
        InterstitialAdManager.getInstance().adState.observeForever(mInterstitialAdObserver);
    }

    @Override
    public void onDetachedFromUi() {
        WeatherDataModule.refreshState.removeObserver(mChangeObserver);
        WeatherDataModule.loadProgress.removeObserver(mInitProgressObserver);
        InterstitialAdManager.getInstance().adState.removeObserver(mInterstitialAdObserver);
        if (enterValueAnimatorSet != null) {
            enterValueAnimatorSet.animator.end();
        }
        progressBarEnterAnim.animator.cancel();

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressedCo() {
        return System.currentTimeMillis() < attachTime + 1000;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Read first, because the panel setup and every observer depend on it.
        shouldShowSplashPrivacy = !SettingsStore.NotificationSettings.isPrivacyAgreed();// 是否需要展示隐私政策
        Log.d(TAG, "onCreateContentView.shouldShowSplashPrivacy=" + shouldShowSplashPrivacy);
        _base_fragment_splash = ViewUtils.inflate(inflater, container, LayoutRes._base_fragment_splash);
        // Debug builds force the privacy views visible whether or not consent is needed.
        if (WeatherAppBase.isDebug) {
            _base_fragment_splash.findViewById(IdRes.ll_privacy).setVisibility(
                    View.VISIBLE
            );
            _base_fragment_splash.findViewById(IdRes.btn_start).setVisibility(
                    View.VISIBLE
            );
            _base_fragment_splash.findViewById(IdRes.tv_privacy_policy).setVisibility(
                    View.VISIBLE);

            _base_fragment_splash
                    .findViewById(IdRes.tv_privacy)
                    .setVisibility(View.VISIBLE);
            _base_fragment_splash.findViewById(IdRes.cb_privacy)
                    .setVisibility(View.VISIBLE);
        }

        _base_fg_splash_ProgressBar = _base_fragment_splash.findViewById(
                IdRes._base_fg_splash_ProgressBar);
        // The first target fades the bar in and slides it up from four times its height. At f =
        // 0.5 it sits 2 × height below its place. The second target drives progress from 0 to 100
        // with timing arguments 1000 and 10000.
        progressBarEnterAnim = new AnimationDriver();
        progressBarEnterAnim.addTarget(new AnimationDriver.AnimationTarget() {
            @Override
            public void apply(float f) {
                _base_fg_splash_ProgressBar.setAlpha(f);
                _base_fg_splash_ProgressBar.setTranslationY(
                        (1 - f) * (_base_fg_splash_ProgressBar.getHeight() * 4)
                );
            }
        }, 0, 450, new DecelerateInterpolator());
        progressBarEnterAnim.addTarget(new AnimationDriver.AnimationTarget() {
            @Override
            public void apply(float f) {
                // Goes through setProgress, so the larger of the animated and real progress is
                // shown.
                setProgress((int) (f * 100));
            }
        }, 1000, 10000, new DecelerateInterpolator());

        View container_ = _base_fragment_splash.findViewById(IdRes.container);
        // The consent container is shown only when consent is still needed.
        container_.setVisibility(shouldShowSplashPrivacy ? View.VISIBLE : View.GONE);

        if (shouldShowSplashPrivacy) {
            // 初始化启动页动画
            btn_start = container_.findViewById(IdRes.btn_start);
            cb_privacy = container_.findViewById(IdRes.cb_privacy);
            ll_privacy = container_.findViewById(IdRes.ll_privacy);

            btn_start.setVisibility(View.VISIBLE);
            ll_privacy.setVisibility(View.VISIBLE);
            ll_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row toggles the checkbox.
                    cb_privacy.toggle();
                }
            });
            cb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The start button is enabled exactly when the checkbox is checked.
                    btn_start.setEnabled(cb_privacy.isChecked());
                }
            });
            // The colours pair by index with the states: the unchecked colour for the not-checked
            // state, the checked colour for the checked state.
            final int[] colors = new int[]{
                    ContextCompat.getColor(mActivity, ColorRes.splashCheckBoxUnCheckColor),
                    ContextCompat.getColor(mActivity, ColorRes.splashCheckBoxCheckColor)};
            final int[][] statList = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked}};
            ColorStateList tintList = new ColorStateList(statList, colors);
            cb_privacy.setButtonTintList(tintList);
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throttling drops rapid repeated taps.
                    if (ViewUtils.isThrottled()) {
                        return;
                    }
                    if (btn_start.isEnabled()) {
                        // Stores the agreement, tells the settings listeners, then closes the
                        // splash.
                        SettingsStore.getPrefs().edit().putBoolean("privacy.agreed?", true).apply();
                        // 通知所有监听者：用户已同意隐私政策
                        for (SettingsStore.NotificationSettings.NotificationSettingsListener listener : SettingsStore.NotificationSettings.listeners) {
                            listener.onNotificationSettingsChange();
                        }
                        Log.d(TAG, "requestCloseSplash:用户点击start按钮");
                        requestCloseSplash();
                    }
                }
            });

            _base_fragment_splash.findViewById(IdRes.tv_privacy_policy)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isThrottled()) {
                                return;
                            }
                            // Opens the privacy policy; its result comes back through
                            // onActivityResultCo.
                            PrivacyActivity.start(mActivity, null, false);
                        }
                    });

            maxTranslationY = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    64,
                    mActivity.getResources().getDisplayMetrics()
            );
            // Both views start transparent so the entry animation can fade them in.
            btn_start.setAlpha(0f);
            ll_privacy.setAlpha(0f);
            enterValueAnimatorSet = new AnimationDriver();
            // The button grows from zero scale and fades in with timing arguments 0 and 400.
            enterValueAnimatorSet.addTarget(new AnimationDriver.AnimationTarget() {
                @Override
                public void apply(float f) {
                    btn_start.setScaleX(f);
                    btn_start.setScaleY(f);
                    btn_start.setAlpha(f);
                }
            }, 0, 400, new DecelerateInterpolator());
            enterValueAnimatorSet.addTarget(new AnimationDriver.AnimationTarget() {
                @Override
                public void apply(float f) {
                    // At f = 0.5 the row sits 32dp below its place at half opacity.
                    ll_privacy.setTranslationY(maxTranslationY * (1 - f));
                    ll_privacy.setAlpha(f);
                }
            }, 200, 600, new DecelerateInterpolator());
        }

        return _base_fragment_splash;
    }

    /**
     * Runs once MAX_WAIT_TIME has passed since attach and closes the splash unless an ad was
     * shown.
     */
    private final Runnable onMainFragmentReadyRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "requestCloseSplash:等待3.5秒, isAdShown=" + isAdShown);
            if (!isAdShown) {
                requestCloseSplash();
            }
        }
    };

    @Override
    public boolean isShowLoadingProgressBar() {
        // The base loading progress bar is not shown; the splash uses its own bar.
        return false;
    }

    @Override
    public void onLoadContentViewDataUiThread(View contentView) {
        // btn_start is null when the consent panel was not built. Otherwise it starts disabled
        // until the checkbox is ticked.
        if (btn_start != null) {
            btn_start.setEnabled(false);
        }
    }

    public void onDataInitReady() {
        // Runs once. It returns early if an ad was shown or consent is pending. Otherwise it
        // closes now if MAX_WAIT_TIME has passed, or posts the remainder. For example, a call 1200
        // ms after attach posts a 2300 ms delay.
        if (onDataInitReady) {// 防止页面已经被置为完成状态
            return;
        }
        onDataInitReady = true;

        if (isAdShown) {// 广告已经播放
            return;
        }

        if (shouldShowSplashPrivacy) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis >= attachTime + MAX_WAIT_TIME) {
            Log.d(TAG, "requestCloseSplash:数据加载成功、已经过了" + (MAX_WAIT_TIME / 1000f) + "秒");
            requestCloseSplash();
        } else {
            Log.d(TAG, "requestCloseSplash:数据加载成功、需要等待" + (MAX_WAIT_TIME / 1000f) + "秒");
            handler.postDelayed(onMainFragmentReadyRunnable, attachTime + MAX_WAIT_TIME - currentTimeMillis);
        }
    }
}
