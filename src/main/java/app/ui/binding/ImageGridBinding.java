/*
 * Bundles a constraint-layout root, a title text and a numbered set of cached image views so that
 * a holder can set each image through its own field. The constructor takes sixteen image arguments
 * and stores the first fourteen into the fields of the same number, then stores the title. getRoot
 * returns the layout for attaching.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class ImageGridBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The fields image1 through image14 map one-to-one to the constructor arguments of the same
     * number, so field imageN always holds argument imageN.
     */
    @NonNull
    public final CachedImageView image1;

    @NonNull
    public final CachedImageView image2;

    @NonNull
    public final CachedImageView image3;

    @NonNull
    public final CachedImageView image4;

    @NonNull
    public final CachedImageView image5;

    @NonNull
    public final CachedImageView image6;

    @NonNull
    public final CachedImageView image7;

    @NonNull
    public final CachedImageView image8;

    @NonNull
    public final CachedImageView image9;

    @NonNull
    public final CachedImageView image10;

    @NonNull
    public final CachedImageView image11;

    @NonNull
    public final CachedImageView image12;

    @NonNull
    public final CachedImageView image13;

    @NonNull
    public final CachedImageView image14;

    /**
     * Stored from the last constructor argument, which comes after all the image arguments, so
     * positional call sites must keep the title view last.
     */
    @NonNull
    public final FontScaleTextView titleText;

    /**
     * All image arguments share one type, so swapping two of them at a call site still compiles
     * but binds the wrong view to a field. image15 and image16 have no matching field and are not
     * kept after construction.
     */
    public ImageGridBinding(@NonNull ConstraintLayout rootView,
                            @NonNull CachedImageView image1,
                            @NonNull CachedImageView image2,
                            @NonNull CachedImageView image3,
                            @NonNull CachedImageView image4,
                            @NonNull CachedImageView image5,
                            @NonNull CachedImageView image6,
                            @NonNull CachedImageView image7,
                            @NonNull CachedImageView image8,
                            @NonNull CachedImageView image9,
                            @NonNull CachedImageView image10,
                            @NonNull CachedImageView image11,
                            @NonNull CachedImageView image12,
                            @NonNull CachedImageView image13,
                            @NonNull CachedImageView image14,
                            @NonNull CachedImageView image15,
                            @NonNull CachedImageView image16,
                            @NonNull FontScaleTextView titleText) {
        this.rootView = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.image7 = image7;
        this.image8 = image8;
        this.image9 = image9;
        this.image10 = image10;
        this.image11 = image11;
        this.image12 = image12;
        this.image13 = image13;
        this.image14 = image14;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
