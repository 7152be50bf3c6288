/*
 * Opens the system wireless settings for a result under REQUEST_CODE_NETWORK, so the activity can
 * tell this return apart from the location ones.
 */
package app.weather.ui.component.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;

/**
 * Ok on the missing network: opens the system network settings.
 */
public class NetworkOkListener implements DialogInterface.OnClickListener {
    public final BaseFragmentActivity activity;

    public NetworkOkListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chain is checked again when the settings page returns.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), BaseFragmentActivity.REQUEST_CODE_NETWORK);
    }
}
