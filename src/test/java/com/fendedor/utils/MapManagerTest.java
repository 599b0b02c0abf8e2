package com.fendedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.fendedor.R;
import com.fendedor.activity.FlyGPSActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The waypoints of the GPS flight screen, through its MapManager, with the location granted and a GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {

    @Test
    public void fixMovesCameraAndTapsAddOrRefuseWaypoints() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        FlyGPSActivity activity = Robolectric.buildActivity(FlyGPSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        gps.simulateLocation(new Location(fix));
        shadowOf(Looper.getMainLooper()).idle();

        MapManager mapManager = ReflectionHelpers.getField(activity, "mapManager");
        GoogleMap map = mapManager.googleMap;
        LatLng here = mapManager.currentLocation;
        assertEquals(39.91640428150164, here.latitude, 1e-9);
        assertEquals(116.41024449916938, here.longitude, 1e-9);
        assertEquals(here, map.getCameraTarget());
        assertEquals(16f, map.getCameraZoom(), 0);
        assertEquals(here.toString(), map.getMyLocationPosition().toString());

        // Waypoint mode: the aircraft marker and its circle at the pilot's position.
        activity.findViewById(R.id.fly_waypoint).performClick();
        assertEquals(1, map.getMarkers().size());
        assertEquals(here, map.getCircles().get(0).getCenter());

        // A tap 20 m north is within maxRadius: waypoint 1 and the line from the aircraft.
        LatLng near = new LatLng(here.latitude + 20 / 111000.0, here.longitude);
        map.performMapClick(near);
        TextView waypoints = activity.findViewById(R.id.tv_waypoints);
        int mileage = (int) MapFixUtil.calculateLineDistance(here, near);
        assertEquals(20, mileage, 1);
        assertEquals("Waypoints: 1  Mileage: " + mileage + "m", waypoints.getText().toString());
        assertEquals(2, map.getMarkers().size());
        assertEquals(near, map.getPolylines().get(0).getPoints().get(1));
        assertEquals(1, mapManager.getAssignCounts());

        // A tap on the aircraft's marker goes to onMarkerClick: the waypoint is now at the aircraft.
        map.performMarkerClick(map.getMarkers().get(0));
        assertEquals("Waypoints: 1  Mileage: 0m", waypoints.getText().toString());
        assertEquals(java.util.Arrays.asList(here, here), mapManager.getAssignLatlngs());

        mapManager.cleanMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(0, map.getPolylines().size());
        assertEquals("Waypoints: 0  Mileage: 0m", waypoints.getText().toString());

        // A tap 100 m away is out of range: a toast and nothing added.
        LatLng far = new LatLng(here.latitude + 100 / 111000.0, here.longitude);
        map.performMapClick(far);
        assertEquals("超出控制范围(0-30)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, map.getMarkers().size());

        // A wider radius takes the same tap: the path is the aircraft, then the waypoint.
        mapManager.setMaxRadius(150);
        map.performMapClick(far);
        assertEquals(java.util.Arrays.asList(here, far), mapManager.getAssignLatlngs());
    }

    @Test
    public void aDeniedLocationIsAskedForOnceNotOnEveryResume() {
        ActivityController<FlyGPSActivity> screen = Robolectric.buildActivity(FlyGPSActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().resume();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        // The user said no: coming back from the prompt doesn't ask again.
        screen.pause().resume();
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
    }
}
