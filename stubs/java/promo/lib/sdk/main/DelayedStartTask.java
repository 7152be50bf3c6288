// Stand-in for the promo SDK's delayed start: marks the SDK started for this activity.
package promo.lib.sdk.main;

import android.app.Activity;

public class DelayedStartTask implements Runnable {
    public final Activity activity;

    public DelayedStartTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            PromotionSdk.initialized = true;
        }
    }
}
