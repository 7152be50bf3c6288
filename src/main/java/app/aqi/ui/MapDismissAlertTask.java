/*
 * Runnable that dismisses the map holder's alert dialog; when no dialog has been set it does
 * nothing.
 */
package app.aqi.ui;

import androidx.appcompat.app.AlertDialog;

import com.fenvaro.air.ui.AqiMapHolder;

public final class MapDismissAlertTask implements Runnable {
    public final AqiMapHolder holder;

    public MapDismissAlertTask(AqiMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        AlertDialog dialog = holder.mAlertDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
