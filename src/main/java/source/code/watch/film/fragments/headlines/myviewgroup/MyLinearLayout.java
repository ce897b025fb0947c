/*
 * Pull-to-refresh and pull-to-load container around the headlines list. Every touch goes to the
 * children and a GestureDetector first. On vertical moves the layout then scrolls itself by half
 * the finger travel: negative scrollY while pulling down and positive while pulling up, but only
 * when Headlines says the list may be pulled. On up or cancel, restore() animates to the refresh
 * height, the load height or 0, and starts getHeadlinesRefresh or getHeadlinesLoad. The owner must
 * call getHttpOk when a request ends; until then isrefresh or isload blocks new pulls.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.headlines.Headlines;
import source.code.watch.film.hub.Frame;

public class MyLinearLayout extends LinearLayout {

    private Frame frame=null;

    private Headlines headlines=null;

    private GestureDetector gestureDetector=null;

    private TextView loading=null;

    private ZYBDP2PX zybdp2PX=null;

    /**
     * Y from which the current pull is measured; reset on DOWN and again at the first move in each
     * direction, so the offset starts at zero.
     */
    private float startY;

    /**
     * neTop is the positive pull-down offset and neBottom the negative pull-up offset, both
     * already halved; each move branch zeroes the other one.
     */
    private int neTop=0;
    private int neBottom=0;

    /**
     * isUp is set while pulling down and isDown while pulling up; each marks that startY has
     * already been moved for that direction.
     */
    private boolean isUp=false;
    private boolean isDown=false;

    /**
     * Resting offset after the last settle (refreshHeight, -loadHeight or 0), in the same sign as
     * neTop; getHttpOk animates back from it.
     */
    private int endScrollY=0;
    /**
     * Thresholds taken from 62dp and 40dp: pulling past them starts a refresh or a load, and they
     * are also the resting offsets while the request runs.
     */
    private int refreshHeight=0;
    private int loadHeight=0;

    /**
     * A refresh or load request is in progress; while either is set, moves are ignored and
     * restore() will not start the other request.
     */
    private boolean isrefresh=false;
    private boolean isload=false;

    /**
     * isSingleDown marks a tap and isMove a gesture whose first scroll was mostly vertical; only
     * scrollOver clears them.
     */
    private boolean isSingleDown=false;
    private boolean isMove=false;

    private Scroller scroller=null;

    private MyLog myLog=null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The Context is cast to Frame, so this view can only be inflated inside that activity.
        frame=(Frame)context;
        headlines=frame.getHeadlines();
        gestureDetector=new GestureDetector(context,new MyGestureDetector());
        zybdp2PX=new ZYBDP2PX(frame);
        refreshHeight=zybdp2PX.dp2px(62.0f);
        loadHeight=zybdp2PX.dp2px(40.0f);
        scroller=new Scroller(context);
        myLog=new MyLog();

    }

    public void setTextView(TextView loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so the list always sees the event; its result is ignored and true is
        // returned so this layout gets the whole gesture.
        super.dispatchTouchEvent(ev);
        int ma=ev.getAction();
        // The detector runs before the switch, so onScroll can set isMove for this same MOVE.
        gestureDetector.onTouchEvent(ev);
        switch (ma){
            case MotionEvent.ACTION_DOWN:
                myLog.e("action","down");
                startY=ev.getY();
                neTop=0;
                neBottom=0;
                isUp=false;
                isDown=false;
                break;
            case MotionEvent.ACTION_UP:
                myLog.e("action","up");
                scrollOver();
                break;
            case MotionEvent.ACTION_CANCEL:
                myLog.e("action","cancel");
                scrollOver();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isload&&!isrefresh&&!isSingleDown&&isMove){
                    // The sign of the raw travel picks the direction: positive means the finger
                    // moved down.
                    int i= (int) (ev.getY()-startY);
                    if (isCanPullDown()&&i>0){
                        frame.setChildScrolling(true);
                        headlines.setRecyclerViewCanScroll(false);
                        // Rebasing startY at the first move in a direction avoids a jump. Example:
                        // with DOWN at 280 and this move at 300, startY becomes 300, and a later Y
                        // of 360 gives neTop 30.
                        if (!isUp){
                            startY=ev.getY();
                        }
                        isUp=true;
                        neTop=((int)(ev.getY()-startY))/2;
                        neBottom=0;
                        this.scrollTo(0,-neTop);
                    }else if (isCanPullUp()&&i<0){
                        frame.setChildScrolling(true);
                        headlines.setRecyclerViewCanScroll(false);
                        if (!isDown){
                            startY=ev.getY();
                        }
                        isDown=true;
                        neBottom=((int)(ev.getY()-startY))/2;
                        neTop=0;
                        // Example: with loadHeight 120px, the label switches once the finger is
                        // 240px above startY.
                        if (neBottom<=-loadHeight){
                            loading.setText("松开加载...");
                        }else{
                            loading.setText("上拉加载...");
                        }
                        this.scrollTo(0,-neBottom);
                    }else{
                        isDown=false;
                        isUp=false;
                        neTop=0;
                        neBottom=0;
                        this.scrollTo(0,0);
                        headlines.setRecyclerViewCanScroll(true);
                    }
                    myLog.e("actions",neTop+";"+startY+";"+i+";"+isUp);
                }
                break;
        }
        return true;
    }

    private boolean isCanPullDown(){
        return headlines.isCanPullDown();
    }

    private boolean isCanPullUp(){
        return headlines.isCanPullUp();
    }

    /**
     * Ends a gesture: clears the tap and vertical flags, releases the frame's child-scrolling
     * mark, then settles the offset.
     */
    private void scrollOver(){
        isSingleDown=false;
        isMove=false;
        frame.setChildScrolling(false);
        restore();
    }

    /**
     * Starts a refresh without a pull by animating from 0 to the refresh position; getHttpOk
     * undoes it.
     */
    public void firstRefresh(){
        isrefresh=true;
        isload=false;
        neTop=0;
        neBottom=0;
        startScroll(0,refreshHeight);
        endScrollY=refreshHeight;
        headlines.setRecyclerViewCanScroll(false);
        headlines.getHeadlinesRefresh();
    }

    /**
     * Animates from the stored resting offset back to 0 and re-enables the list.
     */
    public void getHttpOk(){
        neTop=0;
        neBottom=0;
        startScroll(endScrollY,0);
        endScrollY=0;
        isrefresh=false;
        isload=false;
        headlines.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }

    /**
     * If both offsets are zero, nothing moves. Example: with refreshHeight 186, neTop 200 parks at
     * 186 and refreshes, while neTop 100 goes back to 0.
     */
    public void restore() {
        isUp=false;
        isDown=false;
        if (neTop!=0&&!isload){
            if (neTop>=refreshHeight){
                headlines.setRecyclerViewCanScroll(false);
                isrefresh=true;
                startScroll(neTop,refreshHeight);
                endScrollY=refreshHeight;
                headlines.getHeadlinesRefresh();
            }else{
                isrefresh=false;
                startScroll(neTop,0);
                endScrollY=0;
                headlines.setRecyclerViewCanScroll(true);
            }
        }else if (neBottom!=0&&!isrefresh){
            if (neBottom<=-loadHeight){
                headlines.setRecyclerViewCanScroll(false);
                loading.setText("正在加载...");
                isload=true;
                startScroll(neBottom,-loadHeight);
                endScrollY=-loadHeight;
                headlines.getHeadlinesLoad();
            }else{
                isload=false;
                startScroll(neBottom,0);
                endScrollY=0;
                headlines.setRecyclerViewCanScroll(true);
            }
        }
    myLog.e("neTop&neBottom",endScrollY+neTop+";"+endScrollY+neBottom);
    myLog.e("neTop&neBottom",isrefresh+";"+isload);
    }

    /**
     * Both arguments use the pull sign (positive means pulled down). The scroller runs from
     * scrollY -y to -targetScrollY in 120 ms. Example: (-50, -120) scrolls from 50 to 120.
     */
    public void startScroll(int y,int targetScrollY) {
        smoothScrollBy(y,targetScrollY);
    }

    public void smoothScrollBy(int y,int targetScrollY) {
        scroller.startScroll(0,-y, 0, y-targetScrollY, 120);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called on each redraw; while the animation runs it applies the current Y and asks for
        // another frame.
        if(scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleDown=true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Checked until it succeeds, so isMove stays false while scrolls are horizontal and
            // latches at the first mostly vertical one.
            if (!isMove){
                if (Math.abs(distanceX)<Math.abs(distanceY)){
                    isMove=true;
                }
            }
            return true;
        }
    }

}
