/*
 * Wraps a linear layout of four settings rows (data source, date format, font size and time
 * format) as a view binding. The constructor requires all four rows but keeps only the root, which
 * getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.base.base_settings.DatasourceSettingsItem;
import fenvaro.lib.weather.base.base_settings.DateFormatSettingsItem;
import fenvaro.lib.weather.base.base_settings.FontSizeSettingsItem;
import fenvaro.lib.weather.base.base_settings.TimeFormatSettingsItem;

public final class DataSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public DataSettingsBinding(@NonNull LinearLayout rootView,
                               @NonNull DatasourceSettingsItem datasourceSettingsItem,
                               @NonNull DateFormatSettingsItem dateFormatSettingsItem,
                               @NonNull FontSizeSettingsItem fontSizeSettingsItem,
                               @NonNull TimeFormatSettingsItem timeFormatSettingsItem) {
        // Only the root is stored, so code that needs one of the four rows has to look it up under
        // rootView rather than read a field here.
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
