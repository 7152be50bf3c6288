/*
 * Settings row that lets the user pick a font scale level from five choices in the radio dialog
 * supplied by RadioDialogEntranceSettingsItem. The base class builds the list with
 * onCreateSettingsItems and asks getCurrentSettings which choice matches the stored level. It
 * shows that choice's label through onLoadSettingsInfo, and hands the confirmed choice to
 * onApplySettings, which writes it to SettingsStore.DisplaySettings.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import java.util.ArrayList;

public class FontSizeSettingsItem extends RadioDialogEntranceSettingsItem {

    public FontSizeSettingsItem(Context context) {
        super(context);
    }

    public FontSizeSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSizeSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSizeSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        int fontScaleLevel = SettingsStore.DisplaySettings.getFontScaleLevel();
        // Matches by value, not by position. A stored level outside 0–4 falls back to the first
        // choice, so a stored 9 shows as the match-system option.
        for (ChoiceItem item : settings) {
            if (item.value == fontScaleLevel) {
                return item;
            }
        }
        return settings.get(0);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.w_Settings_FontSize);
        valueTv.setText(settings.label);
    }


    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Values 0 to 4 are the levels that onApplySettings stores; the labels come from localized
        // strings.
        settingsItems.add(new ChoiceItem(0, getResources().getString(StringRes.w_Settings_MatchSystem_Auto)));
        settingsItems.add(new ChoiceItem(1, getResources().getString(StringRes.w_Settings_Normal)));
        settingsItems.add(new ChoiceItem(2, getResources().getString(StringRes.w_Settings_Large)));
        settingsItems.add(new ChoiceItem(3, getResources().getString(StringRes.w_Settings_XLarge)));
        settingsItems.add(new ChoiceItem(4, getResources().getString(StringRes.w_Settings_XXLarge)));
        return settingsItems;
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Stores only the raw value of the confirmed choice.
        SettingsStore.DisplaySettings.setFontScaleLevel(settings.value);
    }


}
