/*
 * Wraps a linear layout holding three notification settings rows. Only the weather row is kept as
 * a field, next to the root that getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_settings.NotificationThemeSettingsItem;
import fenvaro.lib.weather.base.base_settings.NotificationWeatherSettingsItem;
import fenvaro.lib.weather.base.base_settings.TempRemindSettingsItem;

public final class NotificationSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final NotificationWeatherSettingsItem weatherItem;

    /**
     * The weather item is the second argument, between the theme and temperature reminder rows.
     * The first and third rows are required non-null by the signature but are not stored.
     */
    public NotificationSettingsBinding(@NonNull LinearLayout rootView,
                                       @NonNull NotificationThemeSettingsItem theme,
                                       @NonNull NotificationWeatherSettingsItem weatherItem,
                                       @NonNull TempRemindSettingsItem tempRemind) {
        this.rootView = rootView;
        this.weatherItem = weatherItem;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
