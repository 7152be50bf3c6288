/*
 * Holds the views of one UV-index row: a ConstraintLayout root with an icon, a label and a UV bar.
 * The constructor only stores the given views, and getRoot returns the root so the binding can be
 * used wherever a ViewBinding is expected.
 */
package app.ui.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.uv_index.UvIndexBarView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class UvIndexItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CachedImageView icon;
    public final FontScaleTextView label;
    public final UvIndexBarView uvBar;

    public UvIndexItemBinding(ConstraintLayout root, CachedImageView icon, FontScaleTextView label, UvIndexBarView uvBar) {
        this.root = root;
        this.icon = icon;
        this.label = label;
        this.uvBar = uvBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
