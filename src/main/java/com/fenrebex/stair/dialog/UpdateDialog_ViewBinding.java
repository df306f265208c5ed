/*
 * Binds UpdateDialog's version and body texts, update button and cancel text by id, and nulls them
 * on unbind. The one-argument constructor looks them up in the dialog window's decor view, so the
 * layout must be set first.
 */
package com.fenrebex.stair.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  public UpdateDialog_ViewBinding(UpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", TextView.class);
    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'bodyTv'", TextView.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'updateBtn'", Button.class);
    // cancelBtn is bound as a TextView, matching its declared field type rather than Button.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // The stored target is cleared before the fields, so calling unbind a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.bodyTv = null;
    target.updateBtn = null;
    target.cancelBtn = null;
  }
}
