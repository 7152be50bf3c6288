/*
 * Message dialog that inflates a panel with a message and two buttons into the base dialog's card
 * and binds those views.
 */
package app.ui.popup.dialog;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.drawable.IdResources;
import app.res.LayoutRes;
import app.ui.binding3.TextPanelBinding;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

/**
 * 消息对话框
 * 样式：描述消息+两个按钮
 * MessageDialog
 */

public class MessageDialog extends BaseDialog {

    /**
     * DialogClickListener calls this with the tapped view before the dialog hides.
     */
    public View.OnClickListener confirmListener;

    public final TextPanelBinding views;

    public MessageDialog(Activity activity) {
        super(activity);

        View rootView = this.layoutInflater.inflate(LayoutRes._base_view_message_dialog, cardView, false);
        cardView.addView(rootView);
        // id is reassigned before each lookup, so if a view is missing, id still names it for the
        // exception below; the root is cast to ConstraintLayout, so the layout must have one at
        // its root.
        int id = IdResources.base_dialog_btn_off;
        FontScaleTextView offButton = rootView.findViewById(id);
        if (offButton != null) {
            id = IdResources.base_dialog_btn_ok;
            FontScaleTextView okButton = rootView.findViewById(id);
            if (okButton != null) {
                id = IdResources.base_dialog_tv_message;
                FontScaleTextView messageView = rootView.findViewById(id);
                if (messageView != null) {
                    views = new TextPanelBinding((ConstraintLayout) rootView, offButton, okButton, messageView);
                    return;
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
