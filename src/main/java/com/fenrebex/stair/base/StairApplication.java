/*
 * Process-wide setup: keeps the application context for static helpers such as toasts, initialises
 * the preference store and the utility library, then loads the saved login token into a static
 * field that request code reads.
 */
package com.fenrebex.stair.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.fenrebex.stair.utils.SPManager;

public class StairApplication extends Application {
    public static String token;
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Must run before the token read below.
        SPManager.init(this);
        Utils.init(this);
        token = SPManager.readString(SPManager.PERSON, SPManager.TOKEN);
    }
}
