/*
 * Forwards a long click to the holder's dual-arc handler and returns false, so Android treats the
 * long click as not consumed.
 */
package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiArcHolder;

public final class ArcShareLongClickListener implements View.OnLongClickListener {
    public final AqiArcHolder holder;

    public ArcShareLongClickListener(AqiArcHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        holder.onDualArcLongClick(v);
        return false;
    }
}
