// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi: hands on to
// Android's LocationManager and its GPS provider, updates delivered on the main looper. Like the service, it hands
// each caller its own copy of a location.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        // Only the GPS provider is read; the fused provider also draws on network and other
        // sources.
        Location last = locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return last == null ? null : new Location(last);
    }

    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        return new LocationAvailability(locationManager(client).isProviderEnabled(LocationManager.GPS_PROVIDER)
                && getLastLocation(client) != null);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener forward = listeners.get(listener);
        if (forward == null) {
            forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            listeners.put(listener, forward);
        }
        // Only the interval is passed on. The request's priority and fastest interval are dropped,
        // though Play services honours them.
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
                forward, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }
}
