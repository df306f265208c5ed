/*
 * ImageView subtype that only forwards the three standard view constructors to AppCompatImageView.
 * ImageLoad has overloads that take it as a distinct type.
 */
package com.fenrebex.stair.utils.glide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 封装 ImageView
 * 用于加载特殊样式图片 如 圆形图片
 */
public class LhcImageView extends AppCompatImageView {
    public LhcImageView(Context context) {
        super(context);
    }

    public LhcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LhcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
