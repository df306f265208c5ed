/*
 * Shows and hides one shared, non-cancellable loading dialog with a message; showing a new one
 * first dismisses any dialog that is still visible.
 */
package com.fenrebex.stair.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenrebex.stair.R;

public class DialogUtil {
    /**
     * Holds the latest dialog; dismissLoadingDialog acts on this one only.
     */
    private static AlertDialog alertDialog;

    /**
     * 显示Loading等待View
     *
     * @param msg 显示的信息
     */
    public static void showLoadingDialog(Context context, String msg) {
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        // Consuming the search and back keys, together with the non-cancellable settings, leaves
        // closing the dialog to dismissLoadingDialog.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {// 禁用搜索
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// 禁用返回
                        return true;
                    }
                    return false;
                }
        );
        alertDialog.show();
        alertDialog.setContentView(R.layout.loading_alert);
        // tv_tips lives in loading_alert, so this lookup must follow setContentView or it finds
        // nothing.
        TextView tvTips = alertDialog.findViewById(R.id.tv_tips);
        tvTips.setText(msg);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public static void dismissLoadingDialog() {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
