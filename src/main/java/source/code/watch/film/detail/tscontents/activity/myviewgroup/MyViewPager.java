/*
 * A ViewPager that decides for each touch event whether to take a gesture from its children, using
 * two flags set from outside and a GestureDetector that judges direction. While isScrolling is
 * set, every event is intercepted. Otherwise a move is refused whenever isChildScrolling is set,
 * and any other event is intercepted only when the detector reports a mainly horizontal scroll.
 * onTouchEvent applies the same child-scrolling veto before handing events to ViewPager.
 */
package source.code.watch.film.detail.tscontents.activity.myviewgroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import source.code.watch.film.detail.tscontents.activity.Detail;

public class MyViewPager extends ViewPager {
    private Detail detail = null;
    private GestureDetector gestureDetector = null;
    private boolean isScrolling = false;
    private boolean isChildScrolling = false;
    private boolean isCanScrollMove = false;
    private float startX = 0;//横向起始位置

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructing Context must be the Detail activity, or this cast throws
        // ClassCastException.
        detail = (Detail) context;
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public void setChildScrolling(boolean isChildScrolling) {
        this.isChildScrolling = isChildScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean bool = true;
        // Reset on every call, so only an ACTION_MOVE that arrives while a child is scrolling can
        // block interception; down and up events are never vetoed.
        isCanScrollMove = true;//是否可以移动
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (isChildScrolling) {//子视图滚动时禁止
                    isCanScrollMove = false;
                } else {
                    isCanScrollMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        if (isScrolling) {
            // Forwarded so ViewPager keeps tracking the gesture, but its answer is ignored and
            // true is returned.
            super.onInterceptTouchEvent(ev);
        } else if (isCanScrollMove) {
            super.onInterceptTouchEvent(ev);
            if (!isScrolling) {
                // The detector result decides. For a move with distanceX 12 and distanceY 5,
                // onScroll returns true and the pager takes over. With 3 and 9 it returns false
                // and the child keeps the gesture.
                bool = gestureDetector.onTouchEvent(ev);
            }
        } else {
            bool = false;
        }
        return bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean bool = false;
        isCanScrollMove = true;//是否可以移动
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (isChildScrolling) {//其他操作时禁止
                    isCanScrollMove = false;
                } else {
                    isCanScrollMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        if (isCanScrollMove) {
            bool = super.onTouchEvent(ev);
        } else {
            bool = false;
        }
        return bool;
    }
    private float vx = 0;
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Horizontal wins only when it is strictly larger; equal distances count as vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            vx = velocityX;
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
