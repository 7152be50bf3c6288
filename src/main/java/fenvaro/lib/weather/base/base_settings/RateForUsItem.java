/*
 * Settings row labelled with the rate-this-app string. It opens the app's Play Store page when
 * tapped and ignores throttled taps.
 */
package fenvaro.lib.weather.base.base_settings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.res.StringRes;
import ui.pool.ViewUtils;
import weather.util.WeatherUtils;

public class RateForUsItem extends EntranceSettingsItem {
    public RateForUsItem(Context context) {
        super(context);
        init();
    }

    public RateForUsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RateForUsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RateForUsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Only a title is set; the value argument is null.
        setText(StringRes.w_Settings_RateThisApp, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // The cast requires the row to be inflated with an Activity context; any other
                // context throws ClassCastException on tap.
                WeatherUtils.openPlayStoreAppPage((Activity) getContext());
            }
        });
    }
}
