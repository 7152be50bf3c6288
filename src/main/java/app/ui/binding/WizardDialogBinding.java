/*
 * Binds a layout of an icon, a radio track view, start and end text views and a marquee title. It
 * can be built from views passed to the constructor, or by bind, which finds them under a root by
 * resource id. bind checks the five lookups one after another and, at the first null, throws a
 * NullPointerException naming the missing id. It builds the binding only when all five lookups
 * succeed. WeatherItemBinding holds four of these, one per row.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.radio.TrackRadioViewCorners;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import weather.solar.weatherchannel.live.R;

public final class WizardDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CachedImageView icon;

    @NonNull
    public final TrackRadioViewCorners trackRadioView;

    @NonNull
    public final FontScaleTextView radioStartText;

    @NonNull
    public final FontScaleTextView radioEndText;

    @NonNull
    public final MarqueeTextView titleText;

    /**
     * The argument order puts radioEndText before radioStartText. Both are FontScaleTextView, so
     * swapping them at a call site compiles but swaps the labels.
     */
    public WizardDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CachedImageView icon, @NonNull TrackRadioViewCorners trackRadioView,
        @NonNull FontScaleTextView radioEndText, @NonNull FontScaleTextView radioStartText, @NonNull MarqueeTextView titleText) {
        this.rootView = rootView;
        this.icon = icon;
        this.trackRadioView = trackRadioView;
        this.radioEndText = radioEndText;
        this.radioStartText = radioStartText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WizardDialogBinding bind(@NonNull View rootView) {
        // views are looked up in order; the first missing one is reported by its resource name
        int id;
        // Any break from this block skips the return and reaches the error path, where id still
        // holds the lookup that failed.
        missingId: {
            id = R.id.dialog_wizard_iv_icon;
            CachedImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // The radio track is looked up second; if both the icon and the track are missing,
            // only the icon's id is reported.
            id = R.id.dialog_wizard_TrackRadioViewCorners;
            TrackRadioViewCorners trackRadioView = rootView.findViewById(id);
            if (trackRadioView == null) {
                break missingId;
            }

            id = R.id.dialog_wizard_tv_radio_end;
            FontScaleTextView radioEndText = rootView.findViewById(id);
            if (radioEndText == null) {
                break missingId;
            }

            id = R.id.dialog_wizard_tv_radio_start;
            FontScaleTextView radioStartText = rootView.findViewById(id);
            if (radioStartText == null) {
                break missingId;
            }

            id = R.id.dialog_wizard_tv_title;
            MarqueeTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast expects the root itself to be a ConstraintLayout; a root of another type
            // throws ClassCastException instead of the missing-view error.
            return new WizardDialogBinding((ConstraintLayout) rootView, iconView, trackRadioView, radioEndText, radioStartText, titleText);
        }
        // getResourceName turns the numeric id into its full resource name so the message shows
        // which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
