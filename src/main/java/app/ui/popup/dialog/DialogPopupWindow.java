/*
 * Full-screen popup that hosts a BaseDialog. Ordinary dismiss requests are routed through the
 * dialog, so they respect dismissable and play the hide animation, while superDismiss closes the
 * window itself.
 */
package app.ui.popup.dialog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 在窗口上弹出
 * DialogPopupWindow
 */

public class DialogPopupWindow extends PopupWindow {
    public static final String TAG = DialogPopupWindow.class.getSimpleName();

    public final BaseDialog dialog;

    public DialogPopupWindow(View contentView, BaseDialog dialog) {
        // Both -1 values are MATCH_PARENT; with clipping disabled, the popup can cover the whole
        // window.
        super(contentView, -1, -1, true);
        this.dialog = dialog;
        setClippingEnabled(false);

        setBackgroundDrawable(null);
        setAnimationStyle(0);
    }

    public void superDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "superDismiss: ", e);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    superDismiss();
                }
            }, 1000L);
        }
    }
    
    @Override
    public void dismiss() {
        if (dialog.dismissable) {
            if (dialog.dismissListener != null) dialog.dismissListener.onDismiss(dialog);
            dialog.dismiss();
        }
    }
}
