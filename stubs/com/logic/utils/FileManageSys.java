// Stand-in for com.logic.utils.FileManageSys (file helpers of the aircraft's SDK, not served by any
// registry): the app's media folders under the external storage, and a file copy.
package com.logic.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManageSys {
    private static final String TAG = "FileManageSys";

    /** Copies of card photos that the user downloaded. */
    public static final String SDDOWNLOAD_DCIM_PATH = root() + "SdDownload/DCIM/";
    /** Copies of card videos (with their thumbnails) that the user downloaded. */
    public static final String SDDOWNLOAD_VIDEO_PATH = root() + "SdDownload/Video/";

    private static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fendedor/";
    }

    /** The phone's own photos. */
    public static String get_snapshot_path() {
        return root() + "Photo";
    }

    /** The phone's own videos, with their .jpg thumbnails. */
    public static String get_record_path() {
        return root() + "Video";
    }

    public static void copyFile(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "copyFile: " + from + " -> " + to, e);
        }
    }
}
