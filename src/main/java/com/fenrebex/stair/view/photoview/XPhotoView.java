/*
 * ImageView that shows a bitmap scaled to fit inside the view with its aspect ratio kept and
 * centred; setImage sets that scale type on each call.
 */
package com.fenrebex.stair.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 全屏显示一张图片
 */
public class XPhotoView extends ImageView {

    public XPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }
}
