package com.fendedor.adapter;

import android.graphics.Bitmap;

import com.fendedor.mode.ScanImage;

/**
 * A video of the record folder, named by its thumbnail or its own path; ScanImage holds the file name.
 */
public class LoadVideo extends ScanImage {

    public LoadVideo() {
        super();
    }

    public LoadVideo(String fileName, Bitmap bitmap) {
        super(fileName, bitmap);
    }
}
