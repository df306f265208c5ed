/*
 * Assigns IllustrationDialog's three text views from the dialog's view tree and clears them again
 * on unbind.
 */
package com.fenrebex.stair.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class IllustrationDialog_ViewBinding implements Unbinder {
    private IllustrationDialog target;

    /**
     * Uses the window's decor view as the root, so the content view must already be set.
     */
    public IllustrationDialog_ViewBinding(IllustrationDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public IllustrationDialog_ViewBinding(IllustrationDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in its message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.bodyTv = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'bodyTv'", TextView.class);
        target.knowTv = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'knowTv'", TextView.class);
    }

    @Override
    public void unbind() {
        IllustrationDialog target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.bodyTv = null;
        target.knowTv = null;
    }
}
