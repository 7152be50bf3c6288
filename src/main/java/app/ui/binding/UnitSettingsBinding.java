/*
 * Wraps a linear layout of four unit settings rows for precipitation, temperature, visibility and
 * wind speed. The constructor takes all four rows but stores only the layout, which getRoot
 * returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_settings.PrecipitationUnitSettingsItem;
import fenvaro.lib.weather.base.base_settings.TempUnitSettingsItem;
import fenvaro.lib.weather.base.base_settings.VisibilityUnitSettingsItem;
import fenvaro.lib.weather.base.base_settings.WindSpeedUnitSettingsItem;

public final class UnitSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public UnitSettingsBinding(@NonNull LinearLayout rootView,
                               @NonNull PrecipitationUnitSettingsItem precipitationUnit,
                               @NonNull TempUnitSettingsItem tempUnit,
                               @NonNull VisibilityUnitSettingsItem visibilityUnit,
                               @NonNull WindSpeedUnitSettingsItem windSpeedUnit) {
        // The rows are not kept in fields, so changing one means locating it under rootView.
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
