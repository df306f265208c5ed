/*
 * Holds a callback interface that an XPhotoView notifies when image loading starts and finishes.
 */
package com.fenrebex.stair.view.photoview;

public class XPhotoViewListener {
    public interface OnXPhotoLoadListener {
        /**
         * 开始加载
         */
        void onImageLoadStart(XPhotoView photoView);

        /**
         * 加载完成
         */
        void onImageLoaded(XPhotoView photoView);
    }
}
