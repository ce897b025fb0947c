/*
 * Turns vertical drags on this layout into pull-to-refresh and pull-to-load gestures for a Club
 * screen, moving its own content with scrollTo. dispatchTouchEvent tracks the drag as halved
 * offsets in neTop or neBottom. The Club decides whether the list is at its top or bottom, and it
 * is told when to lock or unlock list scrolling. On release, restore either animates back to zero
 * or holds the content at refreshHeight or -loadHeight and asks the Club to refresh or load. The
 * Scroller runs these animations through computeScroll, and getHttpOk returns the content to zero
 * and clears the busy flags.
 */
package source.code.watch.film.club.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.club.Club;

public class MyLinearLayout extends LinearLayout {

    private Club club = null;
    private GestureDetector gestureDetector = null;//手势检测器

    private TextView loading = null;
    private ZYBDP2PX zybdp2PX = null;

    private int neTop = 0;             //下拉距离
    private int neBottom = 0;          //上拉距离
    private float startY;              //初始Y

    /**
     * isUp is set once a pull-down has begun in the current gesture and isDown once a pull-up has,
     * so startY is re-based only on the first move in that direction.
     */
    private boolean isUp = false;
    private boolean isDown = false;

    /**
     * Offset the view is held at after release (refreshHeight, -loadHeight or 0); getHttpOk
     * animates back to zero from this value.
     */
    private int endScrollY = 0;
    private int refreshHeight = 0;     //刷新视图高度
    private int loadHeight = 0;        //加载视图高度
    /**
     * Busy flags: while either is true, move events are ignored, and restore will not start the
     * other action.
     */
    private boolean isrefresh = false;
    private boolean isload = false;

    private boolean isSingleDown = false; //单击事件

    private Scroller scroller = null;      //滑动方案
    private MyLog myLog = null;            //日志

    public MyLinearLayout(Context context,AttributeSet attrs) {
        super(context,attrs);

        // The context must be a Club activity, or this cast throws ClassCastException.
        club = (Club)context;
        gestureDetector = new GestureDetector(context, new MyGestureDetector()); //注册一个手势检测器
        zybdp2PX = new ZYBDP2PX(club);

        // Thresholds in pixels: a pull must reach these to trigger an action, and the view is held
        // at these offsets while busy.
        refreshHeight = zybdp2PX.dp2px(62);
        loadHeight = zybdp2PX.dp2px(40);

        scroller = new Scroller(context);
        myLog = new MyLog();
    }

    /**
     * Must be called before any pull-up or getHttpOk, since both write to this TextView.
     */
    public void setTextView(TextView textView) {
        loading = textView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get every event first, and this method then returns true regardless, so the
        // layout keeps receiving the whole gesture.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        //将touch事件交给手势检测器，用于识别单击
        gestureDetector.onTouchEvent(ev);

        switch (action) {
            //按下事件
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
                break;

            case MotionEvent.ACTION_UP:
                scrollOver();
                break;

            case MotionEvent.ACTION_CANCEL:
                scrollOver();
                break;

            //移动事件
            case MotionEvent.ACTION_MOVE:
                if(isload || isrefresh || isSingleDown) {
                    break;
                }
                // Half the finger travel, so the content moves at half speed; for example, a 100
                // px drag gives 50.
                int move = (int)(ev.getY() - startY) / 2;
                //下拉滑动
                if(isCanPullDown() && move > 0) {
                    club.setRecyclerViewCanScroll(false);
                    // On the first pull-down move, startY is reset to the current Y, so neTop
                    // counts only from where pulling began and not from the touch-down point.
                    if(!isUp) {
                        startY = ev.getY();
                    }
                    isUp = true;
                    neTop = (int)(ev.getY() - startY)/2;
                    neBottom = 0;
                    // A negative scrollY shifts the content down by neTop and exposes the header
                    // above it.
                    scrollTo(0, -neTop);
                    break;
                }

                //上拉滑动
                if(isCanPullUp() && move < 0) {
                    club.setRecyclerViewCanScroll(false);
                    if(!isDown) {
                        startY = ev.getY();
                    }
                    isDown = true;
                    neBottom = (int)(ev.getY() - startY)/2;
                    neTop = 0;
                    // neBottom is negative; for example, with loadHeight at 80 px, a further 160
                    // px upward drag gives -80 and the prompt switches to release-to-load.
                    if(neBottom <= -loadHeight) {
                        loading.setText("松开加载...");
                    } else {
                        loading.setText("上拉加载...");
                    }
                    scrollTo(0, - neBottom);
                    break;
                }

                // Neither direction applies, so the offset is dropped and the list may scroll
                // again.
                isDown = false;
                isUp = false;
                neTop = 0;
                neBottom = 0;

                scrollTo(0, 0);
                club.setRecyclerViewCanScroll(true);
                break;
        }
        return true;
    }

