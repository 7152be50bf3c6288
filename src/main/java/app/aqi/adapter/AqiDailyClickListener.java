/*
 * Click handler for a dashboard row: a tap opens the detail dialog through
 * AirQualityHelper.showDetailDialog, passing the holder's context in a WeakReference along with
 * the entry's code and level.
 */
package app.aqi.adapter;

import android.view.View;

import app.aqi.model.AqiEntry;
import app.air.dashboard.util.AirQualityHelper;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class AqiDailyClickListener implements View.OnClickListener {
    public final AqiDashAdapter.DashViewHolder holder;
    public final AqiEntry item;

    public AqiDailyClickListener(AqiDashAdapter.DashViewHolder dashViewHolder, AqiEntry aqiEntry) {
        this.holder = dashViewHolder;
        this.item = aqiEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AqiDashAdapter.DashViewHolder dashViewHolder = this.holder;
        AqiEntry aqiEntry = this.item;
        Objects.requireNonNull(dashViewHolder);
        // A negative level means no dialog is shown; zero and above open it.
        if (aqiEntry.level >= 0) {
            AirQualityHelper.showDetailDialog(new WeakReference<>(dashViewHolder.itemView.getContext()), aqiEntry.code, aqiEntry.level);
        }
    }
}
