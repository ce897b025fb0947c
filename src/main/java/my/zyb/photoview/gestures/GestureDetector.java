package my.zyb.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势检测和监听
 *
 */
public interface GestureDetector {

    /**
     * 分析一个触摸事件
     *
     * @param ev
     * @return 该触摸触发手势
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * 检查是否有缩放正在进行
     *
     * @return
     */
    boolean isScaling();

    /**
     * 检查是否有拖动正在进行
     *
     * @return
     */
    boolean isDragging();

    /**
     * 设置手势监听器
     *
     * @param listener
     */
    void setOnGestureListener(OnGestureListener listener);

}
