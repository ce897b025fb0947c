/*
 * Pull-to-refresh and pull-to-load container for the news detail list. It sees every touch passing
 * through it. When the hosting NewsDeepRead reports the list is at an edge, it shifts its own
 * scroll position by half the finger's vertical travel. On release it either settles at a header
 * or footer height and asks the host for data, or springs back to zero, animating through a
 * Scroller driven by computeScroll. While a pull or request is active it tells the host to stop
 * the list scrolling. getHttpOk must follow each request to release the offset.
 */
package source.code.watch.film.fragments.news.deepread.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.news.deepread.NewsDeepRead;

// 新闻详细列表下拉刷新加载ViewGroup
public class MyLinearLayout extends LinearLayout {
    /**
     * The constructor casts its context to this type, so the view can only be inflated inside a
     * NewsDeepRead; it supplies the edge checks, the list scroll switch and the data requests.
     */
    private NewsDeepRead newsDeepRead = null;
    private GestureDetector gestureDetector = null;
    /**
     * Footer label whose text follows the pull-up distance; it is used without a null check, so
     * setTextView must be called before any pull-up or getHttpOk.
     */
    private TextView loading = null;

    private ZYBDP2PX zybdp2PX = null;

    // 滑动距离
    private float startY;
    /**
     * Current pull offsets, each half the finger travel since the pull began: neTop is positive
     * while pulling down, neBottom negative while pulling up, and at most one is non-zero.
     */
    private int neTop = 0;
    private int neBottom = 0;
    /**
     * Set once a downward (isUp) or upward (isDown) pull has started in this gesture, so startY is
     * re-anchored only on the first qualifying move.
     */
    private boolean isUp = false;
    private boolean isDown = false;

    // 刷新控件占用的空间,自动滚动到的位置
    private int endScrollY = 0;
    /**
     * Pixel thresholds (62 dp and 40 dp) a pull must reach to trigger refresh or load; they are
     * also the resting offsets while the request runs.
     */
    private int refreshHeight = 0;
    private int loadHeight = 0;
    // 是否正在刷新或者加载
    private boolean isrefresh = false;
    private boolean isload = false;
    // 是否只是简单的点一下
    private boolean isSingleDown = false;
    /**
     * Set by the gesture listener once a scroll step is more vertical than horizontal; move events
     * do nothing until then.
     */
    private boolean isMove = false;

    private Scroller scroller = null;

    private MyLog myLog = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        newsDeepRead = ((NewsDeepRead) context);
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        zybdp2PX = new ZYBDP2PX(newsDeepRead);
        refreshHeight = zybdp2PX.dp2px(62);
        loadHeight = zybdp2PX.dp2px(40);

        scroller = new Scroller(context);

