/*
 * Holds a screen with a nested toolbar binding, a tab layout, a ViewPager and a banner ad layout.
 * The tab layout and pager are kept as fields, and getRoot returns the root layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final TabLayout tabLayout;

    public TabPagerBinding(@NonNull ConstraintLayout rootView,
                           @NonNull ToolbarBinding toolbar,
                           @NonNull TabLayout tabLayout,
                           @NonNull ViewPager pager,
                           @NonNull BannerAdsLayout adsLayout) {
        this.rootView = rootView;
        // The toolbar and ad layout are required by the signature but not stored, so the tab and
        // pager wiring works only through tabLayout and pager.
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
