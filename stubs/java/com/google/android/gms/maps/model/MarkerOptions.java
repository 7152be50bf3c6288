// Stand-in for Google Maps' MarkerOptions (play-services-maps is not served): what a marker is
// made from.
package com.google.android.gms.maps.model;

/**
 * Unlike Google Maps' MarkerOptions, it has no getters; the fields are package-private.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    float zIndex;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
