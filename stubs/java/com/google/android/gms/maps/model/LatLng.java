// Stand-in for Google Maps' LatLng (play-services-maps is not served): a point in degrees.
package com.google.android.gms.maps.model;

/**
 * Lacks the Maps SDK's value-based equals and hashCode, so equality is by identity.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // As in the real class: latitude is clamped to [-90, 90], longitude wrapped to [-180, 180).
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
