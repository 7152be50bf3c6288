/*
 * Abstract settings row with a switch; subclasses read, apply and describe one boolean setting.
 * The constructor inflates the layout and installs a click listener on the whole row that applies
 * the opposite of the switch's shown state and then rereads it. The private onLoadSettingsInfo
 * reads the stored value through getCurrentSettings, sets the switch to it and lets the subclass
 * fill the texts. It also runs each time the window becomes visible.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.res.IdRes;
import app.res.LayoutRes;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;

/**
 * Settings row with a title, a notice line and an on/off switch. A tap anywhere on the row flips
 * the switch and applies the new state; the shown state is reread whenever the row becomes
 * visible.
 */
public abstract class SwitchSettingsItem extends FrameLayout {
    public final WeatherActivityBase mActivity;
    public final AppCompatTextView mTvTitle;
    public final AppCompatTextView mTvNotice;
    public final SwitchCompat mSwitch;

    public SwitchSettingsItem(Context context) {
        this(context, null);
    }

    public SwitchSettingsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SwitchSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The cast throws ClassCastException unless the view is inflated with a
        // WeatherActivityBase as context.
        mActivity = (WeatherActivityBase) context;
        LayoutInflater.from(context).inflate(LayoutRes._base_view_settings_switch, this, true);
        mTvTitle = findViewById(IdRes.base_settings_switch_tv_title);
        mTvNotice = findViewById(IdRes.base_settings_switch_tv_notice);
        mSwitch = findViewById(IdRes.base_settings_switch_SwitchCompat);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // The applied value is the negation of what the switch currently shows, not of a
                // fresh getCurrentSettings read.
                onApplySettings(!mSwitch.isChecked());
                // Rereading after the write makes the switch and texts show what the store now
                // holds rather than the requested state.
                onLoadSettingsInfo();
            }
        });
    }

    public abstract boolean getCurrentSettings();

    /**
     * Called after every reread with the stored state, so subclasses can show or hide the notice
     * line from checked.
     */
    public abstract void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView noticeTv, boolean checked);

    /**
     * Receives the requested new state, which is the opposite of the switch as shown.
     */
    public abstract void onApplySettings(boolean currentValue);

    private void onLoadSettingsInfo() {
        boolean checked = getCurrentSettings();
        mSwitch.setChecked(checked);
        onLoadSettingsInfo(mTvTitle, mTvNotice, checked);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE triggers a reread; INVISIBLE and GONE are ignored.
        if (visibility == View.VISIBLE) {
            onLoadSettingsInfo();
        }
    }
}
