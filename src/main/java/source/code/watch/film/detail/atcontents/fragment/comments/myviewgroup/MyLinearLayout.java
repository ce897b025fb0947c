/*
 * Turns vertical drags over its children into a pull-to-refresh at the top and a pull-to-load at
 * the bottom of a list owned by Comment. dispatchTouchEvent lets the children handle each event
 * first. Once a gesture counts as vertical and Comment reports the list can be pulled that way, it
 * scrolls this layout by half the finger travel and locks the list. On up or cancel, restore
 * either holds the offset and asks Comment to fetch, or animates back to zero; getHttpOk later
 * animates from the held offset to zero. A Scroller, stepped in computeScroll, runs every
 * animation.
 */
package source.code.watch.film.detail.atcontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.detail.atcontents.fragment.comments.Comment;

public class MyLinearLayout extends LinearLayout
{
    private Detail detail;
    private Comment comment;

    private GestureDetector gestureDetector;

    private ZYBDP2PX zybdp2PX;

    private TextView loading;

    /**
     * Finger Y that pull offsets are measured from. It is reset on each down, and again at the
     * first move of a pull so that the pull starts at zero.
     */
    private float startY;
    /**
     * Current pull in pixels: neTop is positive when pulled down and neBottom is negative when
     * pulled up. At most one of the two is nonzero, since each branch of the move handling zeroes
     * the other.
     */
    private int neTop;
    private int neBottom;

    private int refreshHeight;
    private boolean isrefresh;
    private boolean isUp;
    private boolean isDown;
    private boolean isSingleDown;

    private int loadHeight;
    private boolean isload;

    /**
     * Pull offset at which the view is held while busy: refreshHeight, -loadHeight or 0. getHttpOk
     * animates back to rest from this value.
     */
    private int endScrollY;

    /**
     * Set by the gesture listener once a scroll starts more vertically than horizontally. Pulling
     * is ignored until then, and the flag is cleared on up or cancel.
     */
    private boolean isMove;

    private Scroller scroller;

    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        detail=null;
        comment=null;

        gestureDetector=null;

        zybdp2PX=null;

        loading=null;

        neTop=0;
        neBottom=0;

        isrefresh=false;
        isUp=false;
        isDown=false;
        isSingleDown=false;

        isload=false;

        endScrollY=0;

        isMove=false;

        scroller=null;

        // The context must be the Detail activity, or this cast fails. Comment is read from it
        // below, so Detail must already hold its Comment when the layout is inflated.
        detail=(Detail)context;
        gestureDetector=new GestureDetector(context,new MyGestureDetector());
        scroller=new Scroller(context);

        zybdp2PX=new ZYBDP2PX(detail);

        comment=detail.getComment();

