// Stand-in for com.logic.utils.PermissionUtil (permission helper of the aircraft's SDK, not served
// by any registry): checks and requests through Android's own permission calls.
package com.logic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtil {
    private static final int REQUEST_CODE = 1;
    private static final String[] ALL = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static PermissionUtil instance;

    public static synchronized PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /** Asks at once for every one of camera, storage and location that is not granted yet. */
    public void requestAll(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : ALL) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Whether the camera may be used; asks for it when not. */
    public boolean requestCamera(Activity activity) {
        return request(activity, Manifest.permission.CAMERA);
    }

    /** Whether the external storage may be written; asks for it when not. */
    public boolean requestSD(Activity activity) {
        return request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean request(Activity activity, String permission) {
        if (isGranted(activity, permission)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
