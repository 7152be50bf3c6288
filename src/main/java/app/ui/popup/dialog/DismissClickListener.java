/*
 * Starts the dialog's hide animation on click, without the throttle, the dismissable check or the
 * dismiss listener.
 */
package app.ui.popup.dialog;

import android.view.View;

/**
 * 点击后关闭对话框
 * DismissClickListener
 */

public class DismissClickListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View s) {
        this.dialog.dismiss();
    }
}
