/*
 * Passes a tap on a wizard option row to that option's toggle, and ignores the tap when
 * ViewUtils.isThrottled() returns true.
 */
package app.weather.daily;

import android.view.View;

import ui.pool.ViewUtils;

public class WizardOptionClickListener implements View.OnClickListener {

    public final WizardSettingsDialog.WizardOption option;

    public WizardOptionClickListener(WizardSettingsDialog.WizardOption option) {
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isThrottled()) {
            return;
        }

        option.toggle();
    }
}
