/*
 * Asks for BaseFragmentActivity's location permissions again under REQUEST_CODE_PERMISSIONS. The
 * result goes to the activity's permission callback, which tells it apart by that code.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Ok on the permission explanation: asks for the location permissions again.
 */
public class LocationRationaleOkListener implements DialogInterface.OnClickListener {
    public final BaseFragmentActivity activity;

    public LocationRationaleOkListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button wired to this listener asks for the permissions again.
        ActivityCompat.requestPermissions(activity, BaseFragmentActivity.LOCATION_PERMISSIONS, BaseFragmentActivity.REQUEST_CODE_PERMISSIONS);
    }
}
