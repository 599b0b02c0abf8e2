/*
 * Fills the FilesActivity fields marked with BindView from its view tree and clears them again on
 * unbind; the one-argument constructor searches the window's decor view.
 */
package com.fendedor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendedor.R;

public class FilesActivity_ViewBinding implements Unbinder {
  private FilesActivity target;

  @UiThread
  public FilesActivity_ViewBinding(FilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilesActivity_ViewBinding(FilesActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.icSelectall = Utils.findRequiredViewAsType(source, R.id.ic_selectall, "field 'icSelectall'", ImageView.class);
    target.icIp = Utils.findRequiredViewAsType(source, R.id.ic_ip, "field 'icIp'", ImageView.class);
    target.icSd = Utils.findRequiredViewAsType(source, R.id.ic_sd, "field 'icSd'", ImageView.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call fails at the check above
    // instead of silently repeating.
    this.target = null;

    target.icSelectall = null;
    target.icIp = null;
    target.icSd = null;
    target.icBack = null;
    target.layoutContent = null;
  }
}
