/*
 * Geometry helper that scales a rectangle about the origin, multiplying every edge by one factor.
 */
package com.fenrebex.stair.view.photoview;

import android.graphics.Rect;
import android.graphics.RectF;

public class Utils {

    /**
     * @description 将Rect对象进行缩放，返回一个 new RectF对象
     **/
    public static RectF rectMulti(Rect rect, float multi) {
        // The Rect is first copied into a new RectF, so the input is left unchanged.
        return rectMulti(new RectF(rect), multi);
    }

    /**
     *@description 将RectF对象进行缩放，返回一个 new RectF对象
     **/
    public static RectF rectMulti(RectF rect, float multi) {
        // Right and bottom are left and top plus the scaled width and height. For example,
        // (10,20,30,60) times 2 gives (20,40,60,120).
        return new RectF(rect.left * multi, rect.top * multi, rect.left * multi + rect.width() * multi, rect.top * multi + rect.height() * multi);
    }


}
