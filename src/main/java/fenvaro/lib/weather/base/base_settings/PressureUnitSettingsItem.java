/*
 * Settings row for choosing the pressure unit among mB, kPa, mmHg and inchHg through the radio
 * dialog of RadioDialogEntranceSettingsItem. The choice is kept in SettingsStore.UnitSettings.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class PressureUnitSettingsItem extends RadioDialogEntranceSettingsItem {

    public PressureUnitSettingsItem(Context context) {
        super(context);
    }

    public PressureUnitSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressureUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PressureUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        int pressureUnit = SettingsStore.UnitSettings.getPressureUnit();
        // The stored unit is used directly as a list index, which works only because each value
        // equals its position. For example, 2 gives "mmHg", while a value outside 0–3 makes get
        // throw IndexOutOfBoundsException.
        return settings.get(pressureUnit);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Stores the code of the confirmed choice.
        SettingsStore.UnitSettings.setPressureUnit(settings.value);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.w_Settings_Pressure);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Keep each value equal to its list position, because getCurrentSettings indexes by value.
        settingsItems.add(new ChoiceItem(0, "mB"));
        settingsItems.add(new ChoiceItem(1, "kPa"));
        settingsItems.add(new ChoiceItem(2, "mmHg"));
        settingsItems.add(new ChoiceItem(3, "inchHg"));
        return settingsItems;
    }
}
