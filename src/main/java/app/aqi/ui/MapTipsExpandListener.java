/*
 * Click handler that flips the map holder's showTips flag, shows or hides the tips view to match,
 * and calls LogBuilder.D on the expand button with 180 when shown or 0 when hidden, both with 300.
 */
package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiMapHolder;

import common.util.text.log.LogBuilder;

public final class MapTipsExpandListener implements View.OnClickListener {
    public final AqiMapHolder holder;

    public MapTipsExpandListener(AqiMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped before the test, so the branches act on the new state: false hides
        // the tips with GONE, true shows them.
        holder.showTips = !holder.showTips;
        if (!holder.showTips) {
            holder.aqi_map_tips_view.setVisibility(View.GONE);
            LogBuilder.D(holder.aqi_map_expand_btn, 0.0F, 300L);
        } else {
            holder.aqi_map_tips_view.setVisibility(View.VISIBLE);
            LogBuilder.D(holder.aqi_map_expand_btn, 180.0F, 300L);
        }
    }
}
