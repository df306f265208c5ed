/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.fenrebex.stair.utils;

import android.widget.Toast;

import com.fenrebex.stair.base.StairApplication;

public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(StairApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
