/*
 * Turns this layout into a pull-to-refresh and pull-to-load container around a list. It watches
 * every touch after its children have handled it, shifts its own content by half the finger
 * travel, and asks the host screen whether the list sits at its top or bottom. On release, restore
 * either settles at a fixed header or footer offset and asks the host for data, or springs back to
 * zero. A Scroller drives each move as a 120 ms animation. While a pull or request is active, the
 * host's list scrolling stays off until getHttpOk switches it back on.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.pieces.search.PiecesSearch;

public class MyLinearLayout extends LinearLayout {


    /**
     * The constructor casts the context to this host, so the layout must be inflated with a
     * PiecesSearch context or construction throws ClassCastException.
     */
    private PiecesSearch piecesSearch = null;
    private GestureDetector gestureDetector = null;

    private TextView loading = null;

    private ZYBDP2PX zybdp2PX = null;

    /**
     * Current pull offsets, already halved: neTop is positive while pulling down and neBottom is
     * negative while pulling up, and at most one of them is non-zero.
     */
    private int neTop = 0;
    private int neBottom = 0;

    /**
     * Reference Y for the current pull, rebased when a pull starts so that offsets begin at zero.
     */
    private float startY;

    private boolean isUp = false;
    private boolean isDown = false;


    /**
     * Resting scroll offset left by the last animation, in pulled units: refreshHeight,
     * -loadHeight or 0. getHttpOk animates back from it.
     */
    private int endScrollY = 0;


    /**
     * Both are thresholds and also resting offsets, converted from 62dp and 40dp to pixels.
     */
    private int refreshHeight = 0;
    private int loadHeight = 0;
    /**
     * Set while a refresh or load request is pending; they block new pulls and stop restore from
     * reacting to the opposite direction.
     */
    private boolean isrefresh = false;
    private boolean isload = false;
    /**
     * isSingleDown marks a detected tap and isMove marks a gesture judged vertical; MOVE handling
     * needs no tap and a vertical gesture, and both flags are cleared on up or cancel.
     */
    private boolean isSingleDown = false;
    private boolean isMove = false;

    private Scroller scroller = null;

    private MyLog myLog = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        piecesSearch = (PiecesSearch) context;
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        zybdp2PX = new ZYBDP2PX(piecesSearch);
        refreshHeight = zybdp2PX.dp2px(62f);
        loadHeight = zybdp2PX.dp2px(40f);
        scroller = new Scroller(context);
        myLog=new MyLog();
    }

    public void setTextView(TextView textView) {
        this.loading = textView;
    }

    /**
     * Children get the event first through super, and the return value of true keeps the whole
     * gesture routed here even when no child consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        super.dispatchTouchEvent(ev);

        int action = ev.getAction();
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                myLog.e("action","down");
                startY = ev.getY();
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pulls are ignored while a request runs, after a tap, or before the gesture
                // detector has judged the motion vertical.
                if (!isload && !isrefresh && !isSingleDown && isMove) {
                    int nowY = (int) (ev.getY() - startY);
                    if (isCanPullDown() && nowY > 0) {
                        piecesSearch.setRecyclerViewCanScroll(false);
                        // Rebasing on the first pull-down move keeps the offset from jumping by
                        // however far the finger had already moved. For example, a finger 100px
                        // below the rebased start gives neTop 50 and scrollTo(0, -50).
                        if (!isUp) {
                            startY = ev.getY();
                        }
                        isUp = true;
                        neTop = (int) (ev.getY() - startY) / 2;
                        neBottom = 0;
                        scrollTo(0, -neTop);
                    } else if (isCanPullUp() && nowY < 0) {
                        piecesSearch.setRecyclerViewCanScroll(false);
                        if (!isDown) {
                            startY = ev.getY();
                        }
                        isDown = true;
                        // The offset is negative here. Once it reaches -loadHeight the label
                        // switches to its release text, and it switches back if the finger returns
                        // above that point.
                        neBottom = (int) (ev.getY() - startY) / 2;
                        neTop = 0;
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
                        piecesSearch.setRecyclerViewCanScroll(true);
                    }
                    myLog.e("actions",neTop+";"+startY+";"+nowY+";"+isUp);
                }
                break;
            case MotionEvent.ACTION_UP:
                myLog.e("action","up");
                scrollOver();
                break;
            case MotionEvent.ACTION_CANCEL:
                myLog.e("action","cancel");
                scrollOver();
                break;
        }
        return true;
    }


    private boolean isCanPullDown() {
        return piecesSearch.isCanPullDown();
    }

    private boolean isCanPullUp() {
        return piecesSearch.isCanPullUp();
    }


    /**
     * Called on both ACTION_UP and ACTION_CANCEL, so an interrupted gesture settles the same way
     * as a release.
     */
    private void scrollOver() {
        isSingleDown = false;
        isMove = false;
        restore();
    }


    /**
     * Starts a refresh from code without a gesture. It animates from offset 0 to the header
     * offset, locks the list and asks the host for fresh data.
     */
    public void firstRefresh() {
        isrefresh = true;
        isload = false;
        neTop = 0;
        neBottom = 0;
        startScroll(0, refreshHeight);
        endScrollY = refreshHeight;
        piecesSearch.setRecyclerViewCanScroll(false);
        piecesSearch.getPiecesRefresh();
    }

    /**
     * Called once a request has finished. It animates from the stored resting offset back to 0,
     * clears both request flags, unlocks the list and resets the label.
     */
    public void getHttpOk() {
        neTop = 0;
        neBottom = 0;
        startScroll(endScrollY, 0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        piecesSearch.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }


    /**
     * Pull-down has priority over pull-up. Each direction only acts when the other kind of request
     * is not pending.
     */
    public void restore() {
        isUp = false;
        isDown = false;
        if (neTop != 0 && !isload) {
            // Passing the threshold locks the list and parks the content at refreshHeight during
            // the request; a shorter pull animates back to 0 and unlocks the list.
            if (neTop >= refreshHeight) {
                piecesSearch.setRecyclerViewCanScroll(false);
                isrefresh = true;
                startScroll(neTop, refreshHeight);
                endScrollY = refreshHeight;
                piecesSearch.getPiecesRefresh();
            } else {
                isrefresh = false;
                startScroll(neTop, 0);
                endScrollY = 0;
                piecesSearch.setRecyclerViewCanScroll(true);
            }
        } else if (neBottom != 0 && !isrefresh) {
            // The mirror case for pulling up. At or beyond -loadHeight the footer stays at
            // -loadHeight while the host loads more; otherwise the content springs back.
            if (neBottom <= -loadHeight) {
                piecesSearch.setRecyclerViewCanScroll(false);
                loading.setText("正在加载...");
                isload = true;
                startScroll(neBottom, -loadHeight);
                endScrollY = -loadHeight;
                piecesSearch.getPiecesLoad();
            } else {
                isload = false;
                startScroll(neBottom, 0);
                endScrollY = 0;
                piecesSearch.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom", endScrollY + neTop + ";" + endScrollY + neBottom);
        myLog.e("neTop&neBottom", isrefresh + ";" + isload);
    }


    /**
     * The from and to values are pulled offsets, where positive means pulled down.
     */
    public void startScroll(int from, int to) {
        smoothScrollBy(from, to);
    }

    public void smoothScrollBy(int from, int to) {
        // The scroll starts at -from and moves by from - to, so it ends at scrollY -to. For
        // example, from 90 to 60 starts at -90, moves by 30 and stops at -60, leaving a 60px
        // header visible.
        scroller.startScroll(0, -from, 0, from - to, 120);
        invalidate();
    }

    /**
     * Applies the scroller's current Y on each frame and requests another frame until the
     * animation reports that it has finished.
     */
    @Override
    public void computeScroll() {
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

        //监听手势的单次点击感应
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleDown = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A gesture counts as a pull only when its first movement is more vertical than
            // horizontal, and once set the flag stays set until release.
            if (!isMove && Math.abs(distanceX) < Math.abs(distanceY)) {
                isMove = true;
            }
            return true;
        }
    }
}