        myLog = new MyLog();
    }

    public void setTextView(TextView textView) {
        loading = textView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first so the list still receives taps and scrolls; returning true
        // afterwards keeps this view in the whole gesture.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        // Fed before the switch so onSingleTapUp and onScroll have updated their flags by the time
        // this event is handled.
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_UP:
                myLog.e("action", "up");
                scrollOver();
                break;
            case MotionEvent.ACTION_CANCEL:
                myLog.e("action", "cancel");
                scrollOver();
                break;
            case MotionEvent.ACTION_DOWN:
                myLog.e("action", "down");
                startY = ev.getY();
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
                break;
            // 在down之后判断是否是只点了一下,如果是,则不能立即滑动出来
            case MotionEvent.ACTION_MOVE:
                // No pulling while a request is in flight, which keeps neTop and neBottom at zero
                // so restore leaves the resting offset alone.
                if (!isload && !isrefresh && !isSingleDown) {
                    if (isMove) {
                        int offset = (int) (ev.getY() - startY);
                        if (isCanPullDown() && offset > 0) {
                            newsDeepRead.setRecyclerViewCanScroll(false);
                            if (!isUp) {
                                // The first move in this direction re-anchors at the current
                                // point, so the pull grows from zero instead of jumping by the
                                // distance already travelled.
                                startY = ev.getY();
                            }
                            isUp = true;
                            // The cast happens before the division, so the result truncates toward
                            // zero: a finger 201 px below the anchor gives neTop 100 and scrollY
                            // -100.
                            neTop = (int) (ev.getY() - startY) / 2;
                            neBottom = 0;
                            scrollTo(0, -neTop);
                        } else if (isCanPullUp() && offset < 0) {
                            newsDeepRead.setRecyclerViewCanScroll(false);
                            if (!isDown) {
                                startY = ev.getY();
                            }
                            isDown = true;
                            neBottom = (int) (ev.getY() - startY) / 2;
                            neTop = 0;
                            // Example: at 2x density loadHeight is 80 px; a finger 200 px above
                            // the anchor gives neBottom -100, past the threshold, so the release
                            // prompt shows.
                            if (neBottom <= -loadHeight) {
                                loading.setText("松开加载...");
                            } else {
                                loading.setText("上拉加载...");
                            }
                            scrollTo(0, -neBottom);
                        } else {
                            isDown = false;
                            isUp = false;
                            neTop = 0;
                            neBottom = 0;
                            scrollTo(0, 0);
                            newsDeepRead.setRecyclerViewCanScroll(true);
                        }
                        myLog.e("actions", neTop + ";" + startY + ";" + offset + ";" + isUp);
                    }
                }
                break;
        }
        return true;
    }

    private boolean isCanPullDown() {
        return newsDeepRead.isCanPullDown();
    }

    private boolean isCanPullUp() {
        return newsDeepRead.isCanPullUp();
    }

    private void scrollOver() {
        isSingleDown = false;
        isMove = false;
        restore();
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleDown = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isMove) {
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    isMove = true;
                }
            }
            return true;
        }
    }

    /**
     * Shows the header without a touch by animating from 0 to -refreshHeight, then requests data;
     * getHttpOk is needed afterwards, as with a pulled refresh.
     */
    public void firstRefresh() {
        isrefresh = true;
        isload = false;
        neTop = 0;
        neBottom = 0;
        startScroll(0, refreshHeight);
        endScrollY = refreshHeight;
        newsDeepRead.setRecyclerViewCanScroll(false);
        newsDeepRead.getNewsRefresh();
    }

    /**
     * Handles either request type; clearing the offsets and endScrollY means a later restore has
     * nothing to settle.
     */
    public void getHttpOk() {
        // 不管是刷新还是加载,都是网络请求回来了,放回弹回来的控件
        neTop = 0;
        neBottom = 0;
        startScroll(endScrollY, 0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        newsDeepRead.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }

    /**
     * A down pull at or past refreshHeight settles at the header height and requests a refresh,
     * and a shorter one springs to 0. An up pull at or beyond -loadHeight settles at -loadHeight
     * and requests more items, and a shorter one springs to 0. With no offset nothing moves.
     */
    public void restore() {
        isUp = false;
        isDown = false;
        // 局部刷新中需要判断是刷新还是加载
        if (neTop != 0 && !isload) {
            if (neTop >= refreshHeight) {
                newsDeepRead.setRecyclerViewCanScroll(false);
                isrefresh = true;
                startScroll(neTop, refreshHeight);
                endScrollY = refreshHeight;
                newsDeepRead.getNewsRefresh();
            } else {
                isrefresh = false;
                startScroll(neTop, 0);
                endScrollY = 0;
                newsDeepRead.setRecyclerViewCanScroll(true);
            }
        } else if (neBottom != 0 && !isrefresh) {
            if (neBottom <= -loadHeight) {
                newsDeepRead.setRecyclerViewCanScroll(false);
                loading.setText("正在加载...");
                isload = true;
                startScroll(neBottom, -loadHeight);
                endScrollY = -loadHeight;
                newsDeepRead.getNewsLoad();
            } else {
                isload = false;
                startScroll(neBottom, 0);
                endScrollY = 0;
                newsDeepRead.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom", endScrollY + neTop + ";" + endScrollY + neBottom);
        myLog.e("neTop&neBottom", isrefresh + ";" + isload);
    }

    /**
     * from and to are pull offsets, the negation of scrollY: startScroll(150, 124) moves scrollY
     * from -150 to -124.
     */
    public void startScroll(int from, int to) {
        smoothScrollBy(from, to);
    }

    public void smoothScrollBy(int from, int to) {
        // Starts at -from and moves by from - to, ending at -to, over 120 ms; for from -100, to
        // -80 that is start 100, dy -20, end 80.
        scroller.startScroll(0, -from, 0, from - to, 120);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position, and invalidating again keeps frames coming
        // until the animation ends.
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
}
