/*
 * Base FrameLayout for settings rows. Every constructor ends in the four-argument one, which
 * inflates the entrance layout into this view and keeps its title and value TextViews. setText
 * then fills them, hiding the value line when there is nothing to show.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.IdRes;
import app.res.LayoutRes;

import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;

/**
 * Settings row with a title and, below it, the current value. Subclasses set the texts and the
 * click action. The row must be inflated with its WeatherActivityBase as context.
 */
public class EntranceSettingsItem extends FrameLayout {
    public final WeatherActivityBase mActivity;
    public final AppCompatTextView mTvTitle;
    public final AppCompatTextView mTvValue;

    public EntranceSettingsItem(Context context) {
        this(context, null);
    }

    public EntranceSettingsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntranceSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EntranceSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The cast throws ClassCastException when the view is inflated with any other context,
        // such as an application context or a ContextThemeWrapper around the activity.
        mActivity = (WeatherActivityBase) context;
        // With attachToRoot set to true, the layout's views are added under this FrameLayout, so
        // the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(LayoutRes._base_view_settings_entrance, this, true);
        mTvTitle = findViewById(IdRes.base_settings_entrance_tv_title);
        mTvValue = findViewById(IdRes.base_settings_entrance_tv_value);
    }

    /**
     * Sets the title from a string resource. A null value hides the value line; an Integer value
     * is a string resource, anything else is shown as its text.
     */
    public void setText(int titleRes, Object value) {
        mTvTitle.setText(titleRes);
        if (value == null) {
            mTvValue.setVisibility(GONE);
        } else {
            mTvValue.setVisibility(VISIBLE);
            if (value instanceof Integer) {
                // The cast selects the setText(int) overload, which looks the number up as a
                // string resource; an id that does not exist throws Resources.NotFoundException.
                mTvValue.setText((Integer) value);
            } else {
                // Any other object shows as its string form; for example, a Double 12.5 shows as
                // "12.5".
                mTvValue.setText(String.valueOf(value));
            }
        }
    }
}
