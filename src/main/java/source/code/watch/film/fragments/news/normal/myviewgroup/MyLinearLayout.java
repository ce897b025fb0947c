/*
 * Turns vertical drags into pull-to-refresh at the top and pull-to-load at the bottom by scrolling
 * itself. dispatchTouchEvent hands each event to the children and to a GestureDetector, whose
 * listener marks vertical drags and taps. On ACTION_MOVE it asks news whether the list sits at an
 * edge and offsets the content by half the finger travel. On release, restore either snaps back or
 * holds at refreshHeight or loadHeight and calls news.getNewsRefresh or news.getNewsLoad.
 * getHttpOk must follow that request, or isrefresh and isload keep blocking pulls. The context
 * must be a Frame, and setTextView must come before any bottom pull.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.news.normal.News;
import source.code.watch.film.hub.Frame;

public class MyLinearLayout extends LinearLayout {

    private Frame frame = null;

    private News news = null;

    private GestureDetector gestureDetector = null; // 手势

    private TextView loading = null;

    private ZYBDP2PX zybdp2PX = null;

    /**
     * neTop is positive while pulling down and neBottom is negative while pulling up. At most one
     * of them is nonzero at a time, and restore reads them to choose where the content comes to
     * rest.
     */
    private int neTop = 0; // 拉动的位置

    private int neBottom = 0; // 拉动的位置

    private float startY; // 开始的位置

    private boolean isUp = false;

    private boolean isDown = false;

    /**
     * Holds the last target given to startScroll (refreshHeight, -loadHeight or 0), so getHttpOk
     * can animate back from that resting position.
     */
    private int endScrollY = 0;

    private int refreshHeight = 0; // 刷新的位置

    private int loadHeight = 0; // 加载的位置

    /**
     * isrefresh and isload are set while a refresh or load request is pending. Either one stops
     * ACTION_MOVE from moving the content.
     */
    private boolean isrefresh = false;

    private boolean isload = false;

    private boolean isSingleDown = false; // 是单击事件

    private boolean isMove = false;

    private Scroller scroller = null;

    private MyLog myLog = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        frame = (Frame) context;
        news = frame.getNews();
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        zybdp2PX = new ZYBDP2PX(frame);
        refreshHeight = zybdp2PX.dp2px(62f);
        loadHeight = zybdp2PX.dp2px(40f);
        scroller = new Scroller(context);
        myLog = new MyLog();
    }

    public void setTextView(TextView view) {
        loading = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get every event first, so taps and list scrolling still work. Returning true at
        // the end keeps this view receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        int actions = ev.getAction();
        gestureDetector.onTouchEvent(ev);
        switch (actions) {
        case MotionEvent.ACTION_DOWN:
            myLog.e("action", "down");
            startY = ev.getY(); // 按下时的点
            // Resetting the offsets and direction flags here means a new touch never inherits the
            // previous pull.
            neTop = 0;
            neBottom = 0;
            isUp = false;
            isDown = false;
            break;
        case MotionEvent.ACTION_UP:
            myLog.e("action", "up");
            scrollOver();
            break;
        case MotionEvent.ACTION_MOVE:
            if (!isload && !isrefresh && !isSingleDown && isMove) {
                // Total finger travel since startY; its sign picks the pull direction.
                int actions2 = (int) (ev.getY() - startY);
                if (isCanPullDown() && actions2 > 0) {
                    frame.setChildScrolling(true);
                    news.setRecyclerViewCanScroll(false);

                    // On the first move frame of a pull, startY is reset so the offset counts from
                    // where the list reached its edge, not from the touch-down point.
                    if (!isUp) {
                        startY = ev.getY();
                    }
                    isUp = true;
                    // Example: a finger 201 px below startY gives (int) 201 / 2 = 100, and
                    // scrollTo(0, -100) shifts the content 100 px down to reveal the header.
                    neTop = (int) (ev.getY() - startY) / 2;
                    neBottom = 0;
                    scrollTo(0, -neTop);
                } else if (isCanPullUp() && actions2 < 0) {
                    frame.setChildScrolling(true);
                    news.setRecyclerViewCanScroll(false);

                    if (!isDown) {
                        startY = ev.getY();
                    }
                    isDown = true;
                    neBottom = (int) (ev.getY() - startY) / 2;
                    neTop = 0;
                    // The prompt text changes once the pull passes loadHeight, the same threshold
                    // restore uses to start a load.
                    if (neBottom <= -loadHeight) {
                        loading.setText("松开加载...");
                    } else {
                        loading.setText("上拉加载...");
                    }
                    scrollTo(0, -neBottom);
                } else {
                    // Neither edge pull applies, so any offset is dropped at once and the list
                    // gets its scrolling back.
                    isDown = false;
                    isUp = false;
                    neTop = 0;
                    neBottom = 0;
                    scrollTo(0, 0);
                    news.setRecyclerViewCanScroll(true);
                }
                myLog.e("actions", neTop + ";" + startY + ";" + actions2 + ";" + isUp);
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            myLog.e("action", "cancel");
            scrollOver();
            break;
        }
        return true;
    }

    /**
     * 判断是否可以下拉,加载列表头
     * 
     * @return
     */
    private boolean isCanPullDown() {
        return news.isCanPullDown();
    }

    /**
     * 判断是否可以上拉,加载列表尾
     * 
     * @return
     */
    private boolean isCanPullUp() {
        return news.isCanPullUp();
    }

    /**
     * 拉动结束,不再拉动
     */
    private void scrollOver() {
        isSingleDown = false;
        isMove = false;
        // Clearing isSingleDown and isMove means the next touch needs a fresh vertical scroll
        // before it can pull.
        frame.setChildScrolling(false);
        this.restore();
    }

    /**
     * 刷新
     */
    public void firstRefresh() {
        // Starts a refresh without a drag. The content animates from 0 to a resting scroll of
        // -refreshHeight, and the list stays locked until getHttpOk.
        isrefresh = true;
        isload = false;
        neTop = 0;
        neBottom = 0;
        startScroll(0, refreshHeight);
        endScrollY = refreshHeight;
        news.setRecyclerViewCanScroll(false);
        news.getNewsRefresh();
    }

    public void getHttpOk() {
        neTop = 0;
        neBottom = 0;
        // Animates from the resting position stored in endScrollY back to scroll 0.
        startScroll(endScrollY, 0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        news.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }

    /**
     * 下拉刷新,恢复
     */
    public void restore() {
        isUp = false;
        isDown = false;
        // The !isload and !isrefresh checks keep a release at one edge from starting its request
        // while the other request is pending. Example: with refreshHeight 80 px, a release at
        // neTop 100 animates from scroll -100 to -80 and holds there; a release at neTop 50
        // animates back to 0.
        if (neTop != 0 && !isload) {
            if (neTop >= refreshHeight) {
                news.setRecyclerViewCanScroll(false);
                isrefresh = true;
                startScroll(neTop, refreshHeight);
                endScrollY = refreshHeight;
                news.getNewsRefresh();
            } else {
                isrefresh = false;
                startScroll(neTop, 0);
                endScrollY = 0;
                news.setRecyclerViewCanScroll(true);
            }
        } else if (neBottom != 0 && !isrefresh) {
            // neBottom is negative, so a pull of at least loadHeight starts a load. The content
            // then rests at scroll loadHeight, keeping the footer visible.
            if (neBottom <= -loadHeight) {
                news.setRecyclerViewCanScroll(false);
                loading.setText("正在加载...");
                isload = true;
                startScroll(neBottom, -loadHeight);
                endScrollY = -loadHeight;
                news.getNewsLoad();
            } else {
                isload = false;
                startScroll(neBottom, 0);
                endScrollY = 0;
                news.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom", endScrollY + neTop + ";" + endScrollY + neBottom);
        myLog.e("neTop&neBottom", isrefresh + ";" + isload);
    }

    /**
     * Start to scroll view.
     * 
     * @param from
     * @param to
     */
    public void startScroll(int from, int to) {
        // The Scroller starts at scroll Y -from and moves by from - to, so it always ends at -to.
        // For example, from 100 to 80 runs from -100 to -80 over 120 ms.
        smoothScrollBy(from, to);
    }

    /**
     * 调用此方法滚动到目标位置
     * 
     * @param dy
     */
    public void smoothScrollBy(int neTop, int dy) {
        // 设置mScroller的滚动偏移量
        scroller.startScroll(0, -neTop, 0, neTop - dy, 120);
        invalidate();// 这里必须调用invalidate()才能保证mScroller会被调用，否则不一定会刷新界面，看不到滚动效果
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw while the Scroller is active. It applies the Scroller's current Y
        // and invalidates again until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap marks the gesture so ACTION_MOVE ignores it until scrollOver clears the flag
            // on release.
            isSingleDown = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isMove) {
                // isMove is set only when a scroll step moves more vertically than horizontally,
                // and it stays set until release, so sideways swipes never start a pull.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    isMove = true;
                }
            }
            return true;
        }
    }
}
