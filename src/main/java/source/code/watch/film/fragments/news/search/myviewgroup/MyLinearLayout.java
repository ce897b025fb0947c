/*
 * Wraps a list in a pull-to-refresh and pull-to-load container: it watches every touch, offsets
 * its own content with scrollTo while the user drags past either end, and snaps back with a
 * Scroller when the finger lifts. The hosting NewsSearch activity is consulted for whether the
 * list sits at its top or bottom, is told to lock or unlock list scrolling, and is asked to fetch
 * data. The activity must call getHttpOk when a fetch ends, because only that method clears
 * isrefresh and isload and scrolls the content home.
 */
package source.code.watch.film.fragments.news.search.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.news.search.NewsSearch;

/**
 * Negative scrollY shows the refresh header above the content, and positive scrollY shows the load
 * footer below it.
 */
public class MyLinearLayout extends LinearLayout {

    private NewsSearch newsSearch = null;
    private GestureDetector gestureDetector = null;
    private TextView loading = null;
    private ZYBDP2PX zybdp2PX = null;

    /**
     * Current drag offsets: neTop is zero or positive during a pull-down, and neBottom is zero or
     * negative during a pull-up; restore reads whichever is non-zero.
     */
    private int neTop = 0;
    private int neBottom = 0;

    private float startY;
    private boolean isUp = false;
    private boolean isDown = false;

    /**
     * Resting scroll target of the last snap, kept so getHttpOk can start its return animation
     * from where the content actually sits.
     */
    private int endScrollY = 0;
    private int refreshHeight = 0;
    private int loadHeight = 0;
    /**
     * While either flag is set, drags are ignored until getHttpOk clears both.
     */
    private boolean isrefresh = false;
    private boolean isload = false;
    /**
     * Set by a tap, and cleared with isMove on up or cancel, so a tap never starts a pull.
     */
    private boolean isSingleDown = false;

    private boolean isMove = false;

    private Scroller scroller = null;

    private MyLog myLog = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast directly, so this view can only be inflated inside a NewsSearch
        // activity.
        this.newsSearch = (NewsSearch) context;
        this.gestureDetector = new GestureDetector(context, new MyGestureDetector());
        this.zybdp2PX = new ZYBDP2PX(newsSearch);
        this.refreshHeight = zybdp2PX.dp2px(62);
        this.loadHeight = zybdp2PX.dp2px(40);
        this.scroller = new Scroller(context);

