/*
 * Exposes a list screen made of a RecyclerView, a content loading progress bar, a layout named
 * emptyLayout, a content layout and two images, all under a constraint-layout root. Seven views
 * are stored as fields, and the marquee title passed in is not. getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class RecyclerLoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * rootView, contentLayout and emptyLayout all share the ConstraintLayout type. Only their
     * constructor order (root, content, empty) keeps each field on the right view.
     */
    @NonNull
    public final ConstraintLayout emptyLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ContentLoadingProgressBar progress;

    @NonNull
    public final CachedImageView bgImage;

    @NonNull
    public final CachedImageView iconImage;

    /**
     * The argument order (bgImage before iconImage, then list and progress) differs from the field
     * order, so call sites must follow this signature.
     */
    public RecyclerLoadingBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull ConstraintLayout emptyLayout,
                                  @NonNull CachedImageView bgImage,
                                  @NonNull CachedImageView iconImage,
                                  @NonNull RecyclerView list,
                                  @NonNull ContentLoadingProgressBar progress,
                                  @NonNull MarqueeTextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.bgImage = bgImage;
        this.iconImage = iconImage;
        this.list = list;
        this.progress = progress;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
