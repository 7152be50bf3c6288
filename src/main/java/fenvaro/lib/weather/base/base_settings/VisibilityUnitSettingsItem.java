/*
 * Radio-dialog row titled as the visibility unit but backed by the distance unit in
 * SettingsStore.UnitSettings, so a pick here changes every value that reads that setting. The
 * stored int serves as the choice value in both directions, without conversion.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class VisibilityUnitSettingsItem extends RadioDialogEntranceSettingsItem {

    public VisibilityUnitSettingsItem(Context context) {
        super(context);
    }

    public VisibilityUnitSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VisibilityUnitSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // Visibility is shown in the distance unit. An unknown stored unit falls back to km.
        int unit = SettingsStore.UnitSettings.getDistanceUnit();
        // The distance unit int is used unchanged as the value to look up among the entries.
        return choiceWithValue(settings, unit);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // This writes the shared distance unit, not a setting that applies to visibility alone.
        SettingsStore.UnitSettings.setDistanceUnit(settings.value);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.co_visibility_unit);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Values 0, 1 and 2 are exactly what setDistanceUnit receives when the entry is picked.
        settingsItems.add(new ChoiceItem(0, "km"));
        settingsItems.add(new ChoiceItem(1, "mi"));
        settingsItems.add(new ChoiceItem(2, "nmi"));
        return settingsItems;
    }
}
