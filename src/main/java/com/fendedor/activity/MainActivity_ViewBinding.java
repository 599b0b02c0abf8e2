/*
 * Binds four image views of a MainActivity to its fields and sets them to null on unbind. Each
 * lookup fails with the quoted field name if the id is missing or the view is not an ImageView. A
 * second unbind throws because the target has already been cleared.
 */
package com.fendedor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendedor.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the whole window, so the ids may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.iv_mianlogo = Utils.findRequiredViewAsType(source, R.id.iv_mianlogo, "field 'iv_mianlogo'", ImageView.class);
    target.iv_inicio = Utils.findRequiredViewAsType(source, R.id.iv_inicio, "field 'iv_inicio'", ImageView.class);
    target.iv_ayudavideo = Utils.findRequiredViewAsType(source, R.id.iv_ayudavideo, "field 'iv_ayudavideo'", ImageView.class);
    target.iv_ayuda = Utils.findRequiredViewAsType(source, R.id.iv_ayuda, "field 'iv_ayuda'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_mianlogo = null;
    target.iv_inicio = null;
    target.iv_ayudavideo = null;
    target.iv_ayuda = null;
  }
}
