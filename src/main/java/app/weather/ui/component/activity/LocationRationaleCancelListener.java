/*
 * Passes the error code "permissionDenied" to the activity when the permission explanation dialog
 * is cancelled, which ends the locating attempt.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Cancel on the permission explanation: locating ends with an error.
 */
public class LocationRationaleCancelListener implements DialogInterface.OnCancelListener {
    public final BaseFragmentActivity activity;

    public LocationRationaleCancelListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onLocationError("permissionDenied");
    }
}
