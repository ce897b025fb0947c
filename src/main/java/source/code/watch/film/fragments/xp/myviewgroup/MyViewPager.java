/*
 * A ViewPager that auto-advances its pages every 4 seconds and decides which touches it keeps.
 * Once a drag turns mostly horizontal, it stops its parent from intercepting. Vertical drags are
 * left to the parent, so MyLinearLayout can pull. setCanScroll, used by that layout, blocks paging
 * moves. Attaching starts the timer and detaching stops it, and setTimerScroll toggles it in
 * between.
 */
package source.code.watch.film.fragments.xp.myviewgroup;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import source.code.watch.film.fragments.xp.VPager;

/**
 * viewpager yq
 *  state 0 空闲 1滑动
 */

public class MyViewPager extends ViewPager {

    private GestureDetector gestureDetector = null;
    private boolean isCanScroll = true;
    private boolean isCanScrollMove = false;
    private int state = 0;
    private float startX = 0,startY = 0;
    private boolean isScroll = false;
    //空闲时 多久自己滑动一次
    private Handler handler = null;
    private int count = 0;
    private VPager vPager = null;
    private Runnable runnable = null;
    private int index = 0;
    //是否开启定时切换 yq
    private boolean isTimerScroll = false;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //横向滑动
        gestureDetector = new GestureDetector(context,new MyGestureDetector());
        //主线程
        handler = new Handler();
        //开始定时切换
        runnable = new Runnable() {
            @Override
            public void run() {
                // Advances only when a VPager is set, the state is idle (0) and there are at least
                // two pages. For example, page 2 of 3 gives ++index % 3 = 0 and wraps to the first
                // page.
                if (vPager != null && state == 0 && count > 1) {
                    index = getCurrentItem();
                    index = ++index % count;
                    vPager.setItemSelect(index);
                }
                // The runnable always reposts itself, so the loop runs until removeCallbacks is
                // called.
                handler.postDelayed(runnable,4000);
            }
        };
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVPager(VPager vPager) {
        this.vPager = vPager;
    }

    //接收点击事件 判断是否是左右滑动 如果不是让 父view 来接收 点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // At the press, the pager claims the gesture, so the parent cannot take it before
                // the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCanScroll) {
                    if (!isScroll) {
                        // A drag counts as paging only when the horizontal travel exceeds the
                        // vertical travel. A rightward drag on page 0 is left to the parent.
                        if (Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {
                            //在第一个时 不允许右滑动
                            if (!(getCurrentItem() == 0 && ev.getX() - startX > 0)) {
                                isScroll = true;
                            }
                        }
                    }
                    if (isScroll) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // Not yet horizontal, so the parent may intercept and handle vertical
                        // pulls and scrolls.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                isScroll = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                isScroll = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //是否可以滑动
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
        if (!isCanScroll) {
            setPressed(false);
        }
    }

    //设置定时切换 yq
    public void setTimerScroll(boolean isTimerScroll) {
        // Posts only on a change from off to on and removes only on a change from on to off, so
        // repeated calls never queue a second runnable.
        if (!this.isTimerScroll && isTimerScroll) {
            handler.postDelayed(runnable,4000);
        }
        if (this.isTimerScroll && !isTimerScroll) {
            handler.removeCallbacks(runnable);
        }
        this.isTimerScroll = isTimerScroll;
    }

    //return false 表示子会处理事件
    //子view 无 点击事件 则 父 接收事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean value = true;
        isCanScrollMove = true;
        //允许
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isCanScrollMove = isCanScroll;
                break;
        }
        // super is called so ViewPager keeps its own drag tracking, but its result is ignored. The
        // gesture detector decides instead.
        if (isCanScrollMove) {
            //按下时 执行
            super.onInterceptTouchEvent(event);
            //防止 up 时触发 onclink
            if (getState() != 1) {
                // The detector returns true only once onScroll sees a mostly horizontal step, so
                // taps and vertical moves go to the children. While the state is 1, value stays
                // true and every event is intercepted.
                value = gestureDetector.onTouchEvent(event);
            }
        } else {//子接受手势
            // Paging is blocked and this is a move, so children receive the event.
            value = false;
        }
        return value;
    }

    //return false 表示不处理事件 即无法滑屏
    //子 view 无点击事件 则 父view 才响应 此方法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isCanScrollMove = true;
        //允许
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isCanScrollMove = isCanScroll;
                break;
        }
        return isCanScrollMove ? super.onTouchEvent(event) : false;
    }

    //设置状态
    public void setState(int state) {
        this.state = state;
    }

    //获得状态
    public int getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the flag with the post, so a following setTimerScroll(true) does not post a second
        // runnable.
        handler.postDelayed(runnable,4000);
        isTimerScroll = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
        isTimerScroll = false;
    }

    //手势监听器
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean isScroll = false;
            // Compares the step sizes between two events: more horizontal than vertical means a
            // paging drag.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                isScroll = true;
            } else {
                isScroll = false;
            }
            return isScroll;
        }
    }
}
