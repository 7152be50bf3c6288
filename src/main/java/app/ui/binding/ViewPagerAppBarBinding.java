/*
 * Exposes a screen built around an AppBarLayout and a ViewPager2, with a tab list, title and
 * subtitle texts, background and logo images and an inner content layout under the root. The
 * nested toolbar binding and the banner ad layout are constructor arguments only, and every other
 * view is stored in its same-named field. getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.tab_view.TabRecyclerView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class ViewPagerAppBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CachedImageView backgroundImage;

    @NonNull
    public final CachedImageView logoImage;

    @NonNull
    public final TabRecyclerView tabList;

    @NonNull
    public final FontScaleTextView titleText;

    @NonNull
    public final FontScaleTextView subtitleText;

    /**
     * This is a ViewPager2, not the ViewPager used by the other bindings here, so the adapters and
     * page callbacks attached to it must be of the ViewPager2 kind.
     */
    @NonNull
    public final ViewPager2 pager;

    /**
     * The two CachedImageView arguments (backgroundImage, then logoImage) and the two
     * FontScaleTextView arguments (titleText, then subtitleText) are told apart only by their
     * position.
     */
    public ViewPagerAppBarBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ToolbarBinding toolbar,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull AppBarLayout appBar,
                                  @NonNull CachedImageView backgroundImage,
                                  @NonNull CachedImageView logoImage,
                                  @NonNull TabRecyclerView tabList,
                                  @NonNull FontScaleTextView titleText,
                                  @NonNull FontScaleTextView subtitleText,
                                  @NonNull ViewPager2 pager,
                                  @NonNull BannerAdsLayout adsLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.appBar = appBar;
        this.backgroundImage = backgroundImage;
        this.logoImage = logoImage;
        this.tabList = tabList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
