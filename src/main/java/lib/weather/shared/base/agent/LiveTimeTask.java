/*
 * The constructor takes the service and a lifetime in milliseconds. run turns the lifetime into
 * whole hours, truncating, tracks the hour range, and then logs the raw value.
 */
package lib.weather.shared.base.agent;

import android.app.Service;
import android.util.Log;

import fenvaro.lib.weather.base.WeatherAppBase;

import java.util.Locale;

/**
 * Reports how long the previous run of the service lived ("ser.live.time", which the service
 * stores on every start command and in onDestroy), in whole hours, for example "03-04h". Runs on
 * WeatherAppBase.logger when the service is created. Nothing is reported before the first run has
 * stored a value.
 */
public class LiveTimeTask implements Runnable {

    public LiveTimeTask(Service service, long liveTime) {
        this.service = service;
        this.liveTime = liveTime;
    }

    public final Service service;
    public final long liveTime;

    @Override
    public void run() {
        // Zero or negative means nothing was stored, and then not even the debug line is logged.
        if (liveTime <= 0) {
            return;
        }
        // 7,500,000 ms is 2 h 5 min, so h is 2 and the label is "02-03h"; 99 h gives "99-100h".
        int h = (int) (liveTime / (3600 * 1000L));
        // Like the start delays in onStartCommand, lifetimes of 100 h and over are only logged.
        if (h < 100) {
            WeatherAppBase.Analytics.track("WeatherService", "liveTime", String.format(Locale.US, "%02d", h) + "-" + String.format(Locale.US, "%02d", h + 1) + "h");
        }
        // Every positive lifetime is logged here, including those of 100 h and over.
        Log.d(service.getClass().getSimpleName(), "LiveTimeTask: liveTime=" + liveTime + "ms");
    }
}
