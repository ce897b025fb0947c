/*
 * Lets the user drag the pictures list down at its top to refresh and up at its bottom to load
 * more, moving this layout's own scroll by half the finger travel. Touches are read in
 * dispatchTouchEvent after the children get them, and a GestureDetector marks whether the gesture
 * is a vertical drag or a tap. On release, restore compares the offset with refreshHeight or
 * loadHeight. It then either snaps to a resting header or footer and asks Pictures to fetch, or
 * snaps back to zero. getHttpOk later slides back and re-enables list scrolling; firstRefresh
 * starts a refresh without any gesture.
 */
package source.code.watch.film.fragments.pictures.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.pictures.Pictures;
import source.code.watch.film.hub.Frame;

/**
 * 到顶到底上下拉
 */

public class MyLinearLayout extends LinearLayout {

    /**
     * Y where the current pull began; it is reset on the first move of a pull, so the offset
     * counts from that point and not from ACTION_DOWN.
     */
    private float startY;//触摸起点Y
    private Frame frame = null;
    private Pictures pictures = null;
    private GestureDetector gestureDetector = null;
    private TextView loading = null; //上拉加载提示
    private ZYBDP2PX zybdp2PX = null;
    /**
     * neTop is half the downward drag and is positive; neBottom is half the upward drag and is
     * negative.
     */
    private int neTop = 0;//下拉
    private int neBottom = 0;//上拉
    private boolean isUp = false;//判断是否下拉
    private boolean isDown = false;//判断是否上拉
    /**
     * Offset where the last snap ended (refreshHeight, -loadHeight or 0); getHttpOk animates back
     * from it.
     */
    private int endScrollY = 0;
    private int refreshHeight = 0;//刷新
    private int loadHeight = 0;//加载
    /**
     * These stay true from the snap until getHttpOk, and while either is set, moves are ignored.
     */
    private boolean isrefresh = false;
    private boolean isload = false;
    private boolean isSingleDown = false;//解决单击时可能出现的上拉。
    private boolean isMove = false;// 区分移动和下拉。
    private Scroller scroller  = null;
    private MyLog myLog = null;

