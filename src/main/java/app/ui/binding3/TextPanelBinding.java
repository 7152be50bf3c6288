/*
 * Holds a caller-supplied ConstraintLayout root and three text views for title, subtitle and
 * value, exposed through getRoot and public fields.
 */
package app.ui.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class TextPanelBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final FontScaleTextView subtitleView;

    public final FontScaleTextView titleView;

    public final FontScaleTextView valueView;

    /**
     * The parameter order is title, subtitle, value, which differs from the field declaration
     * order.
     */
    public TextPanelBinding(ConstraintLayout root, FontScaleTextView titleView, FontScaleTextView subtitleView, FontScaleTextView valueView) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
