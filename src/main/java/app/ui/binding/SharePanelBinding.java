/*
 * Looks up three child views of a share panel by resource id and builds a binding around the root
 * constraint layout. bind tries the ids in a fixed order and returns as soon as all three are
 * found. The first id that finds no view is turned into an exception naming that resource.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import weather.solar.weatherchannel.live.R;

public final class SharePanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public SharePanelBinding(@NonNull ConstraintLayout rootView,
                             @NonNull CachedImageView googlePlay,
                             @NonNull CachedImageView qrCode,
                             @NonNull FontScaleTextView shareMsg) {
        this.rootView = rootView;
    }

    @NonNull
    public static SharePanelBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup fails it still holds that view's id, and
        // that id is what the error message reports.
        int id;
        missingId:
        {
            id = R.id.fg_share_item_iv_google_play;
            CachedImageView googlePlay = rootView.findViewById(id);
            if (googlePlay != null) {
                id = R.id.fg_share_item_iv_qrcode;
                CachedImageView qrCode = rootView.findViewById(id);
                if (qrCode != null) {
                    id = R.id.fg_share_item_tv_share_msg;
                    FontScaleTextView shareMsg = rootView.findViewById(id);
                    if (shareMsg != null) {
                        // The root is cast to ConstraintLayout, so a root of another type throws
                        // ClassCastException here instead of the missing-view error.
                        return new SharePanelBinding((ConstraintLayout) rootView, googlePlay, qrCode, shareMsg);
                    }
                }
            }
            // This line is reached only when a lookup returned null. Breaking out of the labeled
            // block skips to building the error from id.
            break missingId;
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
