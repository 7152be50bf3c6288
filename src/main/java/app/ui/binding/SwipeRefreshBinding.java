/*
 * Holds references to a pull-to-refresh list screen: a swipe-refresh root, a banner ad view, an
 * image, an inner swipe-refresh layout, a RecyclerView and a text view. getRoot returns the outer
 * swipe-refresh layout, while swipeRefresh holds the inner one passed separately.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.RecyclerBannerGmsAdsView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.nest_scroll.SwipeRefreshConstrainLayout;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class SwipeRefreshBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshConstrainLayout rootView;

    @NonNull
    public final RecyclerBannerGmsAdsView adsView;

    @NonNull
    public final CachedImageView iconView;

    @NonNull
    public final SwipeRefreshConstrainLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerViewA;

    @NonNull
    public final FontScaleTextView secondItem;

    /**
     * Two arguments are SwipeRefreshConstrainLayout. The first becomes rootView and getRoot's
     * result; the fourth becomes swipeRefresh. Swapping them changes which layout gets attached as
     * the root.
     */
    public SwipeRefreshBinding(@NonNull SwipeRefreshConstrainLayout rootView, @NonNull RecyclerBannerGmsAdsView bannerAdsView, 
        @NonNull CachedImageView imageView, @NonNull SwipeRefreshConstrainLayout swipeRefreshLayoutInner,
            @NonNull RecyclerView recyclerViewA,
        @NonNull FontScaleTextView secondItem) {
        this.rootView = rootView;
        this.adsView = bannerAdsView;
        this.iconView = imageView;
        this.swipeRefresh = swipeRefreshLayoutInner;
        this.recyclerViewA = recyclerViewA;
        this.secondItem = secondItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
