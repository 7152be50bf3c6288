/*
 * Runnable that dismisses the full-map holder's alert dialog; there is no null check here, so
 * mAlertDialog must be set before it runs.
 */
package app.aqi.ui;

import com.fenvaro.air.ui.AqiFullMapHolder;

public final class FullMapDismissAlertTask implements Runnable {
    public final AqiFullMapHolder holder;

    public FullMapDismissAlertTask(AqiFullMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {holder.mAlertDialog.dismiss();}
}
