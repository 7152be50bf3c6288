/*
 * Exposes a paging screen made of a ViewPager with a title navigator and a point navigator,
 * background and icon images, a divider and an inner content layout under the root. Each of the
 * eight constructor arguments is stored in its same-named field, so every view is reachable from
 * the binding. getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.navigator.PointNavigatorView;
import fenvaro.lib.weather.ui_component.cos_view.navigator.TitleNavigatorView;

public final class PagerNavigatorBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A second ConstraintLayout, separate from rootView. Both share one type, so only their
     * constructor positions (root first, content second) decide which field gets which view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CachedImageView iconImage;

    @NonNull
    public final CachedImageView bgImage;

    @NonNull
    public final TitleNavigatorView titleNavigator;

    @NonNull
    public final PointNavigatorView pointNavigator;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager pager;

    /**
     * bgImage comes before iconImage in the arguments although it is declared after it as a field.
     * Both are CachedImageView, so a swapped call still compiles.
     */
    public PagerNavigatorBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull View divider,
                                 @NonNull ViewPager pager,
                                 @NonNull CachedImageView bgImage,
                                 @NonNull CachedImageView iconImage,
                                 @NonNull PointNavigatorView pointNavigator,
                                 @NonNull TitleNavigatorView titleNavigator) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.pager = pager;
        this.bgImage = bgImage;
        this.iconImage = iconImage;
        this.pointNavigator = pointNavigator;
        this.titleNavigator = titleNavigator;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
