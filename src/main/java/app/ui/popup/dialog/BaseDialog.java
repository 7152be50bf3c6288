/*
 * Base for dialogs shown in a full-screen popup over the activity, which fades in a backdrop and
 * slides a card into view. A single animator runs forward to show and in reverse to hide;
 * DismissAnimatorListener closes the window only when a reversed run ends with dismissing still
 * set. dismissable gates backdrop taps and window dismiss requests, and blockDismissFor restores
 * it later through the main-thread handler.
 */
package app.ui.popup.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import app.resources.drawable.IdResources;
import app.res.LayoutRes;

/**
 * 对话框基类，在窗口上弹出，带透明与弹出动画
 * BaseDialog
 */

public abstract class BaseDialog {

    public static class OnDismissListener {
        public void onDismiss(BaseDialog dialog) {
            throw null;
        }
    }

    public final CardView cardView; // 用于装载传入的View
    public final View background; // 背景

    public final Activity activity;

    public final DialogPopupWindow popupWindow;

    public final LayoutInflater layoutInflater;

    public final ValueAnimator animator; // 透明与弹出动画

    /**
     * Checked by background taps and window dismiss requests. dismiss() leaves it false and the
     * next show() restores it.
     */
    public boolean dismissable = true;
    /**
     * Set by dismiss() so that the next show() turns dismissable back on.
     */
    private boolean dismissedByCall = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean dismissing = false; // 是否处于隐藏动画

    public final Runnable enableDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissable = true;
        }
    };

    public OnDismissListener dismissListener;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();

        View baseView = this.layoutInflater.inflate(LayoutRes._base_view_popup_dialog_warp, null);
        popupWindow = new DialogPopupWindow(baseView, this);

        background = baseView.findViewById(IdResources._base_dialog_background);
        cardView = baseView.findViewById(IdResources._base_dialog_CardView);

        Guideline topGuideline = baseView.findViewById(IdResources.guidelineTop);
        Guideline bottomGuideline = baseView.findViewById(IdResources.guidelineBottom);

        // When both guidelines exist, setting them to 0 and 1 lets the card area span the full
        // height.
        if (topGuideline != null && bottomGuideline != null) {
            topGuideline.setGuidelinePercent(0);
            bottomGuideline.setGuidelinePercent(1.0f);
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(350);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AlphaUpdateListener(this));
        animator.addListener(new DismissAnimatorListener(this));

        background.setOnClickListener(new BackgroundClickListener(this));
    }

    /**
     * A repeated call during the hide animation does not restart it, but dismissable is turned off
     * even when the window is not showing.
     */
    public void dismiss() {
        if (popupWindow.isShowing() && !dismissing) {
            dismissing = true;
            // Reversing from the current fraction means a dismiss during the show animation hides
            // from wherever the card is.
            animator.reverse();

        }
        setDismissable(false);
        dismissedByCall = true;
    }

    // 暂时阻止隐藏
    public void blockDismissFor(long ms) {
        setDismissable(false);
        handler.removeCallbacks(enableDismissRunnable);
        // Any earlier pending re-enable is dropped, so only the latest delay counts; for example,
        // blocking for 500 ms and then for 200 ms re-enables after 200 ms.
        handler.postDelayed(enableDismissRunnable, ms);
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        // Setting the flag directly cancels a pending blockDismissFor re-enable, so that re-enable
        // cannot overwrite this value later.
        handler.removeCallbacks(enableDismissRunnable);
    }

    public void show() {
        if (dismissedByCall) {
            dismissedByCall = false;
            setDismissable(true);
        }
        if (!popupWindow.isShowing()) {
            try {
                // If showing throws, the dialog stays hidden and no animation starts.
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                return;
            }

            animator.start();
        } else if (dismissing) {
            dismissing = false;
            animator.reverse();
        }
    }
}
