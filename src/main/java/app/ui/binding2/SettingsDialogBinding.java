/*
 * Binds the settings dialog layout. inflate builds the view tree, finds the off and OK buttons,
 * the items container and the title by id, and returns a binding holding them with the root. A
 * missing view stops inflation with a NullPointerException that names the id that failed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.IdRes;
import app.res.LayoutRes;

import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class SettingsDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FontScaleTextView offButton;

    public final FontScaleTextView okButton;

    public final LinearLayout itemsContainer;

    public final FontScaleTextView titleText;

    public SettingsDialogBinding(ConstraintLayout rootView, FontScaleTextView offButton, FontScaleTextView okButton, LinearLayout itemsContainer, FontScaleTextView titleText) {
        this.rootView = rootView;
        this.offButton = offButton;
        this.okButton = okButton;
        this.itemsContainer = itemsContainer;
        this.titleText = titleText;
    }

    /**
     * parent must be non-null when attachToParent is true; when it is false, parent is used only
     * for layout params.
     */
    public static SettingsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes._base_view_settings_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // id is updated before each lookup, so whichever lookup fails leaves its own id for the
        // error message. Example: a missing items container reports
        // base_settings_dialog_div_items.
        int id = IdRes.base_settings_dialog_btn_off;
        FontScaleTextView offButton = root.findViewById(id);
        if (offButton != null) {
            id = IdRes.base_settings_dialog_btn_ok;
            FontScaleTextView okButton = root.findViewById(id);
            if (okButton != null) {
                id = IdRes.base_settings_dialog_div_items;
                LinearLayout itemsContainer = root.findViewById(id);
                if (itemsContainer != null) {
                    id = IdRes.base_settings_dialog_tv_title;
                    FontScaleTextView titleText = root.findViewById(id);
                    if (titleText != null) {
                        // The layout root must be a ConstraintLayout, or this cast throws.
                        return new SettingsDialogBinding((ConstraintLayout) root, offButton, okButton, itemsContainer, titleText);
                    }
                }
            }
        }
        // The id is converted to its resource name so the message says which view the layout
        // lacks.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
