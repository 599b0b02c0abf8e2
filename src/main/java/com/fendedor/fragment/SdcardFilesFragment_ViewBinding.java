/*
 * Copies the four views a SdcardFilesFragment needs out of its inflated layout into the fragment's
 * fields, and clears them again later. The constructor looks up each id under the source view and
 * requires the view to exist with the given widget type. unbind may run only once: it drops the
 * target before nulling the fields, so a second call finds no target and throws.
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

public class SdcardFilesFragment_ViewBinding implements Unbinder {
  private SdcardFilesFragment target;

  @UiThread
  public SdcardFilesFragment_ViewBinding(SdcardFilesFragment target, View source) {
    this.target = target;

    target.icPhoto = Utils.findRequiredViewAsType(source, R.id.ic_photo, "field 'icPhoto'", ImageView.class);
    target.icVideo = Utils.findRequiredViewAsType(source, R.id.ic_video, "field 'icVideo'", ImageView.class);
    target.layoutPhSd = Utils.findRequiredViewAsType(source, R.id.layout_ph_sd, "field 'layoutPhSd'", LinearLayout.class);
    target.fileGridview = Utils.findRequiredViewAsType(source, R.id.file_gridview, "field 'fileGridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SdcardFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icPhoto = null;
    target.icVideo = null;
    target.layoutPhSd = null;
    target.fileGridview = null;
  }
}
