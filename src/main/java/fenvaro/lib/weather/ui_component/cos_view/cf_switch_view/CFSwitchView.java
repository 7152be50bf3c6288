/*
 * Keeps isTempC in step with the unit setting and animates sch from 0 to 1 over 300 ms whenever
 * the setting flips while the view is attached. The listener is added on attach and removed on
 * detach. Each attach reloads the setting and sets sch to 1. Subclasses read both fields when they
 * draw.
 */
package fenvaro.lib.weather.ui_component.cos_view.cf_switch_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.settings.SettingsStore;

/**
 * A view that shows the temperature unit. isTempC follows the unit setting while the view is
 * attached; sch runs from 0 to 1 after each change, so subclasses can draw the switch from the
 * old unit (sch 0) to the new one (sch 1).
 */
public abstract class CFSwitchView extends View {
    public boolean isTempC;
    /**
     * 1 means no switch is in progress; the animator writes each frame's fraction here.
     */
    public float sch = 1f;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private final SettingsStore.UnitSettings.UnitSettingsListener unitListener = new SettingsStore.UnitSettings.UnitSettingsListener() {
        @Override
        public void onUnitSettingsChange() {
            boolean tempC = SettingsStore.UnitSettings.isTempCelsius();
            // Only a real change restarts the animation, so settings notices that leave the unit
            // alone do nothing.
            if (tempC != isTempC) {
                isTempC = tempC;
                // cancel then start restarts from 0 when a second flip arrives mid-animation,
                // instead of going on from where the first one was.
                animator.cancel();
                animator.start();
            }
        }
    };

    public CFSwitchView(Context context) {
        super(context);
        init();
    }

    public CFSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CFSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CFSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        isTempC = SettingsStore.UnitSettings.isTempCelsius();
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The interpolated fraction, so the switch slows down as sch nears 1.
                sch = animation.getAnimatedFraction();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A change made while detached shows at once, without the switch animation.
        isTempC = SettingsStore.UnitSettings.isTempCelsius();
        sch = 1f;
        SettingsStore.UnitSettings.addListener(unitListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SettingsStore.UnitSettings.removeListener(unitListener);
        // Stops frames for a view that is off screen; the next attach sets sch back to 1 anyway.
        animator.cancel();
    }
}
