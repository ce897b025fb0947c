/*
 * Turns the subscription page's list area into a pull-to-refresh and pull-to-load container.
 * dispatchTouchEvent passes each touch to the children and a tap detector. When the Subscription
 * activity reports the list at its top or bottom, it shifts the content by half the finger travel
 * and blocks list scrolling. On release, restore either snaps back or parks the content at a
 * threshold and asks the activity to fetch; getHttpOk later brings it home. Every animated offset
 * goes through startScroll, the Scroller and computeScroll.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.subscription.secondpage.Subscription;

public class MyLinearLayout extends LinearLayout
{
    //本变量
    private Subscription subscription=null;
    private GestureDetector gestureDetector=null;//手势检测
    private float startY;
    private TextView loading=null;//用于滚动过程中显示上拉加载
    private ZYBDP2PX zybdp2PX=null;//dp转px
    /**
     * Pull-down offset in px, never negative; neTop and neBottom are never both non-zero, since
     * every branch that sets one zeroes the other.
     */
    private int neTop=0;//下拉刷新
    /**
     * Pull-up offset in px, never positive, because the content moves up.
     */
    private int neBottom=0;//上拉加载
    private boolean isUp=false;//是否下拉
    private boolean isDown=false;//是否上拉
    /**
     * Offset the content rests at after release (refreshHeight, -loadHeight or 0); getHttpOk
     * animates back from it.
     */
    private int endScrollY=0;//下滚最终y轴偏移量
    private int refreshHeight=0;//触发刷新的阈值
    private int loadHeight=0;//触发加载的阈值
    private boolean isrefresh=false;//是否正在刷新
    private boolean isload=false;//是否正在加载
    /**
     * Set by the tap listener; while true, MOVE events leave the content alone.
     */
    private boolean isSingleDown=false;//是否为点击
    private Scroller scroller=null;
    //引用
    private MyLog myLog=null;

    //初始化
    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The view must be inflated with a Subscription context, or this cast throws
        // ClassCastException.
        subscription=(Subscription)context;
        gestureDetector=new GestureDetector(context,new MyGestureDetector());
        zybdp2PX=new ZYBDP2PX(subscription);//dp转px
        // Thresholds are given in dp and converted once to px.
        refreshHeight=zybdp2PX.dp2px(62);
        loadHeight=zybdp2PX.dp2px(40);
        scroller=new Scroller(context);

        myLog=new MyLog();
    }

    //设置textview
    public void setTextView(TextView textView)
    {
        // Must be set before any pull-up or getHttpOk, since both call setText on it.
        loading=textView;
    }

    //事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Children, including the list, see every event first, and the method returns true
        // regardless, so this layout keeps getting the rest of the gesture.
        super.dispatchTouchEvent(ev);

        int action=ev.getAction();
        // Fed every event so onSingleTapUp can flag a tap.
        gestureDetector.onTouchEvent(ev);

        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                startY=ev.getY();
                neTop=0;
                neBottom=0;
                isUp=false;
                isDown=false;
                break;

            case MotionEvent.ACTION_UP:
                this.scrollOver();
                break;

            case MotionEvent.ACTION_MOVE:
                if(!isload&&!isrefresh&&!isSingleDown)
                {
                    // Half the finger travel becomes the offset: 101.7 px down from startY
                    // truncates to 101, then integer division gives 50.
                    int neMove=(int)(ev.getY()-startY)/2;
                    if(isCanPullDown()&&neMove>0)//到顶部且向下拉：下拉刷新
                    {
                        subscription.setRecyclerViewCanScroll(false);
                        // On entering the pull, startY is rebased so the offset grows from 0 where
                        // the list reached its top, not from the original touch.
                        if(!isUp)
                            startY=ev.getY();
                        isUp=true;
                        neTop=(int)(ev.getY()-startY)/2;
                        neBottom=0;
                        // A negative scrollY moves the content down by neTop.
                        scrollTo(0,-neTop);
                    }
                    else if(isCanPullUp()&&neMove<0)//到底部且向上拉：上拉加载
                    {
                        subscription.setRecyclerViewCanScroll(false);
                        if(!isDown)
                            startY=ev.getY();
                        isDown=true;
                        neBottom=(int)(ev.getY()-startY)/2;
                        neTop=0;
                        // Example: with loadHeight 120 px, a 250 px upward drag after rebasing
                        // gives neBottom -125, so the release label is shown.
                        if(neBottom<=-loadHeight)
                            loading.setText("松开加载...");
                        else
                            loading.setText("上拉加载...");
                        scrollTo(0,-neBottom);
                    }
                    else//不能加载又不能刷新
                    {
                        // Neither edge applies, for example after the drag reversed: drop any
                        // offset and hand scrolling back to the list.
                        isDown=false;
                        isUp=false;
                        neTop=0;
                        neBottom=0;
                        scrollTo(0,0);
                        subscription.setRecyclerViewCanScroll(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                this.scrollOver();
                break;
        }

        return true;
    }

    //第一次刷新
    public void firstRefresh()
    {
        isrefresh=true;
        isload=false;
        neTop=0;
        neBottom=0;
        // Starts a refresh with no gesture: parks the content at refreshHeight, then requests
        // data.
        startScroll(0,refreshHeight);
        endScrollY=refreshHeight;
        subscription.setRecyclerViewCanScroll(false);

        subscription.getRefresh();
    }

    //刷新完成
    public void getHttpOk()
    {
        neTop=0;
        neBottom=0;
        // Ends a refresh or a load by animating from the resting offset back to 0.
        startScroll(endScrollY,0);
        endScrollY=0;
        isrefresh=false;
        isload=false;
        subscription.setRecyclerViewCanScroll(true);
        loading.setText("上拉加载...");//加载完成
    }

    //恢复复位
    public void restore()
    {
        isUp=false;
        isDown=false;
        // A down-pull is only acted on while no load runs, and an up-pull only while no refresh
        // runs.
        if(neTop!=0&&!isload)//回到refresh顶部
        {
            // Example: refreshHeight 186 px; releasing at neTop 200 animates to 186 and calls
            // getRefresh, releasing at 150 animates back to 0.
            if(neTop>=refreshHeight)
            {
                isrefresh=true;
                startScroll(neTop,refreshHeight);
                endScrollY=refreshHeight;
                subscription.setRecyclerViewCanScroll(false);

                subscription.getRefresh();
            }
            else
            {
                isrefresh=false;
                startScroll(neTop,0);
                endScrollY=0;
                subscription.setRecyclerViewCanScroll(true);
            }
        }
        else if(neBottom!=0&&!isrefresh)//到了加载状态
        {
            // Up-pull offsets are negative, so passing the threshold means neBottom <=
            // -loadHeight; the content then holds at -loadHeight while loading.
            if(neBottom<=-loadHeight)//加载一次
            {
                loading.setText("正在加载...");//开始加载
                isload=true;
                startScroll(neBottom,-loadHeight);
                endScrollY=-loadHeight;
                subscription.setRecyclerViewCanScroll(false);

                subscription.getLoad();
            }
            else//没有到最大值
            {
                isload=false;
                startScroll(neBottom,0);
                endScrollY=0;
                subscription.setRecyclerViewCanScroll(true);
            }
        }
        myLog.e("isisisis",isload+";"+isrefresh);
        myLog.e("isisisis",neTop+";"+neBottom);
    }

    //恢复复位宏
    private void scrollOver()
    {
        // The tap flag is cleared before settling so the next gesture's moves are handled.
        this.isSingleDown=false;
        this.restore();
    }

    //手势检测内部类
    class MyGestureDetector extends android.view.GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            // Marks the gesture as a tap for the MOVE check; scrollOver clears it.
            isSingleDown=true;
            return true;
        }
    }

    //是否可以滚动：到顶部了
    private boolean isCanPullDown()
    {
        // The activity decides whether the list is at its top; isCanPullUp asks about the bottom.
        return subscription.isCanPullDown();
    }

    //是否可以上拉：到底了
    private boolean isCanPullUp()
    {
        return subscription.isCanPullUp();
    }

    //启动动画：参数（当前偏移量，目标偏移量）
    public void startScroll(int dx,int dy)//dx当前偏移量，dy目标偏移量
    {
        this.smoothScrollBy(dx,dy);
    }

    //滚动动画
    public void smoothScrollBy(int dx,int dy)
    {
        // Runs scrollY from -dx to -dy over 120 ms: start -dx plus delta dx-dy. Example: dx 200,
        // dy 186 runs scrollY from -200 to -186.
        scroller.startScroll(0,-dx,0,dx-dy,120);
        invalidate();
    }

    //动画
    @Override
    public void computeScroll()
    {
        // Each frame while the Scroller runs, apply its position and invalidate to request the
        // next frame.
        if(scroller.computeScrollOffset())
        {
            scrollTo(0,scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }
}
