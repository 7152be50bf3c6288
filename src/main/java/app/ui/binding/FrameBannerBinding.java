/*
 * Groups a constraint-layout screen made of a nested toolbar binding, a frame container and a
 * banner ad layout. The toolbar and container are kept as fields, and getRoot returns the outer
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;

public final class FrameBannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ToolbarBinding toolbar;

    public FrameBannerBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ToolbarBinding toolbar,
                              @NonNull FrameLayout container,
                              @NonNull BannerAdsLayout adsLayout) {
        this.rootView = rootView;
        // The toolbar is kept as its own binding, so its root and title are reached through
        // toolbar rather than through fields of this class.
        this.toolbar = toolbar;
        this.container = container;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
