/*
 * Wraps a banner ad view that is itself the root, so getRoot returns that ad view and no child
 * views are referenced.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.RecyclerBannerGmsAdsView;

public final class RecyclerBannerBinding implements ViewBinding {
    @NonNull
    public final RecyclerBannerGmsAdsView rootView;

    public RecyclerBannerBinding(@NonNull RecyclerBannerGmsAdsView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
