/*
 * Passes the error code "networkUnavailable" to the activity when the dialog about the missing
 * network is cancelled, which ends the locating attempt.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Cancel on the missing network: locating ends with an error.
 */
public class NetworkCancelListener implements DialogInterface.OnCancelListener {
    public final BaseFragmentActivity activity;

    public NetworkCancelListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onLocationError("networkUnavailable");
    }
}
