// Stand-in for Google Maps' Marker (play-services-maps is not served): a marker on the map, made
// from its options.
package com.google.android.gms.maps.model;

/**
 * Fixed once made, unlike the Maps SDK's Marker, which can be moved and removed.
 */
public final class Marker {
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final float zIndex;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.zIndex = options.zIndex;
        this.icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
