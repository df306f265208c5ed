/*
 * Holds two callback interfaces through which a photo view reports gestures. One carries single
 * and double taps; the other carries drag, pinch scale, scale-to, scale end and fling. Each passes
 * touch points and velocities as floats, except scaleTo, which takes integer coordinates.
 */
package com.fenrebex.stair.view.photoview;

public class PhotoViewInterface {


    /**
     * Both tap callbacks report the touch point; a double tap also passes the scale in effect at
     * that moment.
     */
    public interface ISimpleGestureInterface {

        /**
         * 单击手势
         */
        void onSingleTap(float x, float y);


        /**
         * 双击手势，变化缩放系数
         */
        void onDoubleTap(float x, float y, float currentScaleFactor);

    }


    public interface IMoveGestureInterface {
        /**
         * 平移，点图片平移
         *
         * @param dx       x轴移动像素值，向上拉为正
         * @param dy       y轴移动像素值，向左拉为正
         * @return 当前视图是否消化此次滑动手势 0 不处理 1处理
         **/
        int onDrag(float dx, float dy);


        /**
         * 缩放，用于双指缩放
         */
        void onScale(float scaleFactor, float notMatchViewFocusPivotX, float notMatchViewFocusPivotY);


        /**
         * 缩放
         */
        void scaleTo(int x, int y, float scaleTo);

        /**
         * 松开缩放，惯性缩放
         */
        void onScaleEnd(float finalScale, float matchViewFocalX, float matchViewFocalY);

        /**
         * 滑动，需要借助松开手前的滑动速度
         *
         * @param fingFocusX 快速滑动时最后一个触屏事件的焦点x
         */
        void onFling(float fingFocusX, float fingFocusY, float velocityX, float velocityY);
    }



}
