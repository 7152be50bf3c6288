/*
 * Progress dialog that inflates a progress bar and message text into the base dialog's card and
 * keeps the message view for callers.
 */
package app.ui.popup.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.drawable.IdResources;
import app.res.LayoutRes;

/**
 * 进度对话框
 * 样式：进度条+描述消息
 * ProgressDialog
 */

public class ProgressDialog extends BaseDialog {


    public final AppCompatTextView messageView;

    public ProgressDialog(Activity activity) {
        super(activity);
        // Inflated with the card as parent but not attached, so the layout params come from the
        // card before addView.
        View rootView = this.layoutInflater.inflate(LayoutRes._base_view_progress_dialog, cardView, false);
        cardView.addView(rootView);

        messageView = rootView.findViewById(IdResources.base_dialog_tv_message);
        ProgressBar progressBar = rootView.findViewById(IdResources.base_dialog_ProgressBar);
    }

}
