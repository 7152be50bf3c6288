/*
 * Settings row that picks the altitude unit, metres or feet. The stored unit number is used
 * directly as the list index to show the current choice, and the chosen item's value is written
 * back as the new unit.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;
import app.settings.SettingsStore.UnitSettings;

import java.util.ArrayList;

public class AltitudeUnitSettingsItem extends RadioDialogEntranceSettingsItem {
    public AltitudeUnitSettingsItem(Context context) {
        super(context);
    }

    public AltitudeUnitSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AltitudeUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AltitudeUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(final ArrayList<ChoiceItem> choiceItems) {
        // Works only while the stored unit is 0 or 1; any other value makes get throw
        // IndexOutOfBoundsException.
        int index = UnitSettings.getAltitudeUnit();
        return choiceItems.get(index);
    }

    @Override
    public void onApplySettings(final ChoiceItem choiceItem) {
        // Stores the value, which equals the list index, so the next read finds the same item.
        UnitSettings.setAltitudeUnit(choiceItem.value);
    }

    @Override
    public void onLoadSettingsInfo(final AppCompatTextView textViewTitle, final AppCompatTextView textViewValue, final ChoiceItem choiceItem) {
        textViewTitle.setText(StringRes.w_Settings_Altitude);
        textViewValue.setText(choiceItem.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        final ArrayList<ChoiceItem> choiceItems = new ArrayList<>();
        // Value matches position: 0 is metres at index 0, 1 is feet at index 1.
        choiceItems.add(new ChoiceItem(0, "m"));
        choiceItems.add(new ChoiceItem(1, "ft"));
        return choiceItems;
    }
}
