/*
 * Fills the dialog's four bound view fields by id when constructed, and nulls them again on
 * unbind; ButterKnife.bind(this) in the dialog creates an instance of this class.
 */
package com.fenrebex.stair.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;
import com.fenrebex.stair.view.WheelView.WheelView;

public class WheelSelectDialog_ViewBinding implements Unbinder {

    private WheelSelectDialog target;

    /**
     * Uses the window's decor view as the lookup root, so the dialog's content view must already
     * be set.
     */
    public WheelSelectDialog_ViewBinding(WheelSelectDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public WheelSelectDialog_ViewBinding(WheelSelectDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and
        // names the field in the message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
        target.sureTv = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'sureTv'", TextView.class);
        target.selectWv = Utils.findRequiredViewAsType(source, R.id.wv_select, "field 'selectWv'", WheelView.class);
    }

    @Override
    public void unbind() {
        WheelSelectDialog target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.cancelTv = null;
        target.sureTv = null;
        target.selectWv = null;
    }
}
