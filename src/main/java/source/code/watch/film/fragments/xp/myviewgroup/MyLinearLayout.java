/*
 * Wraps the scrolling content in a pull-to-refresh and pull-to-load container. dispatchTouchEvent
 * watches every gesture after the children see it. When the scroll view is at its top or bottom
 * and the gesture is mostly vertical, it shifts its own content by half the finger travel. On
 * release or cancel, restore either springs back or holds a header or footer offset and calls XP
 * to refresh or load. While held, scrolling of the scroll view and pager stays locked until
 * getHttpOk animates back. setScrollView, setTextView and setMyViewPager must be called before
 * touches arrive.
 */
package source.code.watch.film.fragments.xp.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.xp.XP;
import source.code.watch.film.hub.Frame;

/**
 * MyLinearLayout 是 scroll 的子布局
 */

public class MyLinearLayout extends LinearLayout {

    private Frame frame = null;
    private XP xp = null;
    private GestureDetector gestureDetector = null;
    private MyScrollView myScrollView = null;
    private TextView loading = null;
    private MyViewPager myViewPager = null;

    private View childView = null;
    private ZYBDP2PX zybdp2PX = null;

    /**
     * neTop is positive while pulling down and neBottom is negative while pulling up. Both are
     * half the finger travel since the pull began.
     */
    private int neTop = 0;//下拉的距离
    private int neBottom = 0;//上拉的距离
    private boolean isUp = false;//是否正在下拉
    private boolean isDown = false;//是否正在上拉
    private float startY;//记录按下位置Y
    /**
     * endScrollY holds the resting offset in startScroll's sign convention, so getHttpOk can
     * animate back from it.
     */
    private int endScrollY = 0;//当正在刷线的是时候 记录位移
    private int refreshHeight = 0;//刷新出来高度
    private int loadHeight = 0;//加载出来高度
    private boolean isrefresh = false;//是否正在刷新
    private boolean isload = false;//是否正在加载
    private boolean isSingleDown = false;//子View 是否在点击
    private boolean isMove = false;//子View 移动是否上下

    private Scroller scroller = null;

