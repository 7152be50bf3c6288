/*
 * Keeps the root layout, a title text and a ViewPager from a screen that also contains a content
 * layout, banner ads, an image and a marquee text. Only those three views are fields, and getRoot
 * returns the outer layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class PagerHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FontScaleTextView titleText;

    @NonNull
    public final ViewPager pager;

    /**
     * The constructor takes seven views. contentLayout, adsLayout, imageView and marqueeText are
     * required by the signature but are not kept, so anything that needs them has to find them
     * under rootView.
     */
    public PagerHeaderBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull FontScaleTextView titleText,
                              @NonNull ViewPager pager,
                              @NonNull BannerAdsLayout adsLayout,
                              @NonNull CachedImageView imageView,
                              @NonNull MarqueeTextView marqueeText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
