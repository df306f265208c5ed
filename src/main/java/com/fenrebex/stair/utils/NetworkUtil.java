/*
 * Gates a network request: when connected, it shows a loading dialog for a non-empty msg and
 * returns true; otherwise it toasts check_network and returns false.
 */
package com.fenrebex.stair.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrebex.stair.R;

public class NetworkUtil {
    public static boolean preHandleRequest(Context context, String msg) {
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(msg))
                DialogUtil.showLoadingDialog(context, msg);
            return true;
        }
        ToastUtils.showShort(ResourcesManager.getString(R.string.check_network));
        return false;
    }
}
