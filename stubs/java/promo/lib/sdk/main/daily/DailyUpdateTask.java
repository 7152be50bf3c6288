// Stand-in for the promo SDK's daily refresh task. The remote config can't be fetched, so it only
// records when the next refresh is due ("tomorrow_time": the start of the next day).
package promo.lib.sdk.main.daily;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Calendar;

public class DailyUpdateTask implements Runnable {
    public final DailyUpdater updater;
    public final Activity activity;
    public final SharedPreferences preferences;

    public DailyUpdateTask(DailyUpdater updater, Activity activity, SharedPreferences preferences) {
        this.updater = updater;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        preferences.edit().putLong("tomorrow_time", tomorrow.getTimeInMillis()).apply();
    }
}
