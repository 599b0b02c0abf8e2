/*
 * Binds PhoneFilesFragment's four view fields by finding each id in the inflated view and checking
 * its type, and sets them back to null on unbind. ButterKnife.bind in onCreateView creates it.
 */
package com.fendedor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendedor.R;

public class PhoneFilesFragment_ViewBinding implements Unbinder {
    private PhoneFilesFragment target;

    @UiThread
    public PhoneFilesFragment_ViewBinding(PhoneFilesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.icPhoto = Utils.findRequiredViewAsType(source, R.id.ic_photo, "field 'icPhoto'", ImageView.class);
        target.icVideo = Utils.findRequiredViewAsType(source, R.id.ic_video, "field 'icVideo'", ImageView.class);
        target.layoutPhSd = Utils.findRequiredViewAsType(source, R.id.layout_ph_sd, "field 'layoutPhSd'", LinearLayout.class);
        target.fileGridview = Utils.findRequiredViewAsType(source, R.id.file_gridview, "field 'fileGridview'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneFilesFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icPhoto = null;
        target.icVideo = null;
        target.layoutPhSd = null;
        target.fileGridview = null;
    }
}
