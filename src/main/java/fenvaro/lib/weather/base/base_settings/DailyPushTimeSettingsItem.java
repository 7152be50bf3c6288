/*
 * Offers hourly choices from 6:00 to 22:00 as minutes of the day, plus off as -1. The chosen time
 * is stored as "HH:mm". If the overlay permission is missing, the time waits in mPendingTime while
 * the dialog switches to the permission request. On return, mOverlayPermissionCallback stores it
 * if the permission is now granted.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;
import app.settings.SettingsStore;
import app.settings.SettingsStore.NotificationSettings;
import app.ui.binding2.RequestConfirmBinding;
import ui.pool.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time of the daily weather push, or off. The push is shown over other apps, so a time is stored
 * only once the overlay permission is granted; until then the dialog asks for it, as the alert
 * push item does.
 */
public class DailyPushTimeSettingsItem extends RadioDialogEntranceSettingsItem {

    /**
     * "HH:mm" chosen while the overlay permission was missing; stored once it is granted.
     */
    private String mPendingTime;

    /**
     * Runs after the overlay permission settings screen. The check is repeated because the user
     * may have left that screen without granting.
     */
    private final Runnable mOverlayPermissionCallback = new Runnable() {
        @Override
        public void run() {
            if (mActivity.canDrawOverlays()) {
                NotificationSettings.setDailyPush(mPendingTime);
                showDialogRadioScene();
            } else {
                notifyDialogCheckItem();
            }
        }
    };

    public DailyPushTimeSettingsItem(Context context) {
        super(context);
    }

    public DailyPushTimeSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyPushTimeSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyPushTimeSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // The stored "HH:mm" is matched by its minute of the day; no stored time is the first
        // entry, off.
        String time = NotificationSettings.getDailyPush();
        if (time == null) {
            return settings.get(0);
        }
        String[] parts = time.split(":");
        // Example: "07:30" is matched as 7 * 60 + 30 = 450.
        return choiceWithValue(settings, Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]));
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Turning the push off needs no permission, so it is stored at once.
        if (settings.value < 0) {
            NotificationSettings.setDailyPush(null);
            return;
        }
        // Example: 420 gives "07:00". Locale.US keeps the digits ASCII, so getCurrentSettings can
        // parse them back.
        String time = String.format(Locale.US, "%02d:%02d", settings.value / 60, settings.value % 60);
        if (mActivity.canDrawOverlays()) {
            NotificationSettings.setDailyPush(time);
        } else {
            mPendingTime = time;
            // Switches the dialog to the scene built by getDialogSubScene.
            showDialogSubScene();
        }
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.co_daily_push);
        valueTv.setText(settings.label);
    }

    @Override
    public View getDialogSubScene(LayoutInflater inflater, ViewGroup root) {
        final RequestConfirmBinding binding = RequestConfirmBinding.inflate(inflater, root, false);
        binding.message.setText(StringRes.app_base_permission_msg_allow_overlay_daily_push);
        binding.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) return;
                // Passes the callback along so that the stored time is settled when the user comes
                // back.
                mActivity.jumpToOverlayPermissionSettings(mOverlayPermissionCallback);
            }
        });
        binding.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) return;
                // Declining returns to the list and leaves the stored time unchanged.
                showDialogRadioScene();
            }
        });
        return binding.rootView;
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        // Values are minutes of the day, -1 is off. Labels follow the time format setting.
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // Off is added first, because getCurrentSettings returns entry 0 when no time is stored.
        settingsItems.add(new ChoiceItem(-1, getResources().getString(StringRes.w_Settings_off)));
        // Labels follow the user's time pattern, while the stored values do not depend on it.
        SimpleDateFormat format = new SimpleDateFormat(SettingsStore.UnitSettings.getLongTimePattern(), Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        // 17 entries, with values from 360 to 1320.
        for (int hour = 6; hour <= 22; hour++) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            settingsItems.add(new ChoiceItem(hour * 60, format.format(calendar.getTime())));
        }
        return settingsItems;
    }
}
