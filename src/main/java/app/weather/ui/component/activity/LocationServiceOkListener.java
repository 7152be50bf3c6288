/*
 * Opens the system location source settings for a result under REQUEST_CODE_SERVICE, so the
 * activity can tell this return apart from the permission and network ones.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Ok on the disabled location service: opens the system location settings.
 */
public class LocationServiceOkListener implements DialogInterface.OnClickListener {
    public final BaseFragmentActivity activity;

    public LocationServiceOkListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chain is checked again when the settings page returns.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), BaseFragmentActivity.REQUEST_CODE_SERVICE);
    }
}
