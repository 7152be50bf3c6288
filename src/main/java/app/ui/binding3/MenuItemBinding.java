/*
 * Inflates the popup menu item layout and binds its icon and title views, with the
 * ConstraintLayout as the root returned by getRoot.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.drawable.IdResources;
import app.res.LayoutRes;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class MenuItemBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final CachedImageView icon;

    public final FontScaleTextView title;

    public MenuItemBinding(ConstraintLayout root, CachedImageView icon, FontScaleTextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated without attaching and added only on request, so the parent still
        // supplies layout params; attachToParent true needs a non-null parent.
        View view = inflater.inflate(LayoutRes._base_view_popup_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // id always holds the id being looked up, so on failure it names the first view that was
        // not found.
        int id;
        id = IdResources.base_menu_item_iv_icon;
        CachedImageView icon = view.findViewById(id);
        if (icon != null) {
            id = IdResources.base_menu_item_tv_title;
            FontScaleTextView title = view.findViewById(id);
            if (title != null) {
                // The inflated root is cast to ConstraintLayout, so the layout's root view must be
                // one.
                return new MenuItemBinding((ConstraintLayout) view, icon, title);
            }
        }
        // Reached only when a lookup returned null; e.g. if the icon is found but the title is
        // not, id is the title id and its resource name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
