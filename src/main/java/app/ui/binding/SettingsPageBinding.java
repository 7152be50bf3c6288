/*
 * Ties a settings screen root to child bindings for data, notification, push and unit settings,
 * plus a toolbar, a banner ad layout and a linear root. Only the notification settings binding is
 * kept as a field, so code reaches the weather notification row through
 * notificationItems.weatherItem. getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;

public final class SettingsPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final NotificationSettingsBinding notificationItems;

    public SettingsPageBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ToolbarBinding toolbar,
                               @NonNull BannerAdsLayout adsLayout,
                               @NonNull LinearRootBinding linearRoot,
                               @NonNull DataSettingsBinding dataSettings,
                               @NonNull NotificationSettingsBinding notificationItems,
                               @NonNull PushSettingsBinding pushSettings,
                               @NonNull UnitSettingsBinding unitSettings) {
        this.rootView = rootView;
        this.notificationItems = notificationItems;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
