/*
 * Switch row for the weather notification. Its checked state is read from and written to the
 * boolean preference "noti.weather?", and every change calls WeatherServiceBase.updateNotification
 * so the notification follows the new value.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringRes;

import app.settings.SettingsStore;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

import java.util.Objects;

public class NotificationWeatherSettingsItem extends SwitchSettingsItem {

    public NotificationWeatherSettingsItem(Context context) {
        super(context);
    }

    public NotificationWeatherSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationWeatherSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationWeatherSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean getCurrentSettings() {
        // Defaults to on when the preference has never been written.
        return SettingsStore.getPrefs().getBoolean("noti.weather?", true);
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView noticeTv, boolean checked) {
        titleTv.setText(StringRes.w_Settings_notification_weather);
        // This row has no notice text, so that view is hidden.
        noticeTv.setVisibility(GONE);
    }

    @Override
    public void onApplySettings(boolean currentValue) {
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value when updateNotification runs next.
        SettingsStore.getPrefs().edit().putBoolean("noti.weather?", currentValue).apply();
        // Only debug builds insist that setCallback was called before a change is applied; there a
        // missing callback throws NullPointerException, while release builds skip the check.
        if (WeatherAppBase.isDebug) {
            Objects.requireNonNull(callback, "NotificationWeatherSettingsItem.callback 不能为Null");
        }
        WeatherServiceBase.updateNotification();
    }

    private Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
    }

}
