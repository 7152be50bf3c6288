/*
 * Shows the location wizard. While attached, it swaps the activity background for a white drawable
 * and adjusts the system bars for a light screen; on detach it restores the background and undoes
 * the bar changes. onCreateContentView binds the layout, passes the explanation text and two
 * action views to the base class's permission scene, and registers targets on two
 * AnimationDrivers. idleAnim grows the description and title from zero scale, while locatingAnim
 * shrinks them again and moves the icon and hint text toward the vertical center as the icon
 * enlarges. The show methods set the icon view's state, and two started flags ensure the idle
 * animation starts once and the locating animation only after it.
 */
package fenvaro.app.weather.weather_19.fragment.city_management;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.LocationWizardBinding;
import ui.pool.AnimationDriver;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.cos_view.LocationWizardIconView;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.LocationWizardFragmentBase;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import weather.solar.weatherchannel.live.R;

public class LocationWizardFragment extends LocationWizardFragmentBase {
    private static final String TAG = LocationWizardFragment.class.getSimpleName();

    private LocationWizardBinding mViewBing;

    /**
     * A single white drawable is created per fragment instance and passed to
     * MainActivity.setTempBackground on each attach.
     */
    private final Drawable backgroundDrawable = new ColorDrawable(Color.WHITE);

    @Override
    public void onAttachedToUi() {
        super.onAttachedToUi();

        ((MainActivity) mActivity).setTempBackground(backgroundDrawable);

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, so from Android O both light-bar flags
        // are OR-ed into the current visibility, keeping any flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = mActivity.getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            // Below O, the bars get a fixed color instead; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // what lets setStatusBarColor and setNavigationBarColor take effect.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mActivity.getWindow().setStatusBarColor(0x40000000);
            mActivity.getWindow().setNavigationBarColor(0x40000000);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_location_wizard, container, false);
        // i tracks the ID being looked up, so the exception below names the first missing view.
        int i = R.id.fg_location_btn_debug_failed;
        Button fg_location_btn_debug_failed = root.findViewById(R.id.fg_location_btn_debug_failed);
        if (fg_location_btn_debug_failed != null) {
            i = R.id.fg_location_btn_debug_start;
            Button fg_location_btn_debug_start = root.findViewById(R.id.fg_location_btn_debug_start);
            if (fg_location_btn_debug_start != null) {
                i = R.id.fg_location_btn_debug_succeed;
                Button fg_location_btn_debug_succeed = root.findViewById(R.id.fg_location_btn_debug_succeed);
                if (fg_location_btn_debug_succeed != null) {
                    i = R.id.fg_location_btn_manual;
                    FontScaleTextView fg_location_btn_manual = root.findViewById(R.id.fg_location_btn_manual);
                    if (fg_location_btn_manual != null) {
                        i = R.id.fg_location_btn_ok;
                        FontScaleTextView fg_location_btn_ok = root.findViewById(R.id.fg_location_btn_ok);
                        if (fg_location_btn_ok != null) {
                            i = R.id.fg_location_LocationWizardIconView;
                            LocationWizardIconView fg_location_LocationWizardIconView = root.findViewById(R.id.fg_location_LocationWizardIconView);
                            if (fg_location_LocationWizardIconView != null) {
                                i = R.id.fg_location_tv_explain;
                                FontScaleTextView fg_location_tv_explain = root.findViewById(R.id.fg_location_tv_explain);
                                if (fg_location_tv_explain != null) {
                                    i = R.id.fg_location_tv_state;
                                    FontScaleTextView fg_location_tv_state = root.findViewById(R.id.fg_location_tv_state);
                                    if (fg_location_tv_state != null) {
                                        mViewBing = new LocationWizardBinding((ConstraintLayout) root, fg_location_btn_debug_failed, fg_location_btn_debug_start, fg_location_btn_debug_succeed, fg_location_btn_manual, fg_location_btn_ok, fg_location_LocationWizardIconView, fg_location_tv_explain, fg_location_tv_state);

                                        // The explanation text and the ok and manual views go to
                                        // the base class, which sets up the permission scene on
                                        // them.
                                        setupPermissionScene(fg_location_tv_explain, fg_location_btn_ok, fg_location_btn_manual);
                                        setupDebugTv(mViewBing.nextText);

                                        // Both texts start at zero scale so they stay hidden until
                                        // idleAnim grows them; without this, they would show at
                                        // full size before the idle animation starts.
                                        mViewBing.descText.setScaleX(0);
                                        mViewBing.descText.setScaleY(0);
                                        mViewBing.titleText.setScaleX(0);
                                        mViewBing.titleText.setScaleY(0);
                                        // The description's timing pair is 200 and 400 and the
                                        // title's is 300 and 500, so the title's values are offset
                                        // by 100 from the description's, with the same
                                        // interpolator.
                                        idleAnim.addTarget(new AnimationDriver.AnimationTarget() {
                                            @Override
                                            public void apply(float animatedPercent) {
                                                mViewBing.descText.setScaleX(animatedPercent);
                                                mViewBing.descText.setScaleY(animatedPercent);
                                            }
                                        }, 200, 400, new DecelerateInterpolator());
                                        idleAnim.addTarget(new AnimationDriver.AnimationTarget() {
                                            @Override
                                            public void apply(float animatedPercent) {
                                                mViewBing.titleText.setScaleX(animatedPercent);
                                                mViewBing.titleText.setScaleY(animatedPercent);
                                            }
                                        }, 300, 500, new DecelerateInterpolator());
                                        // Mirrors the idle targets using 1 - animatedPercent, so
                                        // the texts shrink back to zero, with the title's timing
                                        // pair again offset by 100.
                                        locatingAnim.addTarget(new AnimationDriver.AnimationTarget() {
                                            @Override
                                            public void apply(float animatedPercent) {
                                                mViewBing.descText.setScaleX(1f - animatedPercent);
                                                mViewBing.descText.setScaleY(1f - animatedPercent);
                                            }
                                        }, 0, 200, new DecelerateInterpolator());
                                        locatingAnim.addTarget(new AnimationDriver.AnimationTarget() {
                                            @Override
                                            public void apply(float animatedPercent) {
                                                mViewBing.titleText.setScaleX(1f - animatedPercent);
                                                mViewBing.titleText.setScaleY(1f - animatedPercent);
                                            }
                                        }, 100, 300, new DecelerateInterpolator());
                                        // Moves the icon halfway toward the vertical center while enlarging it
                                        locatingAnim.addTarget(new AnimationDriver.AnimationTarget() {
                                            @Override
                                            public void apply(float animatedPercent) {
                                                // The icon's center and the root's center are read
                                                // on every frame, so the move follows the current
                                                // layout; the icon must already be laid out to have
                                                // nonzero heights.
                                                float locatingIconViewCenter = mViewBing.iconView.getHeight() / 2f + mViewBing.iconView.getTop();
                                                float centerLocatingIconView = mViewBing.rootView.getHeight() / 2f;
                                                // Example: a 2000 px root with an icon whose top is
                                                // 400 px and height is 200 px puts the icon center
                                                // at 500 and the root center at 1000, so translation
                                                // is (1000 - 500) / 2 = 250 px at full progress.
                                                float translation = (centerLocatingIconView - locatingIconViewCenter) / 2f;
                                                // The icon grows to about 1.2 times its size around
                                                // its center, so its bottom edge drops by height ×
                                                // 0.2 / 2; for a 200 px icon that is 20 px, so the
                                                // hint text moves 250 + 20 = 270 px, 20 px more than
                                                // the icon.
                                                float extra = mViewBing.iconView.getHeight() * 0.20000005f / 2;
                                                mViewBing.iconView.setTranslationY(translation * animatedPercent);
                                                mViewBing.hintText.setTranslationY(translation * animatedPercent + extra * animatedPercent);
                                                mViewBing.iconView.setScaleX(1f + 0.20000005f * animatedPercent);
                                                mViewBing.iconView.setScaleY(1f + 0.20000005f * animatedPercent);
                                            }
                                        }, 0, 300, new AccelerateInterpolator());
                                        // The three debug buttons are shown and wired only when
                                        // WeatherAppBase.isDebug is true; they call showUpdating,
                                        // showSucceed and showFailed directly.
                                        if (WeatherAppBase.isDebug) {
                                            mViewBing.centerButton.setVisibility(View.VISIBLE);
                                            mViewBing.rightButton.setVisibility(View.VISIBLE);
                                            mViewBing.leftButton.setVisibility(View.VISIBLE);
                                            mViewBing.centerButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showUpdating();
                                                }
                                            });
                                            mViewBing.rightButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showSucceed();
                                                }
                                            });
                                            mViewBing.leftButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showFailed();
                                                }
                                            });
                                        }

                                        return mViewBing.rootView;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDetachedFromUi() {
        super.onDetachedFromUi();
        ((MainActivity) mActivity).restoreBackground();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = mActivity.getWindow().getDecorView().getSystemUiVisibility();
            // Clears only the two light-bar flags and leaves the other visibility flags unchanged.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            // Below O, only the bar colors are reset.
            mActivity.getWindow().setStatusBarColor(0x00000000);
            mActivity.getWindow().setNavigationBarColor(0x00000000);
        }
    }

    /**
     * Only changes the icon view's state; no animation is started.
     */
    @Override
    public void showFailed() {
        mViewBing.iconView.failed();
    }

    @Override
    public void showIdle() {
        mViewBing.iconView.idle();

        // The flag makes repeat showIdle calls only update the icon, so the text pop-in plays once
        // per fragment instance.
        if (!idleAnimStarted) {
            idleAnim.animator.start();
            idleAnimStarted = true;
        }
    }

    @Override
    public void showLocating() {
        mViewBing.iconView.locating();

        // Locating animates only once the idle animation has begun, ending idleAnim before
        // starting locatingAnim. Unlike showUpdating, this does not check locatingAnimStarted, so
        // each call made after the idle start ends idleAnim and starts locatingAnim again.
        if (idleAnimStarted) {
            idleAnim.animator.end();
            locatingAnim.animator.start();
            locatingAnimStarted = true;
        }
    }

    /**
     * Only changes the icon view's state; no animation is started.
     */
    @Override
    public void showSucceed() {
        mViewBing.iconView.succeed();
    }

    @Override
    public void showUpdating() {
        mViewBing.iconView.locating();

        // Same transition as showLocating, but guarded by locatingAnimStarted, so it runs at most
        // once; before showIdle has started idleAnim, it only changes the icon.
        if (idleAnimStarted && !locatingAnimStarted) {
            idleAnim.animator.end();
            locatingAnim.animator.start();
            locatingAnimStarted = true;
        }
    }

    /**
     * Each driver collects its targets in onCreateContentView and is started through its animator
     * field.
     */
    private final AnimationDriver idleAnim = new AnimationDriver();
    private final AnimationDriver locatingAnim = new AnimationDriver();
    /**
     * Both flags only ever change from false to true, which enforces the order idle first, then
     * locating.
     */
    private boolean idleAnimStarted = false;
    private boolean locatingAnimStarted = false;

}
