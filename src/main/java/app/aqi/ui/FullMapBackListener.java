/*
 * Back-button handler for the full-screen map: it finishes the hosting activity with
 * finishAfterTransition, so a shared-element return transition can run; the holder's context must
 * be an Activity.
 */
package app.aqi.ui;

import android.app.Activity;
import android.view.View;

import com.fenvaro.air.ui.AqiFullMapHolder;

public final class FullMapBackListener implements View.OnClickListener {
    public final AqiFullMapHolder holder;

    public FullMapBackListener(AqiFullMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {((Activity) holder.getContext()).finishAfterTransition();}
}
