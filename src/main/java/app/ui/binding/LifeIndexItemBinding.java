/*
 * Binds a list item made of an icon and a key/value pair of marquee text views. It can be built
 * from views passed to the constructor, or by bind, which finds the three views by resource id
 * under a given root. bind checks each lookup in turn. On the first null it throws a
 * NullPointerException naming that id, so a layout lacking a view fails at bind time instead of at
 * first use.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import weather.solar.weatherchannel.live.R;

public final class LifeIndexItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CachedImageView icon;

    @NonNull
    public final MarqueeTextView keyText;

    @NonNull
    public final MarqueeTextView valueText;

    public LifeIndexItemBinding(@NonNull ConstraintLayout rootView, @NonNull CachedImageView icon, @NonNull MarqueeTextView keyText, @NonNull MarqueeTextView valueText) {
        this.rootView = rootView;
        this.icon = icon;
        this.keyText = keyText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LifeIndexItemBinding bind(@NonNull View rootView) {
        // views are looked up in order; the first missing one is reported by its resource name
        int id;
        // The labelled block lets any failed lookup jump past the constructor call to the error
        // path, with id still holding the id that failed.
        missingId: {
            id = R.id.holder_timeline_life_index_item_iv_icon;
            CachedImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.holder_timeline_life_index_item_tv_key;
            MarqueeTextView keyText = rootView.findViewById(id);
            if (keyText == null) {
                break missingId;
            }

            id = R.id.holder_timeline_life_index_item_tv_value;
            MarqueeTextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // The cast expects the root itself to be a ConstraintLayout; a root of another type
            // throws ClassCastException here.
            return new LifeIndexItemBinding((ConstraintLayout) rootView, icon, keyText, valueText);
        }
        // getResourceName turns the failed numeric id into its full resource name for the message.
        // For example, a missing value text is reported by its tv_value id name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
