/*
 * Counterpart of AlertDialogTask for the daily push, run on the main thread: it creates a
 * transparent overlay dialog, stores it in the shared slot, shows it, then sizes it and sets the
 * view from createCompactView.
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

import fenvaro.lib.weather.base.WeatherAppBase;

public class DailyPushDialogTask implements Runnable {

    public DailyPushDialogTask(DailyPushAgent agent, AlertDialog[] dialogReference, View v) {
        this.agent = agent;
        this.dialogReference = dialogReference;
        this.v = v;
    }

    public final DailyPushAgent agent;
    public final AlertDialog[] dialogReference;
    public final View v;

    @Override
    public void run() {
        // Uses the application instance as context rather than the service.
        AlertDialog.Builder a1 = new AlertDialog.Builder(WeatherAppBase.instance, StyleRes.AlertDialogTheme);
        final AlertDialog a2 = a1.create();
        dialogReference[0] = a2;
        a2.setCancelable(true);
        a2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        a2.getWindow().setWindowAnimations(StyleRes.AlertDialogTheme_Anim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a2.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            a2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try {
            a2.show();
        } catch (Throwable t) {
            a2.dismiss();
            return;
        }
        // 80% of the screen width, measured from the agent's service resources.
        int a3 = (int) (agent.service.getResources().getDisplayMetrics().widthPixels * 0.80f);
        a2.getWindow().setGravity(Gravity.CENTER);
        a2.getWindow().setLayout(a3, ViewGroup.LayoutParams.WRAP_CONTENT);
        a2.getWindow().setContentView(v);
    }
}