    /**
     * The context must be a Frame because it is cast and asked for the Pictures page; the
     * thresholds are 62dp and 40dp converted to pixels.
     */
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = (Frame)context;
        pictures = frame.getPictures();
        gestureDetector = new GestureDetector(context,new MyGestureDetector());
        zybdp2PX = new ZYBDP2PX(frame);
        refreshHeight = zybdp2PX.dp2px(62.0F);
        loadHeight = zybdp2PX.dp2px(40.0F);
        scroller = new Scroller(context);
        myLog = new MyLog();
    }

    /**
     * Must be called before any pull-up or getHttpOk, because both write to this text.
     */
    public void setTextView(TextView textView){
        loading =  textView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the method then always returns true, so this layout keeps
        // receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();

        gestureDetector.onTouchEvent(ev);

        switch (action){
            case MotionEvent.ACTION_DOWN:
                myLog.e("action","down");
                startY = ev.getY();
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pulls are tracked only for a vertical drag that is not a tap, and never while a
                // refresh or load is running.
                if(!isload && !isrefresh && !isSingleDown && isMove){
                    int offset = (int) (ev.getY() - startY);
                    if(isCanPullDown() && offset>0){
                        frame.setChildScrolling(true);           //有图片在滑动 禁止屏幕动作
                        pictures.setRecyclerViewCanScroll(false);//禁止列表滑动
                        // On the first move of a pull, the origin moves here so the header does
                        // not jump by the distance already dragged.
                        if(!isUp){
                            startY = ev.getY();
                        }
                        isUp = true;
                        // Example: with the origin reset at 300 and the finger at 424, neTop is
                        // 62, and scrolling to -62 moves the content 62 px down.
                        neTop = (int) (ev.getY() - startY)/2;
                        neBottom = 0;
                        scrollTo(0, -neTop);
                    }
                    else if(isCanPullUp() && offset<0){
                        frame.setChildScrolling(true);
                        pictures.setRecyclerViewCanScroll(false);
                        if(!isDown)
                            startY = ev.getY();
                        isDown = true;
                        neBottom = (int) (ev.getY() - startY)/2;
                        neTop = 0;

                        // Example: with loadHeight 40 px, dragging 80 px up gives neBottom -40,
                        // which reaches the threshold and shows the release prompt.
                        if(neBottom<=-loadHeight){
                            loading.setText("松开加载...");
                        }
                        else {
                            loading.setText("上拉加载...");
                        }

                        scrollTo(0, -neBottom);
                    }
                    else{
                        // Neither pull applies, for example when the finger is back past the
                        // origin, so any offset is dropped and scrolling goes back to the list.
                        isDown = false;
                        isUp = false;
                        neTop = 0;
                        neBottom = 0;
                        scrollTo(0, 0);
                        pictures.setRecyclerViewCanScroll(true);//允许列表滑动
                    }
                    myLog.e("actions",neTop+";"+startY+";"+offset+";"+isUp);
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


    private boolean isCanPullDown(){
        return pictures.isCanPullDown();
    }

    private boolean isCanPullUp(){
        return pictures.isCanPullUp();
    }

    private void scrollOver(){
        isSingleDown = false;
        isMove = false;
        frame.setChildScrolling(false); //取消ChildScrolling 的标识
        restore();
    }

    //首次刷新
    public void firstRefresh(){
        // Shows the header and starts a refresh with no touch, animating from 0 to refreshHeight.
        isrefresh = true;
        isload = false;
        neTop = 0;
        neBottom = 0;
        startScroll(0,refreshHeight);
        endScrollY = refreshHeight;
        pictures.setRecyclerViewCanScroll(false);
        pictures.getPicturesRefresh();

    }

    //刷新结束
    public void getHttpOk(){
        // Called when a fetch ends; it animates from endScrollY to 0 (after a load, scrollY goes
        // from 40 to 0) and re-enables list scrolling.
        neTop = 0;
        neBottom = 0;
        startScroll(endScrollY,0);
        endScrollY = 0;
        isrefresh = false;
        isload = false;
        pictures.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }


    public void restore(){
        isUp = false;
        isDown = false;
        // A pull down is resolved only when no load is running, and a pull up only when no refresh
        // is; if both offsets are 0, nothing changes.
        if(neTop!=0 && !isload){
            // Example: with refreshHeight 62, neTop 80 snaps scrollY from -80 to -62 and requests
            // a refresh, while neTop 30 snaps back to 0.
            if(neTop>=refreshHeight) {
                pictures.setRecyclerViewCanScroll(false);
                isrefresh = true;
                startScroll(neTop, refreshHeight);
                endScrollY = refreshHeight;
                pictures.getPicturesRefresh();
            }
            else{
                isrefresh = false;
                startScroll(neTop,0);
                endScrollY = 0;
                pictures.setRecyclerViewCanScroll(true);
            }

        }
        else if(neBottom!=0 && !isrefresh){
            if(neBottom<=-loadHeight){
                pictures.setRecyclerViewCanScroll(false);
                loading.setText("正在加载...");
                isload = true;
                startScroll(neBottom,-loadHeight);
                endScrollY = -loadHeight;
                pictures.getPicturesLoad();
            }else{
                isload = false;
                startScroll(neBottom,0);
                endScrollY = 0;
                pictures.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom",endScrollY+neTop+";"+endScrollY+neBottom);
        myLog.e("neTop&neBottom",isrefresh+";"+isload);
    }


    public void startScroll(int from,int to){
        smoothScrollBy(from,to);
    }

    public void smoothScrollBy(int from , int to){
        // Starts at scrollY -from and moves by from-to over 120 ms, ending at -to; for example,
        // from 80 to 62 runs from -80 to -62.
        scroller.startScroll(0,-from, 0, from-to, 120);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Call this when you want to know the new location.  If it returns true,
        // the animation is not yet finished.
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



    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap blocks pull handling until the gesture ends in scrollOver.
            isSingleDown = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll callback with more vertical than horizontal movement marks the
            // gesture as a drag, and the mark stays set until the gesture ends.
            if(!isMove){
                if(Math.abs(distanceX)<Math.abs(distanceY))//纵向
                    isMove = true;//true为移动状态
            }
            return true;
        }
    }
}
