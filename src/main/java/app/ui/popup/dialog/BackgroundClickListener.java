/*
 * Handles taps on the dim backdrop behind the dialog and closes the dialog only while dismissable
 * is set.
 */
package app.ui.popup.dialog;

import android.view.View;

import ui.pool.ViewUtils;

/**
 * 背景点击事件
 * BackgroundClickListener
 */

public class BackgroundClickListener implements View.OnClickListener {
    public final BaseDialog dialog;

    public BackgroundClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isThrottled()) {
            return;
        }

        // Throttled taps are already dropped; the dismiss listener is notified before the hide
        // animation starts.
        if (dialog.dismissable) {
            if (dialog.dismissListener != null) dialog.dismissListener.onDismiss(dialog);
            dialog.dismiss();
        }
    }
}
