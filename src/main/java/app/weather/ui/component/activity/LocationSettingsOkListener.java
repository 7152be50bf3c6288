/*
 * Opens the system details page for this app, where a permanently denied location permission can
 * be granted. The result comes back under REQUEST_CODE_SETTINGS.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Ok on the permanently denied permission: opens this app's settings page to grant it there.
 */
public class LocationSettingsOkListener implements DialogInterface.OnClickListener {
    public final BaseFragmentActivity activity;

    public LocationSettingsOkListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A "package" URI holding this app's package name points the details page at this app and
        // not at another one.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // The chain is checked again when the settings page returns.
        activity.startActivityForResult(intent, BaseFragmentActivity.REQUEST_CODE_SETTINGS);
    }
}
