/*
 * Turns vertical drags into pull-down refresh and pull-up load. While Pieces reports a pull is
 * possible, dispatchTouchEvent moves the content with scrollTo. On release, restore() either parks
 * it at a threshold and asks Pieces for data, or animates it back to zero. During a pull or
 * request the list's own scrolling is locked through setRecyclerViewCanScroll, and getHttpOk ends
 * a request and returns everything to rest. Every animation runs through one Scroller stepped by
 * computeScroll.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.pieces.normal.Pieces;
import source.code.watch.film.hub.Frame;

public class MyLinearLayout extends LinearLayout{
    private float startY;
    private Frame frame=null;
    private Pieces pieces=null;
    private GestureDetector gestureDetector=null;
    private TextView loading=null;
    private ZYBDP2PX zybdp2PX=null;
    private int neTop=0;
    private int neBottom=0;
    private boolean isUp=false;
    private boolean isDown=false;
    private int endScrollY=0;
    private int refreshHeight=0;
    private int loadHeight=0;
    /**
     * isrefresh and isload stay set from the start of a request until getHttpOk, and while either
     * is set MOVE events are ignored.
     */
    private boolean isrefresh=false;
    private boolean isload=false;
    /**
     * isSingleDown and isMove are set by MyGestureDetector; MOVE handling needs isMove and not
     * isSingleDown, and scrollOver clears both.
     */
    private boolean isSingleDown=false;
    private boolean isMove=false;
    private Scroller scroller=null;
    private MyLog myLog=null;
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The context must be a Frame or this cast throws; the Pieces instance read here serves
        // every pull check and data request.
        frame=((Frame)context);
        pieces=frame.getPieces();
        gestureDetector=new GestureDetector(context,new MyGestureDetector());//手势识别器
        zybdp2PX=new ZYBDP2PX(frame);
        refreshHeight=zybdp2PX.dp2px(62.0F);
        loadHeight=zybdp2PX.dp2px(40.0F);
        this.scroller=new Scroller(context);
        myLog=new MyLog();
    }
    //外部设置
    public void setTextView(TextView textView){
        // Must be set before any upward pull or getHttpOk, since loading.setText is called without
        // a null check.
        this.loading=textView;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so children still get every event, and returning true keeps this layout
        // receiving the rest of each gesture.
        super.dispatchTouchEvent(ev);
        int action=ev.getAction();
        gestureDetector.onTouchEvent(ev);
        switch(action){
            case MotionEvent.ACTION_DOWN:
                myLog.e("action","down");
                startY=ev.getY();
                neTop=0;
                neBottom=0;
                isUp=false;
                isDown=false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isload||isrefresh||isSingleDown||!isMove) break;
                int offset=(int)(ev.getY()-startY);
                if(this.isCanPullDown()&&offset>0){//下拉刷新
                    frame.setChildScrolling(true);
                    pieces.setRecyclerViewCanScroll(false);
                    // The first pulling MOVE moves startY to the current Y so neTop starts at 0;
                    // after that the content follows half the finger distance, e.g. 160 px further
                    // down gives neTop 80 and scrollTo(0,-80).
                    if(!isUp) startY=ev.getY();
                    isUp=true;
                    neTop=(int)(ev.getY()-startY)/2;
                    neBottom=0;
                    scrollTo(0,-neTop);
                }
                else if(this.isCanPullUp()&&offset<0){//上拉加载
                    frame.setChildScrolling(true);
                    pieces.setRecyclerViewCanScroll(false);
                    if(!isDown) startY=ev.getY();
                    isDown=true;
                    neBottom=(int)(ev.getY()-startY)/2;
                    neTop=0;
                    // neBottom is negative here; with loadHeight 40, a 90 px upward drag gives
                    // -45, past the threshold, so the release text shows.
                    if(neBottom<=-loadHeight) loading.setText("松开加载...");
                    else loading.setText("上拉加载...");
                    scrollTo(0,-neBottom);
                }else{
                    isDown=false;
                    isUp=false;
                    neTop=0;
                    neBottom=0;
                    scrollTo(0,0);
                    pieces.setRecyclerViewCanScroll(true);
                }
                myLog.e("actions",neTop+";"+startY+";"+offset+";"+isUp);
                break;
            case MotionEvent.ACTION_UP:
                myLog.e("action","up");
                scrollOver();
                break;
            case MotionEvent.ACTION_CANCEL:
                myLog.e("action","cancel");
                scrollOver();
                break;
            default:break;
        }
        return true;
    }
    //是否能下拉
    private boolean isCanPullDown(){
        return pieces.isCanPullDown();
    }
    //是否能上拉
    private boolean isCanPullUp(){
        return pieces.isCanPullUp();
    }
    //事件结束
    private void scrollOver(){
        isSingleDown=false;
        isMove=false;
        frame.setChildScrolling(false);
        restore();
    }
    public void firstRefresh(){
        isrefresh=true;
        isload=false;
        neTop=0;
        neBottom=0;
        startScroll(0,refreshHeight);
        endScrollY=refreshHeight;
        pieces.setRecyclerViewCanScroll(false);
        pieces.getPiecesRefresh();
    }
    /**
     * Animates from endScrollY back to rest, e.g. scroll Y -62 to 0 after a refresh with
     * refreshHeight 62, or 40 to 0 after a load with loadHeight 40, then clears both request
     * flags.
     */
    public void getHttpOk(){
        //请求数据结束
        neTop=0;
        neBottom=0;
        startScroll(endScrollY,0);
        endScrollY=0;
        isrefresh=false;
        isload=false;
        pieces.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");
    }
    //回复正常状态
    public void restore(){
        isUp=false;
        isDown=false;
        if(neTop!=0&&!isload){//刷新
            // A pull of at least refreshHeight holds the header there and requests a refresh, e.g.
            // neTop 80 with refreshHeight 62 animates scroll Y from -80 to -62, while neTop 50
            // animates back to 0.
            if(neTop>=refreshHeight){
                pieces.setRecyclerViewCanScroll(false);
                isrefresh=true;
                startScroll(neTop,refreshHeight);
                endScrollY=refreshHeight;
                pieces.getPiecesRefresh();
            }else{
                isrefresh=false;
                startScroll(neTop,0);
                endScrollY=0;
                pieces.setRecyclerViewCanScroll(true);
            }
        }else if (neBottom!=0&&!isrefresh){//加载
            // With loadHeight 40, neBottom -45 settles at scroll Y 40 and requests a load, while
            // -20 returns to 0.
            if(neBottom<=-loadHeight){
                pieces.setRecyclerViewCanScroll(false);
                loading.setText("正在加载...");
                isload=true;
                startScroll(neBottom,-loadHeight);
                endScrollY=-loadHeight;
                pieces.getPiecesLoad();
            }else{
                isload=false;
                startScroll(neBottom,0);
                endScrollY=0;
                pieces.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("neTop&neBottom",endScrollY+neTop+";"+endScrollY+neBottom);
        myLog.e("neTop&neBottom",isrefresh+";"+isload);
    }
    public void startScroll(int from,int to){
        smoothScrollBy(from,to);
    }
    public void smoothScrollBy(int from,int to){
        // The Scroller starts at scroll Y -from and moves by from-to, ending at -to after 120 ms;
        // from 80 to 62 runs -80 to -62.
        scroller.startScroll(0,-from,0,from-to,120);//scroller滚动起始Y,移动的目标Y，开始滚动(坐标同属正负)
        invalidate();
    }
    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()){
            scrollTo(0,scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
        //手指抬起，又有点击事件
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleDown=true;
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // isMove becomes true at the first scroll callback whose vertical distance exceeds the
            // horizontal one, and stays true until scrollOver.
            if(!isMove&&Math.abs(distanceX)<Math.abs(distanceY)) isMove=true;
            return true;
        }
    }
}
