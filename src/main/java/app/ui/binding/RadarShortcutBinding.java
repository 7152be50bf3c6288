/*
 * Wraps a card holding a marquee title text and a radar map shortcut view. Only the card is
 * stored, and getRoot returns it as the view to attach.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.WindyRadarMapShortcutView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

public final class RadarShortcutBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    public RadarShortcutBinding(@NonNull CardView rootView,
                                @NonNull MarqueeTextView titleText,
                                @NonNull WindyRadarMapShortcutView radarMap) {
        // titleText and radarMap must be non-null at construction but are not kept afterwards.
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
