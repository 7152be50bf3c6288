/*
 * Settings row labelled with the privacy policy string. When tapped, it starts PrivacyActivity
 * from mActivity and passes the extra light_status_bar as false.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.res.StringRes;
import ui.pool.ViewUtils;

import net.fenvaro.android.xmlparser.PrivacyActivity;

public class PrivacyPolicyItem extends EntranceSettingsItem {

    public PrivacyPolicyItem(Context context) {
        super(context);
        init();
    }

    public PrivacyPolicyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivacyPolicyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PrivacyPolicyItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Only the title is given; the value argument is null.
        setText(StringRes.w_Settings_PrivacyPolicy, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in quick succession are ignored, so only one activity is launched.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                Context context = mActivity;
                Intent intent = new Intent(context, PrivacyActivity.class);
                String privacyUrl = null;
                if (!TextUtils.isEmpty(privacyUrl)) {
                    intent.putExtra("privacy_url", privacyUrl);
                }
                // This extra is always added, whatever happens in the URL branch above.
                intent.putExtra("light_status_bar", false);
                context.startActivity(intent);
            }
        });
    }
}
