/*
 * Container that lets the article be pulled past its top or bottom edge with a rubber-band effect
 * and springs back on release. It wraps the MyScrollView given to setMyScrollView, which must be
 * called before any touch arrives, and reads that view's first child to detect the bottom. A
 * GestureDetector marks each gesture as a vertical drag (isMove) or a tap (isSingleDown). Only
 * vertical drags move the layout, by half the finger distance through scrollTo, while the inner
 * scroll view is frozen with setCanScroll(false) and Detail is told through setChildScrolling. On
 * up or cancel, scrollOver clears the flags and restore animates the offset back to zero through
 * the Scroller and computeScroll.
 */
package source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import source.code.watch.film.detail.atcontents.activity.Detail;

//文章界面窗口的线性布局类
public class MyLinearLayout extends LinearLayout{
    private Detail detail=null;//获取父activity对象
    private GestureDetector gestureDetector=null;//手势监听类
    private MyScrollView myScrollView=null;//界面ScrollView对象
    private View childView=null;//Child View
    /**
     * Reset on down and again when a pull begins, so the pull offset is measured from where the
     * pull started rather than from the first touch.
     */
    private float startY;//触摸起始Y坐标
    /**
     * Current pull offset at the top edge (positive), used by restore to spring back.
     */
    private int neTop=0;//移动偏移量
    /**
     * Current pull offset at the bottom edge (negative), used by restore to spring back.
     */
    private int neBottom=0;//移动偏移量
    /**
     * True once a pull at the top edge has started in the current gesture.
     */
    private boolean isUp=false;//是否向上移动
    /**
     * True once a pull at the bottom edge has started in the current gesture.
     */
    private boolean isDown=false;//是否向下移动
    private boolean isSingleDown=false;//是否单击
    private boolean isMove=false;//onScroll是否判定为上下滑动手势
    private Scroller scroller=null;//Scroller对象

    /**
     * 构造函数，获取父activity的对象
     * @param context 界面上下文
     * @param attrs 布局属性集合
     */
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Detail activity, or this cast throws.
        detail=(Detail)context;
        gestureDetector=new GestureDetector(context,new MyGestureDetector());
        scroller=new Scroller(context);
    }
    /**
     * 设置ScrollView
     * @param myScrollView 获取ScrollView对象
     */
    public void setMyScrollView(MyScrollView myScrollView){
        this.myScrollView=myScrollView;
        // Caches the scroll view's first child; isCanPullUp compares its height with the scroll
        // view's to find the bottom.
        this.childView=this.myScrollView.getChildAt(0);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the method always returns true so this layout keeps
        // receiving the whole gesture whatever the children did.
        super.dispatchTouchEvent(ev);
        int action=ev.getAction();
        // Feeding the detector before the switch lets onScroll and onSingleTapUp update isMove and
        // isSingleDown for this same event.
        gestureDetector.onTouchEvent(ev);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                startY=ev.getY();
                neTop=0;
                neBottom=0;
                isUp=false;
                isDown=false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isSingleDown||!isMove){//等待onScroll事件返回值，判断是否为上下拉动手势，且不能处于单击状态
                    break;
                }
                // Halving gives resistance: a 100 px finger move yields 50 px; the cast truncates
                // before the division.
                int moveLen=(int)(ev.getY()-startY)/2;//计算move位移偏移量
                if(isCanPullDown()&&(moveLen>0)){//判断是否向下拉动手势
                    detail.setChildScrolling(true);
                    myScrollView.setCanScroll(false);
                    // On the first qualifying move, startY is reset to the current Y so the offset
                    // starts at 0 instead of jumping by the distance already travelled inside the
                    // scroll view.
                    if(!isUp){
                        startY=ev.getY();
                    }
                    isUp=true;
                    neTop=(int)(ev.getY()-startY)/2;
                    neBottom=0;
                    // A negative scroll Y shifts the content down, e.g. a finger 80 px below
                    // startY gives neTop 40 and scrollTo(0,-40).
                    scrollTo(0,-neTop);
                }else{
                    if(isCanPullUp()&&(moveLen<0)){//判断是否向上拉动手势
                        detail.setChildScrolling(true);
                        myScrollView.setCanScroll(false);
                        if(!isDown){
                            startY=ev.getY();
                        }
                        isDown=true;
                        // neBottom is negative here, so scrollTo(0,-neBottom) gets a positive Y
                        // and shifts the content up.
                        neBottom=(int)(ev.getY()-startY)/2;
                        neTop=0;
                        scrollTo(0,-neBottom);
                    }else{
                        // Neither edge applies, so any offset is cleared at once and the inner
                        // scroll view may scroll again.
                        isDown=false;
                        isUp=false;
                        neTop=0;
                        neBottom=0;
                        scrollTo(0,0);
                        myScrollView.setCanScroll(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOver();
                break;
        }
        return true;
    }

    /**
     * 判断向下拉动手势是否可用
     * @return true表示可用,false表示不可用
     */
    private boolean isCanPullDown(){
        // A top pull is allowed only when the scroll view is at its top and detail.isScroll() is
        // false.
        return myScrollView.getScrollY()==0&&!detail.isScroll();
    }
    /**
     * 判断向上拉动手势是否可用
     * @return true表示可用,false表示不可用
     */
    private boolean isCanPullUp(){
        // The bottom counts as reached when scrollY is at least the child height minus the visible
        // height, e.g. child 3000 and view 1000 need scrollY of 2000 or more.
        return childView.getHeight()-myScrollView.getHeight()<=myScrollView.getScrollY()&&!detail.isScroll();
    }
    /**
     * 滑动结束，恢复默认值或默认状态
     */
    private void scrollOver(){
        isSingleDown=false;
        isMove=false;
        detail.setChildScrolling(false);
        restore();
    }
    /**
     * 滑动到原始位置
     */
    public void restore(){
        isUp=false;
        isDown=false;
        // Each pull branch clears the other offset, so at most one is nonzero; that one is
        // animated back to 0.
        if(neTop!=0){
            startScroll(neTop,0);
        }else if(neBottom!=0){
            startScroll(neBottom,0);
        }
        myScrollView.setCanScroll(true);
    }
    /**
     * 移动到目的地
     * @param from 起始位置
     * @param to 目的位置
     */
    public void startScroll(int from,int to){
        smoothScrollBy(from,to);
    }
    /**
     * Scroller开始移动
     * @param from 起始位置
     * @param to 目的位置
     */
    public void smoothScrollBy(int from,int to){
        // Starts at Y = -from and moves by from - to over 120 ms, ending at -to; e.g. neTop 40
        // with to 0 runs from -40 to 0.
        scroller.startScroll(0,-from,0,from-to,120);
        invalidate();
    }
    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current Y and invalidates again until the animation
        // finishes.
        if(scroller.computeScrollOffset()){
            scrollTo(0,scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * 手势监听类，防止单击界面误触发上下拉动事件
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap sets isSingleDown so ACTION_MOVE ignores the gesture until scrollOver clears
            // it.
            isSingleDown=true;
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll whose vertical distance exceeds the horizontal one marks the
            // gesture as vertical; the flag stays set until scrollOver.
            if(!isMove&&Math.abs(distanceX)<Math.abs(distanceY)){
                isMove=true;
            }
            return true;
        }
    }
}
