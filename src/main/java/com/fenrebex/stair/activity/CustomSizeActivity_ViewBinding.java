/*
 * Binds the six CustomSizeActivity view fields by id from a source view, and sets them back to
 * null on unbind.
 */
package com.fenrebex.stair.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class CustomSizeActivity_ViewBinding implements Unbinder {
  private CustomSizeActivity target;

  /**
   * Uses the window's decor view as the source, so the ids are looked up across the whole activity
   * layout.
   */
  public CustomSizeActivity_ViewBinding(CustomSizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomSizeActivity_ViewBinding(CustomSizeActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name is the
    // text used to describe the field if the view is missing or has the wrong type.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveTv'", TextView.class);
    target.minHeightEt = Utils.findRequiredViewAsType(source, R.id.et_min_height, "field 'minHeightEt'", EditText.class);
    target.maxHeightEt = Utils.findRequiredViewAsType(source, R.id.et_max_height, "field 'maxHeightEt'", EditText.class);
    target.minWidthEt = Utils.findRequiredViewAsType(source, R.id.et_min_width, "field 'minWidthEt'", EditText.class);
    target.maxWidthEt = Utils.findRequiredViewAsType(source, R.id.et_max_width, "field 'maxWidthEt'", EditText.class);
  }

  @Override
  public void unbind() {
    CustomSizeActivity target = this.target;
    // The target reference is nulled first, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.saveTv = null;
    target.minHeightEt = null;
    target.maxHeightEt = null;
    target.minWidthEt = null;
    target.maxWidthEt = null;
  }
}
