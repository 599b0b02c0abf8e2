// Stand-in for Google Maps' com.google.android.gms.maps.model.Circle: a circle on a GoogleMap, at the options'
// centre at the time it was added; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> map;
    private final LatLng center;

    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        center = options.getCenter();
    }

    public LatLng getCenter() {
        return center;
    }

    public void remove() {
        map.remove(this);
    }
}
