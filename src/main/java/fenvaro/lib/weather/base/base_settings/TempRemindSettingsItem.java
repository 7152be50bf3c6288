/*
 * Switch row for the temperature reminder, backed by the two-element threshold array in
 * SettingsStore.NotificationSettings. The switch reads as on when either entry is non-zero, the
 * notice line spells out both entries, and toggling writes one value into both.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

/**
 * Switch for the temperature reminder. It is on while either threshold is non-zero; turning it on
 * stores DEFAULT_THRESHOLD degrees for both the warmer and the cooler direction, turning it off
 * stores 0 for both.
 */
public class TempRemindSettingsItem extends SwitchSettingsItem {
    /**
     * Value written to both thresholds when the switch is turned on.
     */
    public static final int DEFAULT_THRESHOLD = 3;

    public TempRemindSettingsItem(Context context) {
        super(context);
    }

    public TempRemindSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempRemindSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TempRemindSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean getCurrentSettings() {
        int[] thresholds = SettingsStore.NotificationSettings.getTempThresholds();
        // For example, {0, 5} counts as on; only {0, 0} reads as off.
        return thresholds[0] != 0 || thresholds[1] != 0;
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView noticeTv, boolean checked) {
        titleTv.setText(StringRes.w_Settings_notification_temp_remind);
        if (checked) {
            // [0] is the warmer threshold, [1] the cooler one, both in the user's temperature unit.
            int[] thresholds = SettingsStore.NotificationSettings.getTempThresholds();
            // With thresholds {3, 3}, the notice reads the warmer string, " 3°, ", then the cooler
            // string and " 3°".
            noticeTv.setText(getResources().getString(StringRes.w_Settings_notification_temp_remind_warmer) + " " + thresholds[0] + "°, "
                    + getResources().getString(StringRes.w_Settings_notification_temp_remind_cooler) + " " + thresholds[1] + "°");
            noticeTv.setVisibility(VISIBLE);
        } else {
            noticeTv.setVisibility(GONE);
        }
    }

    @Override
    public void onApplySettings(boolean currentValue) {
        // Any custom pair is lost: an off-then-on cycle turns {5, 2} into {0, 0} and then into {3,
        // 3}.
        int threshold = currentValue ? DEFAULT_THRESHOLD : 0;
        SettingsStore.NotificationSettings.setTempThresholds(threshold, threshold);
    }
}
