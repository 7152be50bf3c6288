/*
 * Builds and shows, on the main thread, a floating dialog around a view prepared by
 * AlertPushAgent, and hands the dialog back through the shared one-element array so that view can
 * reach it.
 */
package app.weather.push;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.res.StyleRes;

public class AlertDialogTask implements Runnable {

    public AlertDialogTask(AlertPushAgent agent, AlertDialog[] dialogReference, View v) {
        this.agent = agent;
        this.dialogReference = dialogReference;
        this.v = v;
    }

    public final AlertPushAgent agent;
    public final AlertDialog[] dialogReference;
    public final View v;

    @Override
    public void run() {
        AlertDialog.Builder a1 = new AlertDialog.Builder(agent.service, StyleRes.AlertDialogTheme);
        final AlertDialog a2 = a1.create();
        // Stored before show, so the holder of the array (the view built with it) can dismiss this
        // dialog later, even if show then fails.
        dialogReference[0] = a2;
        a2.setCancelable(true);
        a2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        a2.getWindow().setWindowAnimations(StyleRes.AlertDialogTheme_Anim);
        // An overlay window type lets a service context show the dialog without an activity;
        // Android O and later require TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a2.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            a2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try {
            a2.show();
        } catch (WindowManager.BadTokenException b) {
            a2.dismiss();
            return;
        }
        // Width is 80% of the screen, e.g. 1080 px gives 864; size and content are applied only
        // after show succeeded.
        int a3 = (int) (agent.service.getResources().getDisplayMetrics().widthPixels * 0.80f);
        a2.getWindow().setGravity(Gravity.CENTER);
        a2.getWindow().setLayout(a3, ViewGroup.LayoutParams.WRAP_CONTENT);
        a2.getWindow().setContentView(v);
    }
}
