/*
 * Callbacks receiving drag deltas, fling start point and velocity, and scale factor with focus
 * point.
 */
package my.zyb.photoview.gestures;

/**
 * 手势监听器
 *
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
