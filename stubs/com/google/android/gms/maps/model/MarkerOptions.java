// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions: the position of a marker to add.
// The stand-in draws nothing, so the icon is not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
