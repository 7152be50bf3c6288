/*
 * Handles the OK tap of a radio settings dialog. It marks the apply as pending, runs the dialog's
 * apply action, and closes the dialog only if that action left it dismissable.
 */
package app.weather.lib.base.settings;

import android.view.View;

import fenvaro.lib.weather.base.base_settings.RadioDialogEntranceSettingsItem;
import ui.pool.ViewUtils;

/**
 * OK button of a radio settings dialog: applies the checked choice, then closes the dialog. An
 * apply that switches the dialog to its sub scene (a permission or confirmation request) makes it
 * undismissable, and the dialog then stays open on that scene.
 */
public class OkClickListener implements View.OnClickListener {
    public final RadioDialogEntranceSettingsItem.RadioDialog dialog;

    public OkClickListener(RadioDialogEntranceSettingsItem.RadioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A tap that ViewUtils reports as throttled does nothing at all, so rapid repeat taps
        // cannot apply twice.
        if (ViewUtils.isThrottled()) {
            return;
        }
        // Set before applyRunnable runs, so the flag is already true while the runnable executes.
        dialog.applyPending = true;
        dialog.applyRunnable.run();
        if (dialog.dismissable) {
            dialog.dismiss();
        }
    }
}
