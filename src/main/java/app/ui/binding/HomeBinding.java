/*
 * Holds typed references to a home screen: two switchable text views, a constraint Group, a list,
 * several text views and five cached images. Some views are reachable under two field names. For
 * example, iconOne and itemImageOne are the same image object, so a change made through one shows
 * through the other. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.cf_switch_view.CFTextView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class HomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CFTextView cfSubtitle;

    /**
     * A ConstraintLayout Group applies its visibility to each view it references, so hiding it
     * hides them all together.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final CachedImageView itemImageOne;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FontScaleTextView secondItem;

    @NonNull
    public final FontScaleTextView valueText;

    @NonNull
    public final CachedImageView itemImageTwo;

    @NonNull
    public final CachedImageView scrollImageTwo;

    @NonNull
    public final CachedImageView scrollImageTwoImageView;

    @NonNull
    public final CachedImageView itemImageThree;

    @NonNull
    public final CFTextView cfTitle;

    @NonNull
    public final MarqueeTextView titleText;

    @NonNull
    public final CachedImageView iconOne;

    @NonNull
    public final CachedImageView iconTwo;

    @NonNull
    public final CachedImageView iconThree;

    @NonNull
    public final CachedImageView iconFour;

    @NonNull
    public final CachedImageView iconFive;

    @NonNull
    public final FontScaleTextView unitText;

    public HomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout guideline, @NonNull CFTextView cfTitle,
        @NonNull CFTextView cfSubtitle, @NonNull Group group, @NonNull CachedImageView imageViewOne,
        @NonNull RecyclerView recyclerView, @NonNull FontScaleTextView secondItem, @NonNull FontScaleTextView
        firstItem, @NonNull BannerAdsLayout adsLayout, @NonNull CachedImageView imageViewTwo, 
        @NonNull CachedImageView fiveStarImageView, @NonNull CachedImageView fiveStarImageTwo,
        @NonNull CachedImageView fiveStarImageThree, @NonNull MarqueeTextView titleTextView) {
        // Fields do not all share their argument's name: valueText takes secondItem, unitText
        // takes firstItem, itemImageOne takes imageViewOne and itemImageTwo takes imageViewTwo.
        this.rootView = rootView;
        this.cfTitle = cfTitle;
        this.cfSubtitle = cfSubtitle;
        this.group = group;
        this.itemImageOne = imageViewOne;
        this.recyclerView = recyclerView;
        this.secondItem = secondItem;
        // valueText and secondItem now hold the same text view, so text set through one replaces
        // text set through the other.
        this.valueText = secondItem;
        this.unitText = firstItem;
        this.itemImageTwo = imageViewTwo;
        // The five-star images map crosswise: fiveStarImageView goes to scrollImageTwoImageView
        // and fiveStarImageTwo goes to scrollImageTwo.
        this.scrollImageTwoImageView = fiveStarImageView;
        this.scrollImageTwo = fiveStarImageTwo;
        this.itemImageThree = fiveStarImageThree;
        this.titleText = titleTextView;
        // The five images in argument order: iconOne to iconFive.
        this.iconOne = imageViewOne;
        this.iconTwo = imageViewTwo;
        // iconThree, iconFour and iconFive are the same objects as scrollImageTwoImageView,
        // scrollImageTwo and itemImageThree.
        this.iconThree = fiveStarImageView;
        this.iconFour = fiveStarImageTwo;
        this.iconFive = fiveStarImageThree;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }

}
