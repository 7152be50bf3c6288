/*
 * Holds references to a sun and moon card: the root layout, a nested timeline header binding, a
 * MainSunMoonView, and four text views named for sunrise, sunset, moonrise and moonset. The class
 * only stores these references, all final and set in the constructor. getRoot returns the root for
 * attaching.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.app.weather.weather_19.cos_view.MainSunMoonView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class SunMoonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TimelineItemBinding header;

    @NonNull
    public final FontScaleTextView moonsetText;

    @NonNull
    public final MainSunMoonView sunMoonView;

    @NonNull
    public final FontScaleTextView sunsetText;

    @NonNull
    public final FontScaleTextView sunriseText;

    @NonNull
    public final FontScaleTextView moonriseText;

    /**
     * The four time texts share one type, so argument order alone decides which field each goes
     * to: sunriseText, sunsetText, moonriseText and then moonsetText. Swapping two still compiles
     * but binds the wrong labels.
     */
    public SunMoonBinding(@NonNull ConstraintLayout rootView, @NonNull TimelineItemBinding header, @NonNull Barrier guideline,
        @NonNull CachedImageView firstItem, @NonNull CachedImageView secondItem, @NonNull CachedImageView thirdItem , 
                         @NonNull CachedImageView fourthItem, @NonNull MainSunMoonView sunView, @NonNull FontScaleTextView sunriseText,
                         @NonNull FontScaleTextView sunsetText, @NonNull FontScaleTextView moonriseText, @NonNull FontScaleTextView moonsetText,
                         @NonNull MarqueeTextView titleText) {
        this.rootView = rootView;
        this.header = header;
        // sunView is kept as sunMoonView.
        this.sunMoonView = sunView;
        this.sunriseText = sunriseText;
        this.sunsetText = sunsetText;
        this.moonriseText = moonriseText;
        this.moonsetText = moonsetText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }

}
