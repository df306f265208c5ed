/*
 * Shows a dialog with a caller-supplied title and body, plus one button that closes it. The texts
 * are held from the constructor and set in onCreate only after ButterKnife.bind has filled the
 * view fields from dialog_illustration.
 */
package com.fenrebex.stair.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;

/**
 * 提示对话框
 */

public class IllustrationDialog extends Dialog {

    /**
     * These fields are package-private so the binding class in this package can assign them.
     */
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_body)
    TextView bodyTv;
    @BindView(R.id.tv_know)
    TextView knowTv;

    Context mContext;

    String title;
    String body;

    public IllustrationDialog(Context context, String title, String body) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.body = body;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_illustration);
        ButterKnife.bind(this);
        titleTv.setText(title);
        bodyTv.setText(body);
        knowTv.setOnClickListener(v -> {
            dismiss();
        });
    }

}
