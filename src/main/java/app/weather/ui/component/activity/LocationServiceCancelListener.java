/*
 * Passes the error code "locationServiceOff" to the activity when the dialog about the disabled
 * location service is cancelled, which ends the locating attempt.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Cancel on the disabled location service: locating ends with an error.
 */
public class LocationServiceCancelListener implements DialogInterface.OnCancelListener {
    public final BaseFragmentActivity activity;

    public LocationServiceCancelListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onLocationError("locationServiceOff");
    }
}
