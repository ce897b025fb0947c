/*
 * Switches pages with horizontal swipes, but stands aside while an inner child is scrolling.
 * Outside code drives two flags through the setters: isChildScrolling makes moves pass to
 * children, and isScrolling makes the pager claim every event. When neither flag is set, a
 * GestureDetector decides whether the gesture is horizontal enough to take over.
 * onInterceptTouchEvent and onTouchEvent read the child flag in the same way, so each move goes
 * either to the children or to the pager.
 */
package source.code.watch.film.detail.atcontents.activity.myviewgroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import source.code.watch.film.detail.atcontents.activity.Detail;

public class MyViewPager extends ViewPager {
    private Detail detail = null;
    private GestureDetector gestureDetector = null;
    private boolean isScrolling = false;
    private boolean isChildScrolling = false;
    private boolean isCanScrollMove = false;
    private float startX = 0;
    private float flingVelocityX = 0;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detail = (Detail)context;
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setScrolling(boolean b) {
        isScrolling = b;
    }

    public void setChildScrolling(boolean b){
        isChildScrolling = b;
    }

    /**
     * Every action starts with isCanScrollMove true, so only a move made while a child is
     * scrolling can turn it off.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        boolean b = true;
        isCanScrollMove = true;
        switch (arg0.getAction()){
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if(isChildScrolling)
                    isCanScrollMove = false;
                else
                    isCanScrollMove = true;
                break;
        };
        // Super is still called in every branch that may intercept, so ViewPager keeps its own
        // drag tracking up to date even when the return value is decided here.
        if (isScrolling) {
            super.onInterceptTouchEvent(arg0);
        } else if (isCanScrollMove) {
            super.onInterceptTouchEvent(arg0);
            // Interception is left to the detector, whose listener accepts a move only when it is
            // mostly horizontal.
            if (!isScrolling)
                b = gestureDetector.onTouchEvent(arg0);
        } else {
            // A move made while a child is scrolling is handed to that child instead of being
            // intercepted.
            b = false;
        }

        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        boolean b=false;
        isCanScrollMove = true;
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if(isChildScrolling)
                    isCanScrollMove = false;
                else
                    isCanScrollMove = true;
                break;
        };
        // When this is false the event is reported as unhandled, so the pager does not move while
        // a child is scrolling.
        if(isCanScrollMove)
            b = super.onTouchEvent(motionEvent);
        return b;
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Horizontal movement must be larger than vertical movement. For example, a step of dx
            // 12 and dy 5 is accepted, while dx 3 and dy 9 is left for vertical scrolling.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flingVelocityX = velocityX;
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
