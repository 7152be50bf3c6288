/*
 * Click handler that flips the daily adapter's mode, redraws all rows and relabels the sub-menu to
 * match the new mode.
 */
package app.aqi.ui;

import android.view.View;

import app.aqi.adapter.AqiDailyAdapter;

import com.fenvaro.air.ui.AqiDailyHolder;

public final class DailyCurveToggleListener implements View.OnClickListener {
    public final AqiDailyHolder holder;

    public DailyCurveToggleListener(AqiDailyHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AqiDailyAdapter adapter = holder.adapterAqiDaily;
        adapter.mode = !adapter.mode;
        // Every row from 0 to getItemCount is rebound with the payload "curve", so the adapter can
        // tell this change apart from a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "curve");
        // Reads mode after the flip: true labels the menu AVG, false labels it MAX & MIN.
        if (holder.adapterAqiDaily.mode) {
            holder.aqi_daily_sub_menu_tv.setText("AVG");
        } else {
            holder.aqi_daily_sub_menu_tv.setText("MAX & MIN");
        }
    }
}
