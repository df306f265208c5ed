/*
 * Binds SplashDialog's three annotated fields to views by id and clears them on unbind. The
 * one-argument constructor searches the dialog window's decor view, so the content view must
 * already be set.
 */
package com.fenrebex.stair.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class SplashDialog_ViewBinding implements Unbinder {
  private SplashDialog target;

  public SplashDialog_ViewBinding(SplashDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashDialog_ViewBinding(SplashDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is not found or the
    // view is not of the requested class.
    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'bodyTv'", TextView.class);
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'agreeBtn'", Button.class);
    target.disagreeTv = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'disagreeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashDialog target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyTv = null;
    target.agreeBtn = null;
    target.disagreeTv = null;
  }
}
