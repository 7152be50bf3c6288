/*
 * Binds the request confirmation dialog layout. inflate builds the view tree, looks up each
 * required child by id, and returns a binding with the root, the no and yes buttons and the
 * message text. If any required view is missing, it throws with that view's resource name, so a
 * layout change shows up at inflation rather than as a later null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import app.res.IdRes;
import app.res.LayoutRes;

import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class RequestConfirmBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FontScaleTextView btnNo;

    public final FontScaleTextView btnYes;

    public final FontScaleTextView message;

    /**
     * The progress bar and the message group are required by inflate, but only the root, the
     * buttons and the message are kept as fields.
     */
    public RequestConfirmBinding(ConstraintLayout rootView, ContentLoadingProgressBar progressBar, FontScaleTextView btnNo, FontScaleTextView btnYes, Group messageGroup, FontScaleTextView message) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.message = message;
    }

    public static RequestConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the layout params come from parent while attachment stays under
        // this method's control; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutRes._base_dialog_request_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // id always holds the view currently being looked up, so after a failed lookup the throw
        // below reports that view. Example: if the yes button is missing, id is
        // base_dialog_watch_video_msg_btn_yes at the throw.
        int id = IdRes.base_dialog_ProgressBar;
        ContentLoadingProgressBar progressBar = root.findViewById(id);
        if (progressBar != null) {
            id = IdRes.base_dialog_watch_video_msg_btn_no;
            FontScaleTextView btnNo = root.findViewById(id);
            if (btnNo != null) {
                id = IdRes.base_dialog_watch_video_msg_btn_yes;
                FontScaleTextView btnYes = root.findViewById(id);
                if (btnYes != null) {
                    id = IdRes.base_dialog_watch_video_msg_Group;
                    Group messageGroup = root.findViewById(id);
                    if (messageGroup != null) {
                        id = IdRes.base_dialog_watch_video_msg_tv_msg;
                        FontScaleTextView message = root.findViewById(id);
                        if (message != null) {
                            // The cast requires the layout root to be a ConstraintLayout;
                            // otherwise it throws ClassCastException.
                            return new RequestConfirmBinding((ConstraintLayout) root, progressBar, btnNo, btnYes, messageGroup, message);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for a readable message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
