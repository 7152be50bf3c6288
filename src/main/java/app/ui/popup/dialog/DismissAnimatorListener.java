/*
 * Closes the popup window once the hide animation has finished.
 */
package app.ui.popup.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 隐藏动画结束后关闭窗口
 * DismissAnimatorListener
 */

public class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final BaseDialog dialog;

    public DismissAnimatorListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This check skips the end of the show animation and any hide that show() has turned back
        // around.
        if (dialog.dismissing) {
            dialog.popupWindow.superDismiss();
            dialog.dismissing = false;
        }
    }
}
