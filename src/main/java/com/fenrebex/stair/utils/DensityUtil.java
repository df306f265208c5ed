/*
 * Converts between dp and pixels using the display density of the application context.
 */
package com.fenrebex.stair.utils;

import android.util.DisplayMetrics;

import com.fenrebex.stair.base.StairApplication;

public class DensityUtil {
    /**
     * 根据手机的分辨率将dp转成px(像素)
     */
    public static int dip2px(float dpValue) {
        final float scale = StairApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive input to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率将px(像素)转成dp
     */
    public static int px2dip(float pxValue) {
        final float scale = StairApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static float getScreenWidthDp() {
        DisplayMetrics dm = StairApplication.getContext().getResources().getDisplayMetrics();
        // The result is not rounded: 1080 px at density 2.75 gives about 392.7 dp.
        return dm.widthPixels / dm.density;
    }
}
