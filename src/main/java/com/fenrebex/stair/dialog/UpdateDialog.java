package com.fenrebex.stair.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;

/**
 * 更新提示
 */

public class UpdateDialog extends AlertDialog {
    @BindView(R.id.tv_version)
    TextView versionTv;
    @BindView(R.id.tv_body)
    TextView bodyTv;
    @BindView(R.id.update_btn)
    Button updateBtn;
    @BindView(R.id.cancel_button)
    TextView cancelBtn;
    private String body, version;
    private Context mContext;

    public UpdateDialog(Context context, String body, String version) {
        super(context);
        this.body = body;
        this.version = version;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);

        versionTv.setText(version);
        // The body is parsed as HTML, so tags in the server text are rendered as formatting rather
        // than shown literally.
        bodyTv.setText(Html.fromHtml(body));

        updateBtn.setOnClickListener(v -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.no_market));
            }
        });
        cancelBtn.setOnClickListener(v -> dismiss());
    }
}
