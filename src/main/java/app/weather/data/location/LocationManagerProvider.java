/*
 * Gets one fix from a single platform LocationManager source named at construction. Success
 * carries the first update; a disabled source, missing permission or a 10 s timeout counts as
 * failure. Requests and callbacks run on the main looper. The listener and the timer each end the
 * attempt by clearing locating, cancelling the timer and removing the update request before
 * notifying.
 */
package app.weather.data.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.weather.data.WeatherDataHolder;

public class LocationManagerProvider extends LocationProvider {
    public static final String TAG = "d";

    public final String provider;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LocationManager locationManager;

    public final LocationListener locationListener;
    public final Runnable timeoutRunnable;
    public boolean locating = false;

    /**
     * @param provider 取值为 {@link LocationManager#GPS_PROVIDER}
     *                 {@link LocationManager#NETWORK_PROVIDER}
     *                 {@link LocationManager#PASSIVE_PROVIDER}
     */
    public LocationManagerProvider(String provider) {
        this.provider = provider;
        locationManager = (LocationManager) WeatherDataHolder.application.getSystemService(Context.LOCATION_SERVICE);

        // Only onLocationChanged acts. The status and enable/disable callbacks are ignored, so a
        // source disabled during a request ends through the timeout.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // State is cleared before notifySuccess, so a listener that calls start() again
                // begins a fresh attempt.
                locating = false;
                handler.removeCallbacks(timeoutRunnable);
                locationManager.removeUpdates(locationListener);
                notifySuccess(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                locating = false;
                handler.removeCallbacks(timeoutRunnable);
                locationManager.removeUpdates(locationListener);
                notifyFailed();
            }
        };
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        if (!locating) {
            locating = true;
            handler.removeCallbacks(timeoutRunnable);
            // The source must be enabled as well as permitted; otherwise failure is posted and
            // reported on a later main-loop turn.
            if (hasPermission() && locationManager.isProviderEnabled(provider)) {
                // The listener is called on the handler's looper, which is the main looper.
                locationManager.requestSingleUpdate(provider, locationListener, handler.getLooper());
                // The timer is armed after the request, and a fix that arrives before it fires
                // cancels it.
                handler.postDelayed(timeoutRunnable, 1000 * 10);
                Log.d(TAG, "_SdkLocationUtils.startLocating: provider=" + provider);
            } else {
                handler.post(timeoutRunnable);
                Log.d(TAG, "_SdkLocationUtils.startLocating: failed because isProviderEnabled=false or !hasPermission, provider=" + provider);
            }
        }
    }

    @Override
    public void stop() {
        // Works whether or not an attempt is running; FuseLocationProvider calls it on every
        // source when it stops.
        locating = false;
        handler.removeCallbacks(timeoutRunnable);
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public String toString() {
        return "_SdkLocationUtils-" + provider;
    }
}
