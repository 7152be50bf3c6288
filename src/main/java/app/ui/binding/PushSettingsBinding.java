/*
 * Wraps a linear layout with an alert push row and a daily push time row. The constructor needs
 * both rows but keeps only the layout, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_settings.AlertPushSettingsItem;
import fenvaro.lib.weather.base.base_settings.DailyPushTimeSettingsItem;

public final class PushSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public PushSettingsBinding(@NonNull LinearLayout rootView,
                               @NonNull AlertPushSettingsItem alertPush,
                               @NonNull DailyPushTimeSettingsItem dailyPushTime) {
        // Neither row is held in a field, so they can only be reached by looking them up under
        // rootView.
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
