/*
 * Radio-dialog row for the temperature unit. The store holds a boolean, so getCurrentSettings
 * turns it into choice value 0 or 1 and onApplySettings turns the picked value back into the
 * boolean.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class TempUnitSettingsItem extends RadioDialogEntranceSettingsItem {

    public TempUnitSettingsItem(Context context) {
        super(context);
    }

    public TempUnitSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TempUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // 0 is Celsius, 1 Fahrenheit.
        int unit = SettingsStore.UnitSettings.isTempCelsius() ? 0 : 1;
        return choiceWithValue(settings, unit);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Value 0 stores true; 1, or any other value, stores false.
        SettingsStore.UnitSettings.setTempCelsius(settings.value == 0);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.w_Settings_Temperature);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // These values must stay 0 and 1 to match the mapping in getCurrentSettings and
        // onApplySettings.
        settingsItems.add(new ChoiceItem(0, "°C"));
        settingsItems.add(new ChoiceItem(1, "°F"));
        return settingsItems;
    }
}
