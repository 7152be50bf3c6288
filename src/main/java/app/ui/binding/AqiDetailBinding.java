/*
 * Holds typed references to the views of one screen: a ConstraintLayout root with an arc chart
 * view, a toolbar image, two lists and six scaled text views. Callers reach these views as fields
 * instead of looking them up by id. Every reference arrives through the constructor and is final,
 * so an instance stays tied to the view tree it was built from. getRoot hands that root back for
 * attaching the screen.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.air.ui.AqiArcDescHolder;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class AqiDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FontScaleTextView textFive;

    @NonNull
    public final RecyclerView recyclerViewA;

    @NonNull
    public final RecyclerView recyclerViewB;

    @NonNull
    public final AqiArcDescHolder chartView;

    @NonNull
    public final CachedImageView icon;

    @NonNull
    public final FontScaleTextView textSix;

    @NonNull
    public final FontScaleTextView textFour;

    @NonNull
    public final FontScaleTextView textThree;

    @NonNull
    public final FontScaleTextView textOne;

    @NonNull
    public final FontScaleTextView textTwo;

    /**
     * Most fields take the argument of the same name; chartView takes aqiArcView, icon takes
     * toolbarIv, and recyclerViewA and recyclerViewB take recyclerViewOne and recyclerViewTwo. The
     * six texts share one type, so shifting one position at a call site still compiles but binds
     * the wrong view.
     */
    public AqiDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding toolbar, @NonNull AqiArcDescHolder
        aqiArcView, @NonNull ConstraintLayout layoutOne, @NonNull ConstraintLayout
        layoutTwo, @NonNull CachedImageView toolbarIv, @NonNull RecyclerView recyclerViewOne,
        @NonNull RecyclerView recyclerViewTwo, @NonNull MarqueeTextView titleText, @NonNull FontScaleTextView textOne, @NonNull FontScaleTextView textTwo, 
            @NonNull FontScaleTextView textThree, @NonNull MarqueeTextView secondTitleText, @NonNull FontScaleTextView textFour, @NonNull FontScaleTextView textFive, 
        @NonNull FontScaleTextView textSix, @NonNull BannerAdsLayout adsLayout) {
        this.rootView = rootView;
        this.chartView = aqiArcView;
        this.icon = toolbarIv;
        this.recyclerViewA = recyclerViewOne;
        this.recyclerViewB = recyclerViewTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout given as rootView, typed as a plain View because the
        // ViewBinding interface asks for one.
        return rootView;
    }

}
