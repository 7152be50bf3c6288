/*
 * Runs the message dialog's confirmListener, if one is set, with the clicked view, then starts
 * hiding the dialog.
 */
package app.ui.popup.dialog;

import android.view.View;

/**
 * 回调点击并关闭对话框
 * DialogClickListener
 */

public class DialogClickListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public DialogClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) dialog.confirmListener.onClick(v); // 回调点击动作
        dialog.dismiss();
    }
}
