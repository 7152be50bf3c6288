/*
 * Radio-dialog settings row for the date order. getCurrentSettings maps the int stored in
 * SettingsStore.UnitSettings to one of three ChoiceItems, onApplySettings writes a picked value
 * straight back, and onLoadSettingsInfo puts the title and the picked label on the row.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class DateFormatSettingsItem extends RadioDialogEntranceSettingsItem {

    public DateFormatSettingsItem(Context context) {
        super(context);
    }

    public DateFormatSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateFormatSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DateFormatSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // The stored int is used unchanged as the choice value, so only 0, 1 or 2 corresponds to
        // an entry below.
        int unit = SettingsStore.UnitSettings.getDateFormat();
        return choiceWithValue(settings, unit);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Every pick is written, including the one already stored; unlike the data source row,
        // nothing is compared here.
        SettingsStore.UnitSettings.setDateFormat(settings.value);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.co_date_format);
        valueTv.setText(settings.label);
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Values are the stored date orders.
        settingsItems.add(new ChoiceItem(0, "YYYY/MM/DD"));
        settingsItems.add(new ChoiceItem(1, "DD/MM/YYYY"));
        settingsItems.add(new ChoiceItem(2, "MM/DD/YYYY"));
        return settingsItems;
    }
}
