/*
 * Settings row that starts an in-app update check when tapped. Every constructor calls init after
 * super, so the title and click handling are the same whether the row is built in code or inflated
 * from XML.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.res.StringRes;
import ui.pool.ViewUtils;

import net.fenvaro.android.xmlparser.update.UpdateManager;

public class CheckUpdateItem extends EntranceSettingsItem {
    private void init() {
        setText(StringRes.w_Settings_CheckForUpdate, null);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come too quickly after the previous one, so only one check
                // starts.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Each tap creates a new UpdateManager and passes it the hosting activity.
                new UpdateManager().checkInAppUpdate(mActivity);
            }
        });
    }

    public CheckUpdateItem(Context context) {
        super(context);
        init();
    }

    public CheckUpdateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckUpdateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CheckUpdateItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