    //只有当滑到顶部的时候才能继续下拉
    private boolean isCanPullDown() {
        if(club.isCanPullDown()) {
            return true;
        } else {
            return false;
        }
    }

    //只有当滑到底部的时候才能继续上拉
    private boolean isCanPullUp() {
        if(club.isCanPullUp()) {
            return true;
        } else {
            return false;
        }
    }

    //滑动结束后判断是否触发事件和恢复刷新
    private void scrollOver() {
        // Clears the tap flag so the next gesture can pull again.
        isSingleDown = false;
        restore();
    }

    //第一次刷新
    public void firstRefresh() {
        isrefresh = true;
        isload = false;
        neTop = 0;
        neBottom = 0;
        // Animates scrollY from 0 to -refreshHeight, showing the header without a drag.
        startScroll(0, refreshHeight);
        endScrollY = refreshHeight;
        club.setRecyclerViewCanScroll(false);
        club.getClubRefresh();
    }

    //网络请求完成后复位
    public void getHttpOk() {
        neTop = 0;
        neBottom = 0;
        // Animates from the held offset back to 0: from -refreshHeight after a refresh, or from
        // +loadHeight after a load.
        startScroll(endScrollY, 0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        club.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }

    //恢复
    public void restore() {
        isUp = false;
        isDown = false;
        // A pull-down release is ignored while loading, and a pull-up release is ignored while
        // refreshing.
        if(neTop != 0 && !isload) {
            //刷新
            if(neTop >= refreshHeight) {
                isrefresh = true;
                startScroll(neTop, refreshHeight);
                endScrollY = refreshHeight;
                club.setRecyclerViewCanScroll(false);
                club.getClubRefresh();
            } else {
                isrefresh = false;
                startScroll(neTop, 0);
                endScrollY = 0;
                club.setRecyclerViewCanScroll(true);
            }
        } else if (neBottom != 0 && !isrefresh) {
            //加载
            if(neBottom <= -loadHeight) {
                loading.setText("正在加载...");
                isload = true;
                startScroll(neBottom, -loadHeight);
                endScrollY = -loadHeight;
                club.setRecyclerViewCanScroll(false);
                club.getClubLoad();
            } else {
                isload = false;
                startScroll(neBottom, 0);
                endScrollY = 0;
                club.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom", endScrollY+neTop+";"+endScrollY+neBottom);
        myLog.e("neTop&neBottom", isrefresh+";"+isload);
    }

    //startScroll移动
    public void startScroll(int start,int end) {
        smoothScrollBy(start,end);
    }

    //smoothScrollBy移动
    public void smoothScrollBy(int start,int end) {
        // Starts at scrollY -start and moves by start-end, ending at -end, over 120 ms; for
        // example, start -90 and end -80 runs from 90 to 80.
        scroller.startScroll(0, -start, 0, (start-end), 120);
        invalidate();
    }

    //计算滑动
    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current Y until the animation finishes, and invalidates
        // to request the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    //点击滑动view后的事件
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        //单击抬起时标记，阻止本次触摸触发拉动
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // scrollOver clears this flag again on the up or cancel event; while it is set, move
            // events are ignored.
            isSingleDown = true;
            return true;
        }
    }
}
