/*
 * Opens the system settings page for this app's notifications, picking the intent by platform
 * level.
 */
package com.fenrebex.stair.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class SystemUtil {
    /**
     * 打开本应用的通知设置
     */
    public static void openNotificationSettingsForApp(Context context) {
        Intent intent = new Intent();
        // API 26 and up has a notification page keyed by the package extra; older levels fall back
        // to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }
}
