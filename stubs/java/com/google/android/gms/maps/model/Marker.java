// Stand-in for Google Maps' Marker: a marker added to a GoogleMap, made from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
