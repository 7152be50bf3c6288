/*
 * Holds a ticker row's icon, scrolling text and label under a ConstraintLayout root; references
 * are passed in and stored.
 */
package app.ui.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class TickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final CachedImageView icon;

    public final MarqueeTextView tickerText;

    public final AppCompatTextView tickerLabel;

    /**
     * closeButton is not kept as a field, so reach it through rootView if it is needed.
     */
    public TickerBinding(ConstraintLayout rootView, CachedImageView icon, AppCompatImageView closeButton, MarqueeTextView tickerText, AppCompatTextView tickerLabel) {
        this.rootView = rootView;
        this.icon = icon;
        this.tickerText = tickerText;
        this.tickerLabel = tickerLabel;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
