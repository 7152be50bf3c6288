/*
 * Settings row that opens the notification theme screen when tapped. Each time it is attached to a
 * window, it refreshes its text from the theme loaded by NotificationWeather.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.res.StringRes;
import ui.pool.ViewUtils;
import c.b.a.b.notification.NotificationWeather;

public class NotificationThemeSettingsItem extends EntranceSettingsItem {

    public NotificationThemeSettingsItem(Context context) {
        super(context);
        init();
    }

    public NotificationThemeSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationThemeSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationThemeSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped, so the fragment is not started twice.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                mActivity.startFragmentWithAd(mActivity.createRemoteThemeFragment(1));
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Read on every attach rather than once in the constructor, so a reattached row shows the
        // currently stored style.
        int themeStyle = NotificationWeather.loadTheme().themeStyle;
        setText(StringRes.w_Settings_notification_style, themeStyle);
        super.onAttachedToWindow();
    }
}