        this.myLog = new MyLog();
    }

    /**
     * Must be called before the first pull-up or restore, since both write to this label without a
     * null check.
     */
    public void setTextView(TextView loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children always get the event first, and true is always returned, so this layout keeps
        // receiving the whole gesture even when a child declines it.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                myLog.e("action", "down");
                startY = ev.getY();
                // A fresh press clears the old offsets, so a tap with no drag leaves restore with
                // nothing to snap.
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                myLog.e("action", "cancel");
                scrollOver();
            }
            break;
            case MotionEvent.ACTION_UP: {
                myLog.e("action", "up");
                scrollOver();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // isMove only becomes true once the gesture detector has seen a mostly vertical
                // scroll.
                if (!isload&&!isrefresh&&!isSingleDown) {
                    if (isMove) {        //如果上下滑动，由Y轴判定
                        int px = (int) (ev.getY() - startY);
                        if (isCanPullDown() && px > 0) {
                            newsSearch.setRecyclerViewCanScroll(false);
                            if (!isUp) {
                                // On the first pulling frame the anchor is moved to the current
                                // finger, so the offset counts from where the pull began and not
                                // from the press point.
                                startY = ev.getY();
                            }
                            isUp = true;
                            // The drag is halved for resistance: a 200 px drag gives neTop 100 and
                            // scrollTo(0, -100), moving the content 100 px down.
                            neTop = (int) (ev.getY() - startY) / 2;
                            neBottom = 0;
                            scrollTo(0, -neTop);
                        } else if (isCanPullUp() && px < 0) {      //处理上拉逻辑
                            newsSearch.setRecyclerViewCanScroll(false);
                            if (!isDown) {
                                startY = ev.getY();
                            }
                            isDown = true;
                            neBottom = (int) (ev.getY() - startY) / 2;
                            neTop = 0;
                            // The label switches prompts once the half-distance passes loadHeight;
                            // releasing past that point makes restore start a load.
                            if(neBottom<=-loadHeight){
                                loading.setText("松开加载...");
                            }else{
                                loading.setText("上拉加载...");
                            }
                            scrollTo(0, -neBottom);
                        } else {
                            // The drag has gone back past its start, or the list is no longer at
                            // an edge, so offsets reset and the list scrolls normally again.
                            isDown = false;
                            isUp = false;
                            neTop = 0;
                            neBottom = 0;
                            scrollTo(0, 0);
                            newsSearch.setRecyclerViewCanScroll(true);
                        }
                        myLog.e("actions", neTop + ";" + startY + ";" + px + ";" + isUp);
                    }
                }
            }

            break;

        }
        return true;
    }

    private boolean isCanPullDown() {
        return newsSearch.isCanPullDown();
    }

    private boolean isCanPullUp() {
        return newsSearch.isCanPullUp();
    }

    /**
     * Runs on every up or cancel, ending the tap and vertical-drag state before snapping.
     */
    private void scrollOver() {

        isSingleDown = false;
        isMove = false;

        restore();
    }

    /**
     * Opens the refresh header with no drag: the animation runs from scrollY 0 to -refreshHeight,
     * and then a refresh is requested.
     */
    public void firstRefresh() {

        isrefresh = true;
        isload = false;

        neTop = 0;
        neBottom = 0;

        startScroll(0, refreshHeight);
        endScrollY = refreshHeight;
        newsSearch.setRecyclerViewCanScroll(false);

        newsSearch.getNewsRefresh();
    }

    /**
     * Animates from the stored resting point back to 0: with endScrollY at refreshHeight the
     * scroll runs from -refreshHeight to 0, and with -loadHeight it runs from loadHeight to 0.
     */
    public void getHttpOk() {
        neTop = 0;
        neBottom = 0;
        startScroll(endScrollY, 0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        newsSearch.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }

    /**
     * On release, a pull past the threshold snaps to the header or footer and starts a fetch, and
     * a shorter pull snaps back to 0. If refreshHeight were 124 px, neTop 130 would animate from
     * -130 to -124 and refresh, while neTop 100 would animate back to 0.
     */
    public void restore() {
        isUp = false;
        isDown = false;
        if (neTop != 0) {        //如果进行的是下拉刷新操作
            // A pull-down released while a load is still pending is left untouched.
            if (isload) {      //如果上次是上拉加载，出现保存状态的情况
            } else {
                if (neTop >= refreshHeight) {
                    newsSearch.setRecyclerViewCanScroll(false);
                    isrefresh = true;
                    startScroll(neTop, refreshHeight);
                    endScrollY = refreshHeight;
                    newsSearch.getNewsRefresh();
                } else {
                    isrefresh = false;
                    startScroll(neTop, 0);
                    endScrollY = 0;
                    newsSearch.setRecyclerViewCanScroll(true);
                }
            }
        } else if (neBottom != 0) {
            if (isrefresh) {

            } else {
                // neBottom is negative, so a pull of -90 with loadHeight 80 passes and animates
                // scrollY from 90 to 80.
                if (neBottom <= -loadHeight) {
                    newsSearch.setRecyclerViewCanScroll(false);
                    loading.setText("正在加载...");
                    isload = true;
                    startScroll(neBottom, -loadHeight);
                    endScrollY = -loadHeight;
                    newsSearch.getNewsLoad();
                } else {
                    isload = false;
                    startScroll(neBottom, 0);
                    endScrollY = 0;
                    newsSearch.setRecyclerViewCanScroll(true);
                }
            }
        }
        myLog.e("neTop&neBottom", endScrollY + neTop + ";" + endScrollY + neBottom);
        myLog.e("neTop&neBottom", isrefresh + ";" + isload);
    }

    /**
     * Arguments are offsets in this class's own sign convention, not scroll coordinates; see
     * smoothScrollBy.
     */
    public void startScroll(int top, int bottom) {
        smoothScrollBy(top, bottom);
    }

    //布局移动

    public void smoothScrollBy(int top, int bottom) {
        // Starts at scrollY -top and moves by top - bottom, so it always ends at -bottom after 120
        // ms; for example, top 130 and bottom 124 run from -130 to -124.
        scroller.startScroll(0, -top, 0, top - bottom, 120);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current Y and invalidates again until the animation
        // reports it is finished.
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
        public boolean onSingleTapUp(MotionEvent e) {     //单击抬起
            isSingleDown = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {     //滑动
            // Each scroll event is checked until one moves more vertically than horizontally;
            // after that the gesture counts as vertical until the finger lifts.
            if (!isMove) {     //尚未判定
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    isMove = true;
                }

            }
            return true;
        }

    }


}
