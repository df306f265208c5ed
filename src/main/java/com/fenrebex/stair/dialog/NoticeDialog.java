/*
 * Shows a dialog with a caller-supplied body text and one button that dismisses it. The body is
 * kept from the constructor and set in onCreate after ButterKnife.bind has assigned the views from
 * dialog_notice.
 */
package com.fenrebex.stair.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;

public class NoticeDialog extends AlertDialog {

    /**
     * Package-private so the binding class can assign it.
     */
    @BindView(R.id.tv_body)
    TextView bodyTv;

    @BindView(R.id.btn_know)
    Button knowBtn;

    Context mContext;

    String body;

    public NoticeDialog(Context context, String body) {
        super(context);
        this.mContext = context;
        this.body = body;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        ButterKnife.bind(this);
        bodyTv.setText(body);
        knowBtn.setOnClickListener(v -> {
            dismiss();
        });
    }

}
