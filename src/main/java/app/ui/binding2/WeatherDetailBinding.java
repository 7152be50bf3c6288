/*
 * Holds a detail screen's views: a background image, a scroll view wrapping a content root, twelve
 * info text views and a forecast list. The constructor only stores passed references, and getRoot
 * returns the outer layout.
 */
package app.ui.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class WeatherDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout contentRoot;

    public final RecyclerView forecastList;

    public final CachedImageView backgroundImage;

    /**
     * The info fields are declared in string order (1, 10, 11, 12, 2, …), so match them by name,
     * not by position.
     */
    public final FontScaleTextView infoText1;

    public final FontScaleTextView infoText10;

    public final FontScaleTextView infoText11;

    public final FontScaleTextView infoText12;

    public final FontScaleTextView infoText2;

    public final FontScaleTextView infoText3;

    public final FontScaleTextView infoText4;

    public final FontScaleTextView infoText5;

    public final FontScaleTextView infoText6;

    public final FontScaleTextView infoText7;

    public final FontScaleTextView infoText8;

    public final FontScaleTextView infoText9;

    public final NestedScrollView scrollView;

    /**
     * Arguments go root, background, content background, infoText1 through infoText12 in numeric
     * order, then scroll view, content root and list. The content background is not kept as a
     * field.
     */
    public WeatherDetailBinding(ConstraintLayout rootView, CachedImageView backgroundImage, CachedImageView contentBackground, FontScaleTextView infoText1, FontScaleTextView infoText2, FontScaleTextView infoText3, FontScaleTextView infoText4, FontScaleTextView infoText5, FontScaleTextView infoText6, FontScaleTextView infoText7, FontScaleTextView infoText8, FontScaleTextView infoText9, FontScaleTextView infoText10, FontScaleTextView infoText11, FontScaleTextView infoText12, NestedScrollView scrollView, ConstraintLayout contentRoot, RecyclerView forecastList) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.infoText9 = infoText9;
        this.infoText10 = infoText10;
        this.infoText11 = infoText11;
        this.infoText12 = infoText12;
        this.scrollView = scrollView;
        this.contentRoot = contentRoot;
        this.forecastList = forecastList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
