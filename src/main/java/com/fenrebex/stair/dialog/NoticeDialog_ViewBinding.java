/*
 * Assigns NoticeDialog's body text and button from the dialog's view tree and clears them on
 * unbind. unbind may run only once, since it nulls target and throws if called again.
 */
package com.fenrebex.stair.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.stair.R;

public class NoticeDialog_ViewBinding implements Unbinder {
    private NoticeDialog target;

    public NoticeDialog_ViewBinding(NoticeDialog target) {
        // The root is the window's decor view, which holds the layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public NoticeDialog_ViewBinding(NoticeDialog target, View source) {
        this.target = target;

        // Throws if either id is missing or has another view type.
        target.bodyTv = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'bodyTv'", TextView.class);
        target.knowBtn = Utils.findRequiredViewAsType(source, R.id.btn_know, "field 'knowBtn'", Button.class);
    }

    @Override
    public void unbind() {
        NoticeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bodyTv = null;
        target.knowBtn = null;
    }
}
