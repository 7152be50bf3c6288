/*
 * Holds references to a card built on a swipe-expand layout: the root, an inner swipe-expand
 * layout, a divider, a content area, five cached images, and a title and subtitle. Most image
 * fields are named differently from their arguments, so the constructor's mapping decides which
 * view each field reaches. getRoot returns the outer swipe-expand layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.swipe_expand_view.SwipeExpandConstraintLayout;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class SwipeCardBinding implements ViewBinding {
    @NonNull
    public final SwipeExpandConstraintLayout rootView;

    @NonNull
    public final SwipeExpandConstraintLayout swCardOne;

    @NonNull
    public final View divider;

    @NonNull
    public final CachedImageView errorIv;

    @NonNull
    public final CachedImageView itemIv;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CachedImageView iconIv;

    @NonNull
    public final CachedImageView secondIcon;

    @NonNull
    public final CachedImageView swCardIv;

    @NonNull
    public final MarqueeTextView titleText;

    @NonNull
    public final FontScaleTextView subtitleText;

    /**
     * Images map by argument position: imageViewOne to itemIv, imageViewTwo to swCardIv,
     * iconIvImageView to iconIv, iconIvImageTwo to errorIv and iconImageThree to secondIcon. All
     * five share one type, so passing them in another order compiles but binds the wrong views.
     */
    public SwipeCardBinding(@NonNull SwipeExpandConstraintLayout rootView, @NonNull SwipeExpandConstraintLayout swipeExpandLayout, 
            @NonNull View dividerView, @NonNull CachedImageView imageViewOne, @NonNull CachedImageView imageViewTwo,
            @NonNull ConstraintLayout contentLayout, @NonNull CachedImageView iconIvImageView, 
            @NonNull CachedImageView iconIvImageTwo, @NonNull CachedImageView iconImageThree, 
            @NonNull MarqueeTextView titleTextView, @NonNull FontScaleTextView subtitleText) {
        this.rootView = rootView;
        // rootView and swCardOne share a type; which object each holds depends only on which
        // argument slot it was passed in.
        this.swCardOne = swipeExpandLayout;
        this.divider = dividerView;
        this.itemIv = imageViewOne;
        this.swCardIv = imageViewTwo;
        this.contentLayout = contentLayout;
        this.iconIv = iconIvImageView;
        this.errorIv = iconIvImageTwo;
        this.secondIcon = iconImageThree;
        this.titleText = titleTextView;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
