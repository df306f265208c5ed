/*
 * Binds StairDialog's six annotated fields (five TextViews and the center line) by id and nulls
 * them on unbind. The one-argument constructor searches the dialog window's decor view, so
 * setContentView must come first.
 */
package com.fenrebex.stair.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class StairDialog_ViewBinding implements Unbinder {
  private StairDialog target;

  public StairDialog_ViewBinding(StairDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public StairDialog_ViewBinding(StairDialog target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'bodyTv'", TextView.class);
    target.supplementTv = Utils.findRequiredViewAsType(source, R.id.tv_supplement, "field 'supplementTv'", TextView.class);
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightTv'", TextView.class);
    // The center line is bound as a plain View with findRequiredView, so no type check is made,
    // only the presence of the id.
    target.centerLineView = Utils.findRequiredView(source, R.id.v_center_line, "field 'centerLineView'");
  }

  @Override
  public void unbind() {
    StairDialog target = this.target;
    // target is cleared first, so a repeated unbind throws rather than silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.bodyTv = null;
    target.supplementTv = null;
    target.leftTv = null;
    target.rightTv = null;
    target.centerLineView = null;
  }
}
