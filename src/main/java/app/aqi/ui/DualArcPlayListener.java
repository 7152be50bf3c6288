/*
 * On click, replays the animation of the holder's dual arc view.
 */
package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiArcHolder;

public final class DualArcPlayListener implements View.OnClickListener {
    public final AqiArcHolder holder;

    public DualArcPlayListener(AqiArcHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {holder.aqi_dual_arc.playAnim();}
}
