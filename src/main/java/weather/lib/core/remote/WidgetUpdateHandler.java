/*
 * A Handler fixed to the main looper, so posted work runs on the UI thread whichever thread
 * created it.
 */
package weather.lib.core.remote;

import android.os.Handler;
import android.os.Looper;

/**
 * Main thread handler of the widget module, handed over through AppConfig.setHandler().
 */
public class WidgetUpdateHandler extends Handler {

    public WidgetUpdateHandler() {
        super(Looper.getMainLooper());
    }
}
