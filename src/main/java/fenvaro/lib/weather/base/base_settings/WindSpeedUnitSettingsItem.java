/*
 * Radio-dialog row for the wind speed unit. The int in SettingsStore.UnitSettings is the choice
 * value; it is shown with one of four fixed labels and written back unchanged when another entry
 * is picked.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class WindSpeedUnitSettingsItem extends RadioDialogEntranceSettingsItem {

    public WindSpeedUnitSettingsItem(Context context) {
        super(context);
    }

    public WindSpeedUnitSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindSpeedUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WindSpeedUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // An unknown stored unit falls back to the first entry, km/h.
        int unit = SettingsStore.UnitSettings.getSpeedUnit();
        // The stored int is used unchanged as the value to look up among the four entries.
        return choiceWithValue(settings, unit);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Stores whatever value the picked entry carries; for example, 3 for the kt entry.
        SettingsStore.UnitSettings.setSpeedUnit(settings.value);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.w_Settings_WindSpeed);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Values are the stored speed units: 0 km/h, 1 mph, 2 m/s, 3 knots.
        settingsItems.add(new ChoiceItem(0, "km/h"));
        settingsItems.add(new ChoiceItem(1, "mph"));
        settingsItems.add(new ChoiceItem(2, "m/s"));
        // All four labels are fixed unit symbols and are not taken from resources.
        settingsItems.add(new ChoiceItem(3, "kt"));
        return settingsItems;
    }
}
