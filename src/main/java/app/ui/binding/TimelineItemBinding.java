/*
 * Builds a timeline row binding from an inflated view by looking up its icon, line, progress bar
 * and two date texts by id. bind checks the five lookups in order and constructs the binding only
 * once all of them are found; otherwise it throws with the resource name of the first missing id.
 * Four children are kept as fields, and the anchor date text is not.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import weather.solar.weatherchannel.live.R;

public final class TimelineItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CachedImageView iconImage;

    @NonNull
    public final FontScaleTextView dateText;

    @NonNull
    public final View line;

    @NonNull
    public final ProgressBar progressBar;

    public TimelineItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull CachedImageView iconImage,
                               @NonNull View line,
                               @NonNull ProgressBar progressBar,
                               @NonNull FontScaleTextView dateText,
                               @NonNull FontScaleTextView dateAnchorText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.line = line;
        this.progressBar = progressBar;
        this.dateText = dateText;
    }

    @NonNull
    public static TimelineItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, on failure, it names the view that was not
        // found. For example, if the icon and line are found but the progress bar lookup returns
        // null, id stays R.id.holder_timeline_ProgressBar and the message ends with that
        // resource's name.
        int id;
        missingId:
        {
            id = R.id.holder_timeline_iv_icon;
            CachedImageView iconImage = rootView.findViewById(id);
            if (iconImage != null) {
                id = R.id.holder_timeline_Line;
                View line = rootView.findViewById(id);
                if (line != null) {
                    id = R.id.holder_timeline_ProgressBar;
                    ProgressBar progressBar = rootView.findViewById(id);
                    if (progressBar != null) {
                        id = R.id.holder_timeline_tv_date;
                        FontScaleTextView dateText = rootView.findViewById(id);
                        if (dateText != null) {
                            id = R.id.holder_timeline_tv_date_anchor;
                            FontScaleTextView dateAnchorText = rootView.findViewById(id);
                            if (dateAnchorText != null) {
                                // The cast means bind expects the row's own ConstraintLayout root,
                                // not a parent view; any other root type raises
                                // ClassCastException.
                                return new TimelineItemBinding((ConstraintLayout) rootView, iconImage, line, progressBar, dateText, dateAnchorText);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // The exception thrown is a NullPointerException, so callers that handle missing views
        // must catch that type.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
