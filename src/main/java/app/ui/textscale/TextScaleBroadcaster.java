/*
 * Shares a main-looper Handler and a Runnable that calls every registered TextScaleListener;
 * SettingsStore's display setters post this runnable after each change.
 */
package app.ui.textscale;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class TextScaleBroadcaster {
    public static final HashSet<TextScaleListener> listeners = new HashSet<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            for (TextScaleListener listener : listeners) {
                listener.onTextScaleSettingChange();
            }
        }
    };
}
