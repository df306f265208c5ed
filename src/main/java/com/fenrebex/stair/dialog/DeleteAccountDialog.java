/*
 * Shows a confirmation dialog for deleting an account, which needs the user to tick an agreement
 * image before confirming. Tapping the image toggles isAgree and swaps its drawable. The confirm
 * button shows a toast while isAgree is false; otherwise it calls the listener registered with
 * setOnDeleteAccountListener, which must be set before a confirmed tap. Cancel dismisses the
 * dialog.
 */
package com.fenrebex.stair.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrebex.stair.R;

public class DeleteAccountDialog extends AlertDialog {

    private final Context mContext;


    public DeleteAccountDialog(Context context) {
        super(context);
        mContext = context;
    }

    private ImageView deleteAccountImg;
    private TextView deleteAccountCancel, deleteAccountSure;

    private OnDeleteAccountListener deleteAccountListener;

    /**
     * Starts false for each new dialog, so confirming needs an explicit tick.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_account);

        deleteAccountImg = findViewById(R.id.delete_account_img);
        deleteAccountCancel = findViewById(R.id.delete_account_cancel);
        deleteAccountSure = findViewById(R.id.delete_account_sure);

        deleteAccountImg.setOnClickListener(v -> {
            if (!isAgree) {
                deleteAccountImg.setImageResource(R.drawable.ic_log_off_agree);
                isAgree = true;
            } else {
                deleteAccountImg.setImageResource(R.drawable.ic_log_off_unagree);
                isAgree = false;
            }
        });

        deleteAccountCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        deleteAccountSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(mContext, "请阅读并同意", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays open here; closing it is left to the listener.
                    deleteAccountListener.onSure();
                }
            }
        });
    }

    public void setOnDeleteAccountListener(OnDeleteAccountListener deleteAccountListener) {
        this.deleteAccountListener = deleteAccountListener;
    }

    /**
     * Callback run on each confirm tap made after agreement; it takes no arguments.
     */
    public interface OnDeleteAccountListener {
        void onSure();
    }

}