    private MyLog myLog = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflating context must be the Frame activity, and it must already hold the XP
        // fragment, because both are read here.
        frame = (Frame) context;
        xp = frame.getXp();
        gestureDetector = new GestureDetector(context,new MyGestureDetector());
        zybdp2PX = new ZYBDP2PX(frame);
        // Thresholds in pixels: a pull-down of at least 62dp refreshes, and a pull-up of at least
        // 41dp loads.
        refreshHeight = zybdp2PX.dp2px(62.0F);
        loadHeight = zybdp2PX.dp2px(41.0F);
        scroller = new Scroller(context);
        myLog = new MyLog();
    }

    public void setScrollView(MyScrollView myScrollView) {
        this.myScrollView = myScrollView;
        // The first child is cached here, so the scroll view must already contain its child when
        // this is called.
        childView = myScrollView.getChildAt(0);
    }

    public void setTextView(TextView textView) {
        this.loading = textView;
    }

    public void setMyViewPager(MyViewPager myViewPager) {
        this.myViewPager = myViewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so children still receive every event. Returning true keeps the whole
        // gesture flowing to this layout.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        //手势监听
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                myLog.e("action","down");
                // Each new press clears any pull left over from the previous gesture.
                startY = ev.getY();
                //是否开始正在滑动
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
                break;
            case MotionEvent.ACTION_UP:
                myLog.e("action","up");
                scrollOver();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pulling is ignored during a refresh or load, after a tap, or until the gesture detector
                // has seen a mostly vertical scroll.
                if (!isrefresh && !isload && !isSingleDown && isMove) {
                    // e is the raw finger travel since the press. It is positive for a downward
                    // drag, and its sign picks the pull direction.
                    int e = (int) (ev.getY() - startY);
                    if (isCanPullDown() && e > 0) {
                        frame.setChildScrolling(true);
                        myScrollView.setCanScroll(false);
                        myViewPager.setCanScroll(false);
                        if (!isUp) {
                            // On the first move of a pull, the anchor is reset to the current
                            // finger position, so the offset starts from zero instead of jumping.
                            startY = ev.getY();
                        }
                        isUp = true;
                        // Damped offset example: a finger 150px below the anchor gives neTop 75,
                        // and scrollTo(0,-75) moves the content 75px down.
                        neTop = (int) (ev.getY() - startY) / 2;
                        neBottom = 0;
                        //滑动距离
                        scrollTo(0,-neTop);
                    } else if (isCanPullUp() && e < 0) {
                        frame.setChildScrolling(true);
                        myScrollView.setCanScroll(false);
                        myViewPager.setCanScroll(false);
                        if (!isDown) {
                            startY = ev.getY();
                        }
                        isDown = true;
                        neBottom = (int) (ev.getY() - startY) / 2;
                        neTop = 0;
                        // The prompt switches to the release-to-load text once the footer is fully
                        // revealed, for example neBottom -90 against a loadHeight of 82px.
                        if (neBottom <= -loadHeight) {
                            loading.setText("松开加载...");
                        } else {
                            loading.setText("上拉加载...");
                        }
                        //滑动距离
                        scrollTo(0,-neBottom);
                    } else {
                        // When the gesture reverses or leaves the edge, the offset resets and the
                        // scroll view and pager are unlocked again.
                        isDown = false;
                        isUp = false;
                        neTop = 0;
                        neBottom = 0;
                        //滑动距离
                        scrollTo(0,0);
                        myScrollView.setCanScroll(true);
                        myViewPager.setCanScroll(true);
                    }
                    myLog.e("actions",neTop + ";" + startY + ";" + e + ";" + isUp);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                myLog.e("action","cancel");
                scrollOver();
                break;
        }
        return true;//防止 up 时触发子 onClick isMove()
    }

    //是否可以下拉
    private boolean isCanPullDown() {
        myLog.e("adadadad1",(myScrollView.getScrollY() == 0) + "");
        // Pull-down is allowed only at the very top of the scroll view and while the pager state
        // is not 1.
        return myScrollView.getScrollY() == 0 && myViewPager.getState() != 1;
    }

    //是否可以上拉
    private boolean isCanPullUp() {
        myLog.e("adadadad2",(childView.getHeight() - myScrollView.getHeight() <= myScrollView.getScrollY()) + "");
        // Pull-up is allowed at the bottom. For example, with a child 2000px tall in an 800px
        // view, scrollY must be at least 1200, and the pager state must not be 1.
        return childView.getHeight() - myScrollView.getHeight() <= myScrollView.getScrollY() && myViewPager.getState() != 1;
    }

    //scroll 松开
    private void scrollOver() {
        // Clears the tap and vertical-move latches for the next gesture before settling any pull.
        isSingleDown = false;
        isMove = false;
        frame.setChildScrolling(false);
        restore();
    }

    //第一次刷新
    public void firstRefresh() {
        // Starts a refresh without a gesture by animating the header from 0 to refreshHeight. It
        // locks scrolling and asks XP for fresh data.
        isrefresh = true;
        isload = false;
        neTop = 0;
        neBottom = 0;
        //移动距离
        startScroll(0,refreshHeight);
        endScrollY = refreshHeight;
        myScrollView.setCanScroll(false);
        myViewPager.setCanScroll(false);
        xp.getXPRefresh();
    }

    //http 返回
    public void getHttpOk() {
        // Must follow every refresh or load started here. It animates from the held offset back to
        // 0, clears both busy flags and unlocks scrolling.
        neTop = 0;
        neBottom = 0;
        //移动距离
        startScroll(endScrollY,0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        myScrollView.setCanScroll(true);
        myViewPager.setCanScroll(true);
        loading.setText("上拉加载...");
    }

    //恢复
    public void restore() {
        isUp = false;
        isDown = false;
        // A pull is only acted on when the opposite operation is not already running.
        if (neTop != 0 && !isload) {//手势动作抬起是下拉
            // For example, with refreshHeight at 124px, a release at neTop 130 holds the header at
            // 124 and refreshes, while neTop 80 springs back to 0.
            if (neTop >= refreshHeight) {
                myScrollView.setCanScroll(false);
                myViewPager.setCanScroll(false);
                isrefresh = true;
                //移动距离
                startScroll(neTop,refreshHeight);
                endScrollY = refreshHeight;
                xp.getXPRefresh();
            } else {
                isrefresh = false;
                //移动距离
                startScroll(neTop,0);
                endScrollY = 0;
                myScrollView.setCanScroll(true);
                myViewPager.setCanScroll(true);
            }
        } else if (neBottom != 0 && !isrefresh) {
            // neBottom is negative, so a pull at or past -loadHeight holds the footer open and
            // starts a load. A shorter pull springs back.
            if (neBottom <= -loadHeight) {
                myScrollView.setCanScroll(false);
                myViewPager.setCanScroll(false);
                loading.setText("正在加载...");
                isload = true;
                //移动距离
                startScroll(neBottom,-loadHeight);
                endScrollY = -loadHeight;
                xp.getXPLoad();
            } else {
                isload = false;
                //移动距离
                startScroll(neBottom,0);
                endScrollY = 0;
                myScrollView.setCanScroll(true);
                myViewPager.setCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom",endScrollY + neTop + ";" + endScrollY + neBottom);
    }

    //动画起点
    public void startScroll(int start,int end) {
        smoothScrollBy(start,end);
    }

    //动画
    public void smoothScrollBy(int start,int end) {
        // The scroller runs from scrollY -start to -start + (start - end) = -end over 120 ms. For
        // example, startScroll(0,124) moves from 0 to -124 and reveals the header.
        scroller.startScroll(0,-start,0,start - end,120);
        invalidate();
    }

    //滑动动画
    @Override
    public void computeScroll() {
        // Standard Scroller loop: each frame applies the current offset and invalidates until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0,scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    //手势监听器
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{

        //父接收子的 onSingeTapUp 事件
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Marks a tap so that ACTION_MOVE handling ignores pulls until scrollOver clears it.
            isSingleDown = true;
            return true;
        }

        //父接收子是否上下滑动
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Latches once the first scroll step is more vertical than horizontal. Only then does
            // ACTION_MOVE start pulling.
            if (!isMove && Math.abs(distanceX) < Math.abs(distanceY)) {
                isMove = true;
            }
            return true;
        }
    }
}
