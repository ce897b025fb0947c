/*
 * Drags the subscription list past its top or bottom edge by scrolling this layout's content, then
 * springs it back with a Scroller. Every event goes through dispatchTouchEvent. ACTION_DOWN resets
 * the drag state. ACTION_MOVE asks Subscription whether pulling down or up is allowed, and turns
 * off the list's own scrolling while a drag is under way. ACTION_UP and ACTION_CANCEL call
 * restore, which animates the offset back and turns the list's scrolling on again.
 */
package source.code.watch.film.subscription.firstpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import source.code.watch.film.subscription.firstpage.Subscription;

/**
 * Wraps the subscription list and lets it be dragged past either end with half the finger
 * travel, then springs back on release (no refresh, no load). The context must be the firstpage
 * Subscription, which says whether the list sits at an edge.
 */
public class MyLinearLayout extends LinearLayout{

    private Subscription subscription = null;
    private GestureDetector gestureDetector = null;
    private float startY;
    private int neTop = 0;
    private int neBottom = 0;
    private boolean isUp = false;
    private boolean isDown = false;
    private boolean isSingleDown = false;
    private Scroller scroller = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        subscription = (Subscription) context;
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        scroller = new Scroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get each event first. Their result is ignored and true is always returned, so
        // this layout keeps getting the whole gesture.
        super.dispatchTouchEvent(event);
        int action = event.getAction();
        // The detector runs before the switch, so on a tap onSingleTapUp sets isSingleDown, and
        // scrollOver clears it again in the same ACTION_UP.
        gestureDetector.onTouchEvent(event);
        int des;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts with no offset and no drag direction.
                startY = event.getY();
                neTop = 0;
                neBottom = 0;
                isUp = false;
                isDown = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollOver();
                break;
            case MotionEvent.ACTION_UP:
                scrollOver();
                break;
            case MotionEvent.ACTION_MOVE:
                if(!isSingleDown){
                    // The cast applies before the division, so the drag follows half the finger
                    // travel: a travel of 101.6 px gives 101, then 50.
                    des = (int) (event.getY() - startY) / 2;
                    if(subscription.isCanPullDown() && des > 0){
                        //下拉
                        subscription.setRecyclerViewCanScroll(false);
                        // On the first move of a pull, startY is moved to the finger, so the
                        // offset starts from 0 instead of jumping by the distance already
                        // travelled.
                        if(!isUp){
                            startY = event.getY();
                        }
                        isUp = true;
                        neTop = (int) (event.getY() - startY) / 2;
                        neBottom = 0;
                        // A negative scrollY shows the content shifted down by neTop pixels.
                        scrollTo(0, -neTop);
                    }else if(subscription.isCanPullUp() && des < 0){
                        //上拉
                        subscription.setRecyclerViewCanScroll(false);
                        if(!isDown){
                            startY = event.getY();
                        }
                        isDown = true;
                        // The finger moves up here, so neBottom is negative and scrollTo receives
                        // a positive y, shifting the content up.
                        neBottom = (int) (event.getY() - startY) / 2;
                        neTop = 0;
                        scrollTo(0, -neBottom);
                    }else {
                        // No edge allows this direction: the state is dropped, the content snaps
                        // to 0 without animation and the list scrolls again.
                        isDown = false;
                        isUp = false;
                        neTop = 0;
                        neBottom = 0;
                        scrollTo(0, 0);
                        subscription.setRecyclerViewCanScroll(true);
                    }
                }
                break;
        }
        return true;
    }

    private void scrollOver(){
        isSingleDown = false;
        restore();
    }

    /**
     * 回弹到 0, 列表重新可以滑动
     */
    public void restore(){
        isUp = false;
        isDown = false;
        // At most one of neTop and neBottom is nonzero, because each drag branch zeroes the other.
        // restore leaves both as they are, and the next ACTION_DOWN zeroes them.
        if(neTop != 0){
            startScroll(neTop, 0);
        }else if(neBottom != 0){
            startScroll(neBottom, 0);
        }
        subscription.setRecyclerViewCanScroll(true);
    }

    /**
     * restore always passes 0 as src2; for example, neTop 40 animates scrollY from -40 to 0.
     */
    public void startScroll(int src1, int src2) {
        // From scrollY -src1 to -src2 in 120 ms.
        scroller.startScroll(0, -src1, 0, src1 - src2, 120);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // On each frame it moves to the Scroller's current y and redraws, until the 120 ms
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleDown = true;
            return true;
        }
    }
}