        // Thresholds in pixels: a downward pull of 62dp or more starts a refresh, and an upward
        // pull of 40dp or more starts a load.
        refreshHeight=zybdp2PX.dp2px(62.0F);
        loadHeight=zybdp2PX.dp2px(40.0F);
    }

    public void setTextView(TextView loading)
    {
        this.loading=loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Children receive every event first. The method always returns true, so this layout keeps
        // getting the whole gesture even when no child consumes it.
        super.dispatchTouchEvent(event);

        int action = event.getAction();

        gestureDetector.onTouchEvent(event);

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                neTop=0;
                neBottom=0;
                isUp=false;
                isDown=false;

                break;
            case MotionEvent.ACTION_MOVE:
                // No pulling while a load or refresh is running, after a single tap, or before the
                // gesture has been judged vertical.
                if(isload==false)
                {
                    if(isrefresh==false)
                    {
                        if(isSingleDown==false)
                        {
                            if(isMove==true)
                            {
                                // The cast applies before the division, so the pull is half the
                                // finger travel in whole pixels: 75.6 px of travel gives 75 / 2 =
                                // 37.
                                int dis=(int)(event.getY()-startY)/2;

                                if(isCanPullDown()==true&&dis>0)
                                {
                                    detail.setChildScrolling(true);

                                    comment.setRecyclerViewCanScroll(false);

                                    // On the first move of a pull, the start is moved to the
                                    // current finger position, so the offset grows from 0 instead
                                    // of jumping by the travel already made.
                                    if (isUp==false)
                                    {
                                        startY = event.getY();
                                    }

                                    isUp=true;
                                    neTop=(int)(event.getY()-startY)/2;
                                    neBottom=0;
                                    // Scroll Y is the negated pull: pulling down 37 px scrolls to
                                    // -37, which shows space above the top edge.
                                    scrollTo(0, -neTop);
                                }
                                else if(isCanPullUp()==true&&dis<0)
                                {
                                    detail.setChildScrolling(true);

                                    comment.setRecyclerViewCanScroll(false);

                                    if (isDown==false)
                                    {
                                        startY = event.getY();
                                    }

                                    isDown=true;

                                    neBottom=(int)(event.getY()-startY)/2;
                                    neTop=0;

                                    // setTextView must have been called before this point, because
                                    // the label changes here. It switches to the release text once
                                    // the upward pull reaches loadHeight.
                                    if(neBottom<=-loadHeight)
                                    {
                                        loading.setText("松开加载...");
                                    }
                                    else
                                    {
                                        loading.setText("上拉加载...");
                                    }

                                    scrollTo(0, -neBottom);
                                }
                                else
                                {
                                    // Neither pull applies, so the layout snaps back to rest and
                                    // scrolling is handed back to the list.
                                    isDown=false;
                                    isUp=false;
                                    neTop=0;
                                    neBottom=0;
                                    scrollTo(0,0);

                                    comment.setRecyclerViewCanScroll(true);
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel both end the gesture and let restore settle the offset.
                scrollOver();
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollOver();
                break;
        }

        return true;
    }

    private boolean isCanPullDown()
    {
        return comment.isCanPullDown();
    }

    private boolean isCanPullUp()
    {
        return comment.isCanPullUp();
    }

    /**
     * Starts a refresh without any pull: it animates from rest to the held refresh position and
     * asks Comment for data. getHttpOk ends the refresh.
     */
    public void firstRefresh()
    {
        isrefresh=true;
        isload=false;

        neTop=0;
        neBottom=0;

        startScroll(0, refreshHeight);
        endScrollY=refreshHeight;

        comment.setRecyclerViewCanScroll(false);

        comment.getRefresh();
    }

    private void scrollOver()
    {
        isSingleDown=false;
        isMove=false;

        detail.setChildScrolling(false);

        restore();
    }

    /**
     * Called when a request finishes. It animates from the held position endScrollY back to 0,
     * clears both busy flags, unlocks the list and resets the label.
     */
    public void getHttpOk()
    {
        neTop=0;
        neBottom=0;

        startScroll(endScrollY, 0);
        endScrollY=0;
        isload=false;
        isrefresh=false;

        comment.setRecyclerViewCanScroll(true);

        loading.setText("上拉加载...");
    }

    /**
     * Decides where a released pull settles. With refreshHeight at 124 px, neTop 130 holds at 124
     * and refreshes, while neTop 80 springs back to 0. An upward pull past -loadHeight holds at
     * -loadHeight and loads.
     */
    public void restore()
    {
        isUp=false;
        isDown=false;

        // A pull down is ignored while a load is running, and a pull up is ignored while a refresh
        // is running.
        if(neTop!=0&&isload==false)
        {
            if(neTop>=refreshHeight)
            {
                comment.setRecyclerViewCanScroll(false);

                isrefresh=true;

                startScroll(neTop, refreshHeight);
                endScrollY=refreshHeight;

                comment.getRefresh();
            }
            else
            {
                isrefresh=false;

                startScroll(neTop, 0);
                endScrollY=0;

                comment.setRecyclerViewCanScroll(true);
            }
        }
        else if(neBottom!=0&&isrefresh==false)
        {
            if(neBottom<=-loadHeight)
            {
                loading.setText("正在加载...");
                isload=true;

                startScroll(neBottom,-loadHeight);
                endScrollY=-loadHeight;

                comment.setRecyclerViewCanScroll(false);

                comment.getLoad();
            }
            else
            {
                isload=false;

                startScroll(neBottom, 0);
                endScrollY=0;

                comment.setRecyclerViewCanScroll(true);
            }
        }
    }

    public void startScroll(int start,int another)
    {
        smoothScrollBy(start, another);
    }

    /**
     * The arguments are pull offsets, not scroll positions. The scroller starts at scrollY -start,
     * moves by start - another and ends at -another after 120 ms; start 80 and another 124 run
     * from -80 to -124.
     */
    public void smoothScrollBy(int start,int another)
    {
        scroller.startScroll(0, -start, 0, start-another, 120);

        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // On each frame this applies the scroller's current Y and redraws, until the animation
        // ends.
        if(scroller.computeScrollOffset())
        {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }

        super.computeScroll();
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            isSingleDown=true;

            return true;
        }

        /**
         * The last two arguments are scroll distances since the previous event. The first scroll
         * of a gesture decides whether it counts as vertical.
         */
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float vx, float vy)
        {
            if (isMove==false)
            {
                if (Math.abs(vx)<Math.abs(vy))
                {
                    isMove=true;
                }
            }

            return true;
        }
    }
}
