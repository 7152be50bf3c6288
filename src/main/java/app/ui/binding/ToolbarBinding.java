/*
 * Builds a toolbar binding from a constraint-layout root by finding its back button, toolbar ad
 * view and marquee title by id. The lookups run in a fixed order, and the first null ends the
 * search and raises an exception naming that id. Only the title is kept as a field, alongside the
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.ToolbarAdsView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import weather.solar.weatherchannel.live.R;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MarqueeTextView titleText;

    public ToolbarBinding(@NonNull ConstraintLayout rootView,
                          @NonNull CachedImageView backButton,
                          @NonNull ToolbarAdsView adsView,
                          @NonNull MarqueeTextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. If toolbar_btn_back is found but toolbar_div_ads is not,
        // id is left at toolbar_div_ads and that resource name ends the message.
        int id;
        missingId:
        {
            id = R.id.toolbar_btn_back;
            CachedImageView backButton = rootView.findViewById(id);
            if (backButton != null) {
                id = R.id.toolbar_div_ads;
                ToolbarAdsView adsView = rootView.findViewById(id);
                if (adsView != null) {
                    id = R.id.toolbar_tv_title;
                    MarqueeTextView titleText = rootView.findViewById(id);
                    if (titleText != null) {
                        // The cast requires the view passed to bind to be the toolbar's own
                        // ConstraintLayout root.
                        return new ToolbarBinding((ConstraintLayout) rootView, backButton, adsView, titleText);
                    }
                }
            }
            break missingId;
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
