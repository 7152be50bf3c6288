/*
 * Click handler for one detail entry that opens a detail dialog for the entry's code and level.
 */
package app.aqi.ui;

import android.view.View;

import app.aqi.model.AqiEntry;
import app.air.dashboard.util.AirQualityHelper;

import com.fenvaro.air.ui.AqiDetailHolder;

import java.lang.ref.WeakReference;

public final class DetailItemClickListener implements View.OnClickListener {
    public final AqiDetailHolder holder;
    public final AqiEntry entry;

    public DetailItemClickListener(AqiDetailHolder holder, AqiEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        // Negative levels open nothing; a level of 0 or more sends code then level, with the
        // context wrapped in a WeakReference.
        if (entry.level >= 0) {
            AirQualityHelper.showDetailDialog(new WeakReference<>(holder.getContext()), entry.code, entry.level);
        }
    }
}
