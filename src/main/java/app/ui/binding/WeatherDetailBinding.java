/*
 * Holds references to a weather detail screen: a loading progress bar, an animation view, several
 * ConstraintLayout sections, a frame container, two constraint Groups, a list, two images and
 * seven scaled text views. Every kept field is final and set from the argument of the same name,
 * so the instance stays tied to the tree it was built from. getRoot returns the root layout for
 * attaching the screen.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fenvaro.app.weather.weather_19.cos_view.WeatherAnimView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class WeatherDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ContentLoadingProgressBar delays showing and keeps itself visible for a minimum time, so
     * quick loads driven through show() and hide() do not flash the bar.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final WeatherAnimView animView;

    @NonNull
    public final ConstraintLayout layoutHeader;

    @NonNull
    public final ConstraintLayout layoutMiddle;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ConstraintLayout layoutTop;

    /**
     * groupA and groupB each switch the visibility of their own set of referenced views together.
     */
    @NonNull
    public final Group groupA;

    @NonNull
    public final Group groupB;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CachedImageView imageOne;

    @NonNull
    public final CachedImageView imageTwo;

    @NonNull
    public final FontScaleTextView textOne;

    @NonNull
    public final FontScaleTextView textTwo;

    @NonNull
    public final FontScaleTextView textThree;

    @NonNull
    public final FontScaleTextView textFour;

    @NonNull
    public final FontScaleTextView textFive;

    @NonNull
    public final FontScaleTextView textSix;

    @NonNull
    public final FontScaleTextView textSeven;

    /**
     * Same-typed arguments sit in a fixed order. textOne to textFive come first, then extraTextOne
     * and extraTextTwo, then textSix and textSeven. A call that shifts one position still compiles
     * but binds the wrong view.
     */
    public WeatherDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ContentLoadingProgressBar progressBar,
            @NonNull WeatherAnimView animView, @NonNull ConstraintLayout layoutHeader,
            @NonNull ConstraintLayout layoutMiddle, @NonNull ConstraintLayout layoutBottom,
            @NonNull FrameLayout frameContainer, @NonNull ConstraintLayout layoutTop,
            @NonNull Group groupA, @NonNull Group groupB, @NonNull RecyclerView recyclerView,
            @NonNull CachedImageView imageOne, @NonNull CachedImageView imageTwo,
            @NonNull CachedImageView extraImageOne, @NonNull CachedImageView extraImageTwo,
            @NonNull CachedImageView extraImageThree, @NonNull CachedImageView extraImageFour,
            @NonNull CachedImageView extraImageFive, @NonNull FontScaleTextView textOne,
            @NonNull FontScaleTextView textTwo, @NonNull FontScaleTextView textThree,
            @NonNull FontScaleTextView textFour, @NonNull FontScaleTextView textFive,
            @NonNull FontScaleTextView extraTextOne, @NonNull FontScaleTextView extraTextTwo,
            @NonNull FontScaleTextView textSix, @NonNull FontScaleTextView textSeven,
            @NonNull FontScaleTextView extraTextThree, @NonNull MarqueeTextView titleText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.animView = animView;
        this.layoutHeader = layoutHeader;
        this.layoutMiddle = layoutMiddle;
        this.layoutBottom = layoutBottom;
        this.frameContainer = frameContainer;
        this.layoutTop = layoutTop;
        this.groupA = groupA;
        this.groupB = groupB;
        this.recyclerView = recyclerView;
        // imageOne and imageTwo are the first two CachedImageView arguments; the extraImage
        // arguments follow them.
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        // textSix and textSeven come from the slots after extraTextOne and extraTextTwo, not
        // straight after textFive.
        this.textSix = textSix;
        this.textSeven = textSeven;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }

}
