/*
 * Settings row that chooses how weather alerts are shown: choice 0 as a notification, choice 1 as
 * a dialog over other apps. The dialog needs overlay permission, so choosing it without permission
 * swaps the radio list for a confirmation scene. Yes opens the system overlay settings and No
 * returns to the list. When the user comes back from those settings, mOverlayPermissionCallback
 * turns the dialog mode on only if permission was granted. The current choice comes from
 * "noti.alert.dialog?" (default true) and falls back to notification when permission is missing.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;
import app.ui.binding2.RequestConfirmBinding;
import app.settings.SettingsStore;
import app.settings.SettingsStore.NotificationSettings;
import ui.pool.ViewUtils;

import java.util.ArrayList;

public class AlertPushSettingsItem extends RadioDialogEntranceSettingsItem {

    /**
     * Runs after the user returns from the overlay permission screen. If granted, it saves the
     * dialog mode and shows the radio list again; otherwise it leaves the stored setting as is and
     * calls notifyDialogCheckItem.
     */
    private final Runnable mOverlayPermissionCallback = new Runnable() {
        @Override
        public void run() {
            if (mActivity.canDrawOverlays()) {
                NotificationSettings.setAlertDialogEnabled(true);
                showDialogRadioScene();
            } else {
                notifyDialogCheckItem();
            }
        }
    };

    public AlertPushSettingsItem(Context context) {
        super(context);
    }

    public AlertPushSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertPushSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlertPushSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(final ArrayList<ChoiceItem> choiceItems) {
        SharedPreferences ssp = SettingsStore.getPrefs();
        boolean enable = ssp.getBoolean("noti.alert.dialog?", true);
        // The get(0)/get(1) lookups rely on the order built in onCreateSettingsItems.
        if (!enable) return choiceItems.get(0);
        if (!mActivity.canDrawOverlays()) {
            // Permission was revoked after the dialog mode was saved, so the stored flag is turned
            // off to match what is shown.
            NotificationSettings.setAlertDialogEnabled(false);
            return choiceItems.get(0);
        }
        return choiceItems.get(1);
    }

    @Override
    public void onApplySettings(final ChoiceItem choiceItem) {
        // Choosing the dialog without permission saves nothing yet; the confirmation scene and the
        // permission callback decide.
        if (choiceItem.value == 1) {
            if (mActivity.canDrawOverlays()) {
                NotificationSettings.setAlertDialogEnabled(true);
            } else {
                showDialogSubScene();
            }
        } else {
            NotificationSettings.setAlertDialogEnabled(false);
        }
    }

    @Override
    public void onLoadSettingsInfo(final AppCompatTextView textViewTitle, final AppCompatTextView textViewValue, final ChoiceItem choiceItem) {
        textViewTitle.setText(StringRes.w_Settings_alert_push);
        textViewValue.setText(choiceItem.label);
    }

    @Override
    public View getDialogSubScene(final LayoutInflater inflater, final ViewGroup root) {
        final RequestConfirmBinding binding = RequestConfirmBinding.inflate(inflater, root, false);
        binding.message.setText(StringRes.app_base_permission_msg_allow_overlay);
        binding.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Drops rapid repeat taps so the settings screen is not opened twice.
                if (ViewUtils.isThrottled()) return;
                mActivity.jumpToOverlayPermissionSettings(mOverlayPermissionCallback);
            }
        });
        binding.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ViewUtils.isThrottled()) return;
                // Declining returns to the radio list, and the setting stays as it was.
                showDialogRadioScene();
                notifyDialogCheckItem();
            }
        });
        return binding.rootView;
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        final ArrayList<ChoiceItem> choiceItems = new ArrayList<>();
        // The list position must equal the value: index 0 notification, index 1 dialog.
        choiceItems.add(new ChoiceItem(0, getResources().getString(StringRes.w_Settings_alert_with_notification)));
        choiceItems.add(new ChoiceItem(1, getResources().getString(StringRes.w_Settings_alert_with_dialog)));
        return choiceItems;
    }
}
