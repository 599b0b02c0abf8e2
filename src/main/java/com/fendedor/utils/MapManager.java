/*
 * Wraps a MapView and a Google Play services location client so a host Activity can show its own
 * position, a reference marker with a range circle, and a tapped target point. The host forwards
 * the Activity lifecycle calls here: onStart connects the client, and onConnected configures the
 * map once location permission is granted and the map is ready. Each fix from the fused provider
 * is converted with MapFixUtil.wgs84_to_Gcj02. The camera follows the converted fix, and a
 * replacement LocationSource feeds it to the my-location layer. latLngs holds the route: index 0
 * is the position given to addFlyMarker, and later entries are tapped points within maxRadius of
 * it. One MarkerOptions instance is shared by every method that adds a marker.
 */
package com.fendedor.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.fendedor.R;

import java.util.ArrayList;
import java.util.List;

public class MapManager implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    /**
     * Key under which the MapView's own state bundle is nested inside the host's saved-state
     * bundle; onCreate reads it and onSaveInstanceState writes it.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    private Context context;
    private MapView mapView;

    /**
     * Built once in initMap, connected in onStart and disconnected in onDestroy; every
     * FusedLocationApi and SettingsApi call goes through it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until onMapReady runs. setUpMap and addFlyMarker check for that, while addPolylines,
     * addMarker, creatCircle, placeMarkerOnMap and the location listener use it directly.
     */
    public GoogleMap googleMap;
    private static final String TAG = "123456";
    public static final float MAPLEVEL = 15f;
    /**
     * Request codes sent with the permission prompt and with the settings-resolution dialog; their
     * results are delivered to the host Activity, not to this class.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Built in createLocationRequest, which onCreate calls; startLocationUpdates needs it before
     * registering the listener.
     */
    private LocationRequest mLocationRequest;
    private AlertDialog.Builder builder;
    /**
     * Together with a non-null builder, this keeps showDialog from showing its prompt more than
     * once per instance.
     */
    private boolean isFirstShow;
    /**
     * False until the first fix reaches mLocationListener, which then also zooms to level 16.
     */
    private boolean isFirst;
    /**
     * Set once startLocationUpdates has asked for the location, so a refusal isn't asked again on
     * every resume.
     */
    private boolean isPermissionAsked;
    /**
     * Built in onMapReady and reused by creatCircle, which overwrites its center and radius on
     * each call.
     */
    private CircleOptions circleOptions;
    /**
     * Serves both as the radius in metres of the circle drawn around the reference point and as
     * the largest accepted tap distance from that point.
     */
    public int maxRadius = 30;
    private MarksCountChangedListener marksCountChangedListener;
    /**
     * Index 0 is the reference position and later entries are tapped points, so getAssignCounts
     * subtracts one.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Handles to the last drawn objects, kept so that each redraw can remove the previous copy
     * first.
     */
    private Marker flymarker;
    private Marker addMark;
    private Polyline addPolyline;
    private Circle circle;
    /**
     * Set by the host; taps add points only while it is true.
     */
    public boolean isMarkerAdd;
    /**
     * Reference position from addFlyMarker; taps are ignored until it is set.
     */
    private LatLng flyLatlan;
    /**
     * Last fix after MapFixUtil.wgs84_to_Gcj02. addFlyMarker does nothing while it is null.
     */
    public LatLng currentLocation;
    private Marker lonationMark;
    /**
     * Number shown on the tapped-point marker; cleanMap resets it to 0.
     */
    private int markerId;
    /**
     * Sum of truncated leg distances reported to the listener; cleanMap resets it to 0.
     */
    private int mileage;

    /**
     * Calls initMap right away, so the client is built and the async map request is made before
     * the host forwards any lifecycle call.
     */
    public MapManager(Context context, MapView mMapView) {
        this.context = context;
        this.mapView = mMapView;
        initMap();
    }

    private void initMap() {
        Log.e(TAG, "initMap: ");
        // Guard keeps a single client even if initMap runs again.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        mapView.getMapAsync(this);
    }

    /**
     * On a fresh start savedInstanceState is null, so the MapView gets null. The method also
     * builds mLocationRequest and starts the location-settings check.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        mapView.onCreate(mapViewBundle);
        createLocationRequest();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Reuses an existing nested bundle, or creates and attaches one, so onCreate finds the
        // MapView state under the same key.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        mapView.onSaveInstanceState(mapViewBundle);
    }

    public void onResume() {
        mapView.onResume();
        // On first start the client is not yet connected, so updates begin from the settings-check
        // callback instead. Later resumes restart them here.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    public void onStart() {
        mapView.onStart();
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mapView.onStop();
    }

    public void onPause() {
        mapView.onPause();
        // Stops fixes while paused; onResume registers the listener again.
        if (mGoogleApiClient.isConnected()) {
            Log.e(TAG, "onPause: removeLocationUpdates");
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
        }
    }

    public void onDestroy() {
        mapView.onDestroy();
        // The client is disconnected only here, not in onStop; onStart calls connect again on
        // every start.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Log.e(TAG, "onStop: disconnect");
            mGoogleApiClient.disconnect();
        }
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMarkerClickListener(this);

        // Translucent style for the range circle: fill alpha 50 of 255, stroke alpha 128 of 255.
        circleOptions = new CircleOptions()
                .fillColor(Color.argb(50, 255, 128, 128))
                .strokeWidth(1)
                .strokeColor(Color.argb(128, 255, 128, 128));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "onConnected: 连接成功");
        // Map setup runs only after the client connects, because setUpMap queries FusedLocationApi
        // through it.
        setUpMap();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "onConnectionSuspended: 连接中断");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: 连接服务器失败");
    }

    /**
     * Without permission it prompts (context must be an Activity for the cast) and returns,
     * leaving the map unconfigured until setUpMap runs again. Without a ready map it does nothing.
     */
    private void setUpMap() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        if (googleMap != null) {
            Log.e(TAG, "setUpMap: ");
            googleMap.setMyLocationEnabled(true);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.getUiSettings().setTiltGesturesEnabled(true);
            // The last known fix is used only when the provider reports location as available and
            // getLastLocation returns non-null.
            LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
                final Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (location != null) {
                    mLastLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    //第一次获取定位
                    currentLocation = MapFixUtil.wgs84_to_Gcj02(mLastLocation);
                    Log.e(TAG, "onConnected:第一次获取 " + location.toString());
                    // When the my-location layer activates this source, it overwrites the captured
                    // Location with currentLocation before pushing it. The dot therefore shows the
                    // converted position, as read at activation time.
                    googleMap.setLocationSource(new LocationSource() {
                        @Override
                        public void activate(OnLocationChangedListener onLocationChangedListener) {
                            location.setLatitude(currentLocation.latitude);
                            location.setLongitude(currentLocation.longitude);
                            onLocationChangedListener.onLocationChanged(location);
                        }

                        @Override
                        public void deactivate() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Called after every successful startLocationUpdates. Only the first call shows the prompt,
     * because both isFirstShow and builder block repeats.
     */
    private void showDialog() {
        if (!isFirstShow && builder == null) {
            builder = new AlertDialog.Builder(context)
                    .setTitle("Tips")
                    .setMessage("Please connect to the network and Load map caching datas");
            setPositiveButton(builder);
            // Both helpers return the same builder, so the second call can chain create and show.
            setNegativeButton(builder).create().show();
            isFirstShow = true;
        }
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        // Pressing cancel only dismisses the dialog.
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("connect", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system Wi-Fi picker from the given context.
                context.startActivity(new Intent().setAction(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        });
    }

    /**
     * 点击地图进行标记
     *
     * @param latLng 屏幕点击位置的经纬度
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.e(TAG, "onMapClick: " + latLng.toString());
        // Taps are ignored unless the host set isMarkerAdd and at least one raw fix has arrived.
        if (isMarkerAdd && mLastLocation != null) {
            //当前位置不为空
            if (flyLatlan != null) {
                //新地址产生距离估计
                float distance = MapFixUtil.calculateLineDistance(flyLatlan, latLng);
                Log.e(TAG, "onMapClick:当前距离 " + distance);
                // Example: with maxRadius 30, a tap 42 away shows the toast and leaves the route
                // unchanged.
                if (distance > maxRadius) {
                    Toast.makeText(context, "超出控制范围(0-" + maxRadius + ")", Toast.LENGTH_SHORT).show();
                } else {
                    // cleanMap empties latLngs, resets markerId and mileage, and reports 0/0. Each
                    // accepted tap therefore replaces the previous one, leaving [flyLatlan,
                    // latLng].
                    cleanMap();
                    // After cleanMap the list is always empty, so the reference is put back at
                    // index 0.
                    if (latLngs.size() == 0) {
                        latLngs.add(flyLatlan);
                    }
                    latLngs.add(latLng);
                    addMarker(latLng);
                    addPolylines(latLngs);
                    if (marksCountChangedListener != null) {
                        // Index size-2 is the reference. A leg of 23.8 is truncated to 23, so the
                        // listener hears 0/0 from cleanMap, then a count of 1 and mileage 23.
                        // Mileage grows only while a listener is set.
                        int lineDistance = (int) MapFixUtil.calculateLineDistance(latLngs.get(latLngs.size() - 2), latLng);
                        mileage += lineDistance;
                        marksCountChangedListener.marksCountChanged(latLngs.size() - 1 < 0 ? 0 : latLngs.size() - 1);
                        marksCountChangedListener.marksMileageChanged(mileage);
                    }
                }
            }
        }
    }

    /**
     * Draws one line through every point in list order and keeps its handle for cleanMap.
     */
    private void addPolylines(ArrayList<LatLng> latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.parseColor("#00a0e9"));
        polylineOptions.width(15);
        for (int i = 0; i < latLngs.size(); i++) {
            polylineOptions.add(latLngs.get(i));
        }
        addPolyline = googleMap.addPolyline(polylineOptions);
    }

    /**
     * Shared by addMarker, addFlyMarker and placeMarkerOnMap. Each sets position and icon before
     * adding a marker, so no marker inherits the previous call's values.
     */
    private MarkerOptions markerOptions = new MarkerOptions();

    /**
     * 添加标记点
     *
     * @param latLng 点击位置的经纬度
     */
    private void addMarker(LatLng latLng) {
        // After cleanMap resets markerId to 0, the tapped marker is labelled 1.
        markerId++;
        markerOptions.position(latLng);
        TextView textView = new TextView(context);
        textView.setText(markerId + "");
        textView.setBackgroundResource(R.drawable.ic_location);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setDrawingCacheEnabled(true);
        // A TextView that was never attached has no size. It is measured unconstrained to its
        // natural size and laid out at that size before its drawing cache is read into a bitmap.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
        textView.destroyDrawingCache();

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Only the newest handle is kept, so cleanMap can remove only this marker.
        addMark = googleMap.addMarker(markerOptions);
    }

    /**
     * Removes the tapped marker and line, empties the route including the reference point, and
     * reports 0 to the listener. The reference marker and circle stay, and getAssignCounts then
     * returns 0.
     */
    public void cleanMap() {
        if (addMark != null) {
            addMark.remove();
        }
        if (addPolyline != null) {
            addPolyline.remove();
        }
        latLngs.clear();
        markerId = 0;
        mileage = 0;
        if (marksCountChangedListener != null) {
            marksCountChangedListener.marksMileageChanged(0);
            marksCountChangedListener.marksCountChanged(0);
        }
    }

    /**
     * 添加飞机图标
     *
     * @param latLng 飞机位置
     */
    public void addFlyMarker(LatLng latLng) {
        // Nothing happens until the first fix has set currentLocation. flyLatlan and the list
        // change even when the map is not ready; only drawing is skipped.
        if (currentLocation != null) {
            flyLatlan = latLng;
            //判断标记列表，如果有标签第一个位置替换，如果没有标签，第一个位置添加
            if (latLngs.size() == 0) {
                latLngs.add(latLng);
            } else {
                latLngs.remove(0);
                latLngs.add(0, latLng);
            }
            if (flymarker != null) {
                flymarker.remove();
            }
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gpsfly)));
            if (googleMap != null) {
                // The circle is redrawn with the current maxRadius, so setMaxRadius shows only on
                // the next call here.
                creatCircle(latLng, maxRadius);
                flymarker = googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Removes the previous circle first, so at most one range circle is on the map.
     */
    private void creatCircle(LatLng latLng, float radius) {
        if (circle != null) {
            circle.remove();
        }
        markerOptions.position(latLng);
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        circle = googleMap.addCircle(circleOptions);
    }

    /**
     * 获取标记点数量
     *
     * @return 标记点数量
     */
    public int getAssignCounts() {
        // Route size minus the reference, floored at 0: [] and [ref] give 0, and [ref, p] gives 1.
        return latLngs.size() - 1 < 0 ? 0 : latLngs.size() - 1;
    }

    public List<LatLng> getAssignLatlngs() {
        // Returns the live list, so any change the caller makes alters the route used by later
        // taps.
        return latLngs;
    }

    /**
     * For each fix: the raw position goes to mLastLocation and the converted one to
     * currentLocation. The camera pans to it, and the LocationSource is replaced with one
     * reporting the converted position.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            mLastLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (mLastLocation != null) {
                //第一次以外的定位，地图自部居中显示
                currentLocation = MapFixUtil.wgs84_to_Gcj02(mLastLocation);//转换为火星坐标
                LatLng latLng = MapFixUtil.gcj_to_wgs84(currentLocation.latitude, currentLocation.longitude);
                Log.e(TAG, "onLocationChanged: wgs84：" + mLastLocation.toString() + "  gcj-02:" + currentLocation.toString() + " gcj-02222:" + MapFixUtil.wgs84_to_Gcj02(latLng));
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLocation));
                // Only the first fix also zooms to level 16; later fixes just pan.
                if (!isFirst) {//判断如果是第一次进入App，移动地图设置缩放比例
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));
                    isFirst = true;
                }

                googleMap.setLocationSource(new LocationSource() {
                    @Override
                    public void activate(OnLocationChangedListener onLocationChangedListener) {
                        location.setLatitude(currentLocation.latitude);
                        location.setLongitude(currentLocation.longitude);
                        onLocationChangedListener.onLocationChanged(location);
                    }

                    @Override
                    public void deactivate() {

                    }
                });
            }
        }
    };

    /**
     * Raw, unconverted fix set by setUpMap and the listener. Taps require it to be non-null.
     */
    private LatLng mLastLocation;

    /**
     * Needs the client connected and mLocationRequest built. Without permission it only requests
     * it, the first time.
     */
    protected void startLocationUpdates() {
        Log.e(TAG, "startLocationUpdates: ");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!isPermissionAsked) {
                isPermissionAsked = true;
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            // Registers mLocationListener with mLocationRequest; onPause removes it again.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, mLocationListener);
            showDialog();
        }
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        //注册监听，两个间隔一样，设为1秒
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        //定位精度
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        // On SUCCESS, updates start here. On RESOLUTION_REQUIRED, the system dialog's result goes
        // to the host Activity. Nothing here restarts updates, but onResume does once the client
        // is connected. SETTINGS_CHANGE_UNAVAILABLE only logs.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {

                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        // You can initialize location requests here.
                        Log.e(TAG, "onResult: SUCCESS");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.e(TAG, "onResult: RESOLUTION_REQUIRED");
                        // Location settings are not satisfied.
                        // But could be fixed by showing the user a dialog.
                        try {
                            // show Error dialog.
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.e(TAG, "onResult: SETTINGS_CHANGE_UNAVAILABLE");
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * Keeps at most one location marker by removing the previous one before adding another with
     * the locationmark icon.
     */
    protected void placeMarkerOnMap(LatLng location) {

        if (lonationMark != null) {
            lonationMark.remove();
        }
        markerOptions.position(location);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.locationmark)));
        lonationMark = googleMap.addMarker(markerOptions);
    }

    /**
     * The mileage sum in onMapClick and onMarkerClick grows only while a listener is set.
     */
    public void setMarksCountChangedListener(MarksCountChangedListener marksCountChangedListener) {
        this.marksCountChangedListener = marksCountChangedListener;
    }

    /**
     * Affects the next tap check immediately; the drawn circle keeps its old radius until
     * addFlyMarker runs.
     */
    public void setMaxRadius(int radius) {
        this.maxRadius = radius;
    }

    public interface MarksCountChangedListener {
        /**
         * The count excludes the reference point at index 0.
         */
        void marksCountChanged(int assignCount);

        /**
         * Whole units from MapFixUtil.calculateLineDistance, since each leg is truncated to int.
         */
        void marksMileageChanged(int mileage);
    }

    /**
     * Same rules as onMapClick, but uses the tapped marker's position. Tapping the reference
     * marker gives distance 0, so the route becomes [reference, reference] with mileage 0.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latLng = marker.getPosition();
        Log.e(TAG, "onMarkerClick: " + latLng.toString());
        if (isMarkerAdd && mLastLocation != null) {
            //当前位置不为空
            if (flyLatlan != null) {
                //新地址产生距离估计
                float distance = MapFixUtil.calculateLineDistance(flyLatlan, latLng);
                Log.e(TAG, "onMapClick:当前距离 " + distance);
                if (distance > maxRadius) {
                    Toast.makeText(context, "超出控制范围(0-" + maxRadius + ")", Toast.LENGTH_SHORT).show();
                } else {
                    cleanMap();
                    if (latLngs.size() == 0) {
                        latLngs.add(flyLatlan);
                    }
                    latLngs.add(latLng);
                    addMarker(latLng);
                    addPolylines(latLngs);
                    if (marksCountChangedListener != null) {
                        int lineDistance = (int) MapFixUtil.calculateLineDistance(latLngs.get(latLngs.size() - 2), latLng);
                        mileage += lineDistance;
                        marksCountChangedListener.marksCountChanged(latLngs.size() - 1 < 0 ? 0 : latLngs.size() - 1);
                        marksCountChangedListener.marksMileageChanged(mileage);
                    }
                }
            }
        }
        // Returning false lets the map also run its default marker-click handling.
        return false;
    }

}
