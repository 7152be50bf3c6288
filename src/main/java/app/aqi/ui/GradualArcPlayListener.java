/*
 * On click, replays the animation of the holder's gradual arc view.
 */
package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiArcHolder;

public final class GradualArcPlayListener implements View.OnClickListener {
    public final AqiArcHolder holder;

    public GradualArcPlayListener(AqiArcHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {holder.aqi_gradual_arc.playAnim();}
}
