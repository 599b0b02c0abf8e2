// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap: draws nothing, keeps what is added until it
// is removed, the listeners and the camera. While the my-location layer is on, the location source
// is active and the dot's position is the last location it reports. performMapClick and performMarkerClick are how
// a host or test delivers a tap at a position or on a marker.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private LatLng myLocationPosition;
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * There is no permission check here; Google Maps throws SecurityException when no location
     * permission is granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        boolean changed = enabled != myLocationEnabled;
        myLocationEnabled = enabled;
        if (locationSource != null && changed) {
            if (enabled) {
                activate(locationSource);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /**
     * Ignored; Google Maps shows or hides 3D buildings.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            activate(source);
        }
    }

    private void activate(LocationSource source) {
        source.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (locationSource == source && myLocationEnabled) {
                    myLocationPosition = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        });
    }

    /**
     * The camera jumps at once; Google Maps animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public void performMapClick(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    public void performMarkerClick(Marker marker) {
        if (onMarkerClickListener != null) {
            // The listener's return value is ignored. On false, Google Maps centres the camera on
            // the marker and opens its info window.
            onMarkerClickListener.onMarkerClick(marker);
        }
    }

    /**
     * Google Maps has no such getters. These return read-only views of what is on the map.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public LatLng getMyLocationPosition() {
        return myLocationPosition;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
