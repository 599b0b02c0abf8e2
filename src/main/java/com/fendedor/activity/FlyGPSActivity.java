/*
 * Extends the flight screen with a map run by MapManager and a waypoint toggle button. Each
 * lifecycle callback is passed to the manager after the superclass call, including saved state and
 * low memory, because the map view needs them. Clicks on any other button go to the parent
 * handler. The manager reports its mark count and mileage through MarksCountChangedListener, and
 * the latest value of each is kept in a field so the label always shows both.
 */
package com.fendedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendedor.R;
import com.fendedor.utils.MapManager;
import com.google.android.gms.maps.MapView;

/**
 * Flight screen of an aircraft with GPS: the flight screen plus the map with waypoints.
 */
public class FlyGPSActivity extends FlyContryActivity implements MapManager.MarksCountChangedListener {

    private MapManager mapManager;
    private TextView tvWaypoints;
    private int counts;
    private int mileage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the layout from the override below, so these ids come
        // from activity_flygps.
        findViewById(R.id.fly_waypoint).setOnClickListener(this);
        tvWaypoints = findViewById(R.id.tv_waypoints);
        mapManager = new MapManager(this, findViewById(R.id.fly_mapview));
        mapManager.setMarksCountChangedListener(this);
        mapManager.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flygps;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapManager.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        // Other buttons return here before the sound call, because super.onClick plays the sound
        // itself and would otherwise play it twice.
        if (v.getId() != R.id.fly_waypoint) {
            super.onClick(v);
            return;
        }
        MyApplication.playSound(MyApplication.ID_BUTTON, 0);
        // The SDK reports no position of the aircraft, so it is placed at the pilot's position.
        mapManager.isMarkerAdd = !mapManager.isMarkerAdd;
        // The one flag drives both the button's selected look and the action. Turning it on adds a
        // fly marker at the manager's current location, and turning it off clears the map.
        v.setSelected(mapManager.isMarkerAdd);
        if (mapManager.isMarkerAdd) {
            mapManager.addFlyMarker(mapManager.currentLocation);
        } else {
            mapManager.cleanMap();
        }
    }

    @Override
    public void marksCountChanged(int assignCount) {
        counts = assignCount;
        showWaypoints();
    }

    @Override
    public void marksMileageChanged(int mileage) {
        this.mileage = mileage;
        showWaypoints();
    }

    private void showWaypoints() {
        // For example, 3 marks over 250 m give "Waypoints: 3  Mileage: 250m".
        tvWaypoints.setText("Waypoints: " + counts + "  Mileage: " + mileage + "m");
    }
}
