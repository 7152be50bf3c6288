/*
 * Radio-dialog row for the clock format, a plain int read from and written to
 * SettingsStore.UnitSettings without conversion. The first choice's label comes from a string
 * resource and is rebuilt each time onCreateSettingsItems runs, so it follows the current
 * resources; the other two labels are fixed text.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class TimeFormatSettingsItem extends RadioDialogEntranceSettingsItem {

    public TimeFormatSettingsItem(Context context) {
        super(context);
    }

    public TimeFormatSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeFormatSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeFormatSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // The stored int is passed unchanged as the value to look up among the entries.
        int unit = SettingsStore.UnitSettings.getTimeFormat();
        return choiceWithValue(settings, unit);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // The picked value is stored unchanged; it is not compared against the current format
        // first.
        SettingsStore.UnitSettings.setTimeFormat(settings.value);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.w_Settings_time_format);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        // A new list is built on every call, so no list is shared between calls.
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Values are the stored formats: 0 follows the system, 1 is 24-hour, 2 is 12-hour.
        settingsItems.add(new ChoiceItem(0, getResources().getString(StringRes.w_Settings_MatchSystem_Auto)));
        settingsItems.add(new ChoiceItem(1, "24h"));
        settingsItems.add(new ChoiceItem(2, "12h"));
        return settingsItems;
    }
}
