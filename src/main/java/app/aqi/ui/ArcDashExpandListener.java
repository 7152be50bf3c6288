/*
 * Click handler that switches the arc-dash holder between showing its description and content
 * texts and showing its elements list.
 */
package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiArcDashHolder;

public final class ArcDashExpandListener implements View.OnClickListener {
    public final AqiArcDashHolder holder;

    public ArcDashExpandListener(AqiArcDashHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // switch between the AQI description and the elements list
        if (holder.holder_aqi_content_tv.getVisibility() != View.VISIBLE) {
            // The content view's visibility is the state: anything but VISIBLE (GONE or INVISIBLE)
            // counts as collapsed, so this branch reveals both texts.
            holder.holder_aqi_content_tv.setVisibility(View.VISIBLE);
            holder.holder_aqi_desc_tv.setVisibility(View.VISIBLE);
            // The list becomes INVISIBLE here and keeps its space, whereas the collapse branch
            // hides the texts with GONE.
            holder.holder_aqi_elements_rv.setVisibility(View.INVISIBLE);
        } else {
            holder.holder_aqi_desc_tv.setVisibility(View.GONE);
            holder.holder_aqi_content_tv.setVisibility(View.GONE);
            holder.holder_aqi_elements_rv.setVisibility(View.VISIBLE);
        }
    }
}
