// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor: the image of a marker, which the
// stand-in does not draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
