/*
 * Gets one high-accuracy fix from Google Play services' fused location client. Success carries the
 * first location received; an empty result, missing permission or a 10 s timeout counts as
 * failure. start() registers for updates on the main looper and arms the timer. The first outcome
 * removes the update request and the pending timer before notifying.
 */
package app.weather.data.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.weather.data.WeatherDataHolder;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GmsLocationProvider extends LocationProvider {
    public static final String TAG = "b";

    public final FusedLocationProviderClient fusedClient;
    public final LocationCallback locationCallback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutRunnable;
    /**
     * Guards start() against re-entry; stop() and the failure path both clear it.
     */
    public boolean locating = false;

    public GmsLocationProvider() {
        fusedClient = LocationServices.getFusedLocationProviderClient(WeatherDataHolder.application);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // An empty or null first location counts as failure instead of waiting for another
                // update. The failure path is posted, so it runs after this callback returns.
                if (locationResult.getLocations().isEmpty()) {
                    handler.post(timeoutRunnable);
                } else {
                    Location location = locationResult.getLocations().get(0);
                    if (location == null) {
                        handler.post(timeoutRunnable);
                    } else {
                        // stop() runs before notifySuccess, so the timer cannot also report
                        // failure for this attempt.
                        stop();
                        notifySuccess(location);
                    }
                }
            }
        };
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                locating = false;
                // Removes any further queued copies of this runnable, so an attempt reports
                // failure once even if it was posted more than once.
                handler.removeCallbacks(timeoutRunnable);
                fusedClient.removeLocationUpdates(locationCallback);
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
            // Without both location permissions no request is made. Failure is still reported on a
            // later main-loop turn, not from inside start().
            if (hasPermission()) {
                LocationRequest locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                // The attempt fails 10 s after the request unless a fix has cancelled the timer.
                handler.postDelayed(timeoutRunnable, 1000 * 10);
                Log.d(TAG, "_GmsLocationUtils.startLocating: PRIORITY_HIGH_ACCURACY");
            } else {
                handler.post(timeoutRunnable);
                Log.d(TAG, "_GmsLocationUtils.startLocating: failed because !hasPermission");
            }
        }
    }

    @Override
    public void stop() {
        locating = false;
        handler.removeCallbacks(timeoutRunnable);
        fusedClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public String toString() {
        // This string appears in FuseLocationProvider's log lines.
        return "_GmsLocationUtils-PRIORITY_HIGH_ACCURACY";
    }
}
