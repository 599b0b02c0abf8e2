/*
 * Binds the five views of a FlightRecordersActivity to its fields and clears them again. The
 * one-argument constructor looks the views up in the activity's window decor view, and the
 * two-argument one takes any root view. Each lookup fails if the id is missing or the view has
 * another type. unbind may run only once, and afterwards the target's fields are null.
 */
package com.fendedor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendedor.R;

public class FlightRecordersActivity_ViewBinding implements Unbinder {
  private FlightRecordersActivity target;

  @UiThread
  public FlightRecordersActivity_ViewBinding(FlightRecordersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightRecordersActivity_ViewBinding(FlightRecordersActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error that Utils raises when the id is absent or the
    // view is not of the given class.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tvSelectecounts = Utils.findRequiredViewAsType(source, R.id.tv_selectecounts, "field 'tvSelectecounts'", TextView.class);
    target.ivSelecteall = Utils.findRequiredViewAsType(source, R.id.iv_selecteall, "field 'ivSelecteall'", ImageView.class);
    target.ivDelecte = Utils.findRequiredViewAsType(source, R.id.iv_delecte, "field 'ivDelecte'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightRecordersActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings are released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.tvSelectecounts = null;
    target.ivSelecteall = null;
    target.ivDelecte = null;
    target.ivBack = null;
  }
}
