/*
 * On click, hides the holder's description and content text views and shows its elements list.
 */
package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiArcDashHolder;

public final class ArcDashCollapseListener implements View.OnClickListener {
    public final AqiArcDashHolder holder;

    public ArcDashCollapseListener(AqiArcDashHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // GONE rather than INVISIBLE, so the hidden texts give up their layout space to the list.
        holder.holder_aqi_desc_tv.setVisibility(View.GONE);
        holder.holder_aqi_content_tv.setVisibility(View.GONE);
        holder.holder_aqi_elements_rv.setVisibility(View.VISIBLE);
    }
}
