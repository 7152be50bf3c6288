/*
 * Base for one-shot location sources: subclasses implement start() and stop() and report through
 * notifySuccess or notifyFailed. Both forward to the single listener if one is set, passing this
 * provider along.
 */
package app.weather.data.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import app.weather.data.WeatherDataHolder;

public abstract class LocationProvider {
    public Listener listener;

    public abstract void start();

    public abstract void stop();

    public void notifySuccess(Location location) {
        // Read once into a local, so a listener cleared between the null check and the call cannot
        // cause a NullPointerException.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLocated(this, location);
        }
    }

    public void notifyFailed() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onFailed(this);
        }
    }

    public boolean hasPermission() {
        // Both fine and coarse location must be granted; either one alone counts as no permission.
        return ContextCompat.checkSelfPermission(WeatherDataHolder.application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(WeatherDataHolder.application, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public interface Listener {
        void onLocated(LocationProvider provider, Location location);

        void onFailed(LocationProvider provider);
    }
}
