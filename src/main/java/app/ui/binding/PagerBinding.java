/*
 * Holds a tab strip and a ViewPager2 page container under a ConstraintLayout root, so screen code
 * can work with tabs and pages from one object. The references are final and set in the
 * constructor, and getRoot returns the root layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.tab_view.TabRecyclerView;

public final class PagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TabRecyclerView tabView;

    @NonNull
    public final ViewPager2 pager;

    public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull TabRecyclerView tabLayout,
            @NonNull ViewPager2 viewPager, @NonNull BannerAdsLayout bannerAdsView) {
        this.rootView = rootView;
        // tabLayout is kept as tabView and viewPager as pager.
        this.tabView = tabLayout;
        this.pager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
