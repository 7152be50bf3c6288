/*
 * Holds the views of a loading screen: a background image, title, subtitle and footer texts, a
 * progress bar, a forecast list and a content group, so callers reach them through fields instead
 * of lookups. The constructor only stores references; there is no inflate method here, so the
 * views must be found elsewhere and passed in.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class LoadingListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group; visibility set on it applies to every view it references.
     */
    public final Group contentGroup;

    public final CachedImageView backgroundImage;

    public final FontScaleTextView footerText;

    public final RecyclerView forecastList;

    public final ProgressBar loadingBar;

    public final FontScaleTextView subtitleText;

    public final FontScaleTextView titleText;

    /**
     * The argument order differs from the field order: title, subtitle, footer, loading bar, then
     * list. centerGuide is not kept as a field.
     */
    public LoadingListBinding(ConstraintLayout rootView, Group contentGroup, CachedImageView backgroundImage, FontScaleTextView titleText, FontScaleTextView subtitleText, FontScaleTextView footerText, ProgressBar loadingBar, RecyclerView forecastList, Guideline centerGuide) {
        this.rootView = rootView;
        this.contentGroup = contentGroup;
        this.backgroundImage = backgroundImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.loadingBar = loadingBar;
        this.forecastList = forecastList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
