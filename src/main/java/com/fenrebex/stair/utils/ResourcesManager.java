/*
 * Reads strings, arrays, dimensions, drawables and colours from the resources of the application
 * context, and builds ripple backgrounds.
 */
package com.fenrebex.stair.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.StairApplication;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class ResourcesManager {
    public static final String getString(int id) {
        return StairApplication.getContext().getString(id);
    }

    public static final String[] getArray(int id) {
        return StairApplication.getContext().getResources().getStringArray(id);
    }

    public static final int[] getIntArray(int id) {
        return StairApplication.getContext().getResources().getIntArray(id);
    }

    public static final int getDimen(int id) {
        // Returns a pixel size, converted from the dimension's unit using the display metrics.
        return StairApplication.getContext().getResources().getDimensionPixelSize(id);
    }

    public static final Drawable getDrawable(int id) {
        return StairApplication.getContext().getResources().getDrawable(id);
    }

    public static final int getColor(int id) {
        return StairApplication.getContext().getResources().getColor(id);
    }

    public static final Drawable getRipple(int id, int mask) {
        // On API 21 and later, the result is a RippleDrawable with the gray colour, drawable id as
        // its content and drawable mask limiting the ripple; older versions get the plain
        // drawable, and mask is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            return new RippleDrawable(ColorStateList.valueOf(StairApplication.getContext().getResources().getColor(R.color.gray)),
                    StairApplication.getContext().getResources().getDrawable(id), StairApplication.getContext().getResources().getDrawable(mask));
        }
        return StairApplication.getContext().getResources().getDrawable(id);
    }
}
