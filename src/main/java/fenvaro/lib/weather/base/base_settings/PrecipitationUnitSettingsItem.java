/*
 * Settings row for choosing the precipitation unit among mm, inch and cm through the radio dialog
 * of RadioDialogEntranceSettingsItem. The choice is read from and stored in
 * SettingsStore.UnitSettings.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class PrecipitationUnitSettingsItem extends RadioDialogEntranceSettingsItem {

    public PrecipitationUnitSettingsItem(Context context) {
        super(context);
    }

    public PrecipitationUnitSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrecipitationUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrecipitationUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        int pr = SettingsStore.UnitSettings.getPrecipitationUnit();
        // Looks the stored unit up by value. An unknown code, say 5, falls back to the first
        // choice, "mm", instead of failing.
        for (ChoiceItem item : settings) {
            if (item.value == pr) {
                return item;
            }
        }
        return settings.get(0);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Persists only the code; the label is rebuilt from the list on the next load.
        SettingsStore.UnitSettings.setPrecipitationUnit(settings.value);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        // The value view shows the label of the current choice, for example "cm" for stored code
        // 2.
        titleTv.setText(StringRes.w_Settings_Precipitation);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // The integer is the code that onApplySettings stores. The labels are fixed unit symbols
        // and are not localized.
        settingsItems.add(new ChoiceItem(0, "mm"));
        settingsItems.add(new ChoiceItem(1, "inch"));
        settingsItems.add(new ChoiceItem(2, "cm"));
        return settingsItems;
    }
}
