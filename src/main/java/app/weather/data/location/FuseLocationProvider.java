/*
 * Combines four location sources (GPS, Google Play services, network and passive) into a single
 * one-shot fix, with list order as priority. start() launches all of them with a 4 s timer. Their
 * shared internal listener records each fix or failure and calls checkResults, which decides when
 * to stop every source and which result to report. The chosen result is posted to the main looper
 * and passed on through this provider's own listener.
 */
package app.weather.data.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FuseLocationProvider extends LocationProvider {
    public static final String TAG = "a";

    /**
     * checkResults treats index 0 (GPS) specially, so the order of the adds below matters.
     */
    public final ArrayList<LocationProvider> providers;
    /**
     * Holds the fixes and failures of the current attempt, keyed by source; start() clears both.
     */
    public final HashMap<LocationProvider, Location> locations = new HashMap<>();
    public final HashSet<LocationProvider> failedProviders = new HashSet<>();
    public boolean locating = false;
    /**
     * Stays true until GPS fails or the 4 s timer fires. While true, fixes from lower-priority
     * sources are held back unless every source has reported.
     */
    public boolean waitingForFirstResult = false;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public FuseLocationProvider() {
        providers = new ArrayList<>();
        providers.add(new LocationManagerProvider(LocationManager.GPS_PROVIDER));
        providers.add(new GmsLocationProvider());
        providers.add(new LocationManagerProvider(LocationManager.NETWORK_PROVIDER));
        providers.add(new LocationManagerProvider(LocationManager.PASSIVE_PROVIDER));

        LocationProvider.Listener internalListener = new LocationProvider.Listener() {
            @Override
            public void onLocated(LocationProvider provider, Location location) {
                Log.d(TAG, "_FuseLocationUtils.onLocatingResult: " + provider + ":" + location.getLatitude() + "," + location.getLongitude());
                locations.put(provider, location);
                checkResults(FuseLocationProvider.this);
            }

            @Override
            public void onFailed(LocationProvider provider) {
                Log.d(TAG, "_FuseLocationUtils.onLocatingFailed: " + provider);
                failedProviders.add(provider);
                checkResults(FuseLocationProvider.this);
            }
        };

        // Every source reports to the same listener, so results from all four funnel into
        // checkResults.
        for (LocationProvider provider : providers) {
            provider.listener = internalListener;
        }
    }

    /**
     * Synchronizes on the instance so that deciding and stopping happen as one step. stopLocating
     * clears locating before submitResult, so reports that arrive afterwards fail the locating
     * check and nothing is submitted twice.
     */
    public static void checkResults(FuseLocationProvider fuse) {
        synchronized (fuse) {
            if (fuse.locating) {
                // 优先使用高精度
                LocationProvider p = fuse.providers.get(0);
                // A GPS fix wins immediately, whatever else has reported.
                Location l = fuse.locations.get(p);
                if (l != null) {
                    fuse.stopLocating();
                    fuse.submitResult(p, l);
                } else {
                    // Once every source has either a fix or a failure, the first fix in list order
                    // is reported, or a failure if there is none.
                    if (fuse.locations.size() + fuse.failedProviders.size() >= fuse.providers.size()) {
                        if (!fuse.locations.isEmpty()) {
                            for (LocationProvider provider : fuse.providers) {
                                Location location = fuse.locations.get(provider);
                                if (location != null) {
                                    fuse.stopLocating();
                                    fuse.submitResult(provider, location);
                                    break;
                                }
                            }
                        } else {
                            fuse.stopLocating();
                            fuse.submitResult(null, null);
                        }
                    } else {
                        // Otherwise this waits on GPS, and a GPS failure ends the wait early;
                        // after that, any held fix is reported in list order. For example, if
                        // network returns a fix at 2 s, nothing is reported; at 4 s the timer
                        // clears the flag and the network fix is submitted.
                        if (fuse.waitingForFirstResult) {
                            fuse.waitingForFirstResult = !fuse.failedProviders.contains(p);
                        }
                        if (!fuse.waitingForFirstResult && fuse.locations.size() > 0) {
                            for (LocationProvider provider : fuse.providers) {
                                Location location = fuse.locations.get(provider);
                                if (location != null) {
                                    fuse.stopLocating();
                                    fuse.submitResult(provider, location);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        // A call while already locating is ignored, so an attempt in progress is not reset.
        if (!locating) {
            locating = true;
            locations.clear();
            failedProviders.clear();
            waitingForFirstResult = true;
            // Any earlier timer is cancelled before a fresh 4 s timer is posted.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 1000 * 4);
            for (LocationProvider provider : providers) {
                provider.start();
            }
        }
    }

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops waiting for GPS. If no fix has arrived yet, the next fix from any source is
            // reported at once.
            waitingForFirstResult = false;
            checkResults(FuseLocationProvider.this);
        }
    };

    /**
     * Stops every source, including those that already finished. It runs before submitResult so
     * that late reports are ignored.
     */
    public final void stopLocating() {
        locating = false;
        waitingForFirstResult = false;
        handler.removeCallbacks(timeoutRunnable);
        for (LocationProvider provider : providers) {
            provider.stop();
        }
    }

    /**
     * The outcome is delivered on a later main-loop turn; a null location means every source
     * failed.
     */
    public final void submitResult(LocationProvider provider, Location location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    notifyFailed();
                    Log.d(TAG, "_FuseLocationUtils.submitResult: failed");
                } else {
                    notifySuccess(location);
                    Log.d(TAG, "_FuseLocationUtils.submitResult: " + provider + ":" + location.getLatitude() + "," + location.getLongitude());
                }
            }
        });
    }

    @Override
    public void stop() {
        stopLocating();
    }
}
