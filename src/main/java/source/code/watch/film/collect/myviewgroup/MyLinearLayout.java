/*
 * Pull-to-stretch container. It lets children see every touch, and on a vertical drag it shifts
 * its own content by half the finger distance when the Collect activity says the list can be
 * pulled down or up. On release a Scroller animates the content back to zero. While the content is
 * stretched it asks Collect to turn list scrolling off, and turns it back on when the drag leaves
 * the stretch range or ends. The neTop and neBottom offsets and the isUp and isDown flags carry
 * drag state from MOVE through to UP.
 */
package source.code.watch.film.collect.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import source.code.watch.film.collect.Collect;

public class MyLinearLayout extends LinearLayout{

    private Collect collect = null;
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
        // The hosting context must be a Collect or this cast throws; every pull check and scroll
        // toggle goes through it.
        collect = (Collect) context;
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        scroller = new Scroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, and the true returned below keeps this layout receiving
        // the rest of the gesture whatever they returned.
        super.dispatchTouchEvent(event);
        int action = event.getAction();
        gestureDetector.onTouchEvent(event);
        int des;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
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
                    // The cast applies to the difference before halving, so an 81.5px drag becomes
                    // 81 and then 40.
                    des = (int) (event.getY() - startY) / 2;
                    if(isCanPullDown() && des > 0){
                        collect.setRecyclerViewCanScroll(false);
                        // On the first move that qualifies, startY is reset so the stretch starts
                        // from zero instead of jumping by the distance already dragged.
                        if(!isUp){
                            startY = event.getY();
                        }
                        isUp = true;
                        neTop = (int) (event.getY() - startY) / 2;
                        neBottom = 0;
                        // A negative scroll moves the content down, so neTop 40 gives scrollTo(0,
                        // -40).
                        scrollTo(0, -neTop);
                    }else if(isCanPullUp() && des < 0){
                        collect.setRecyclerViewCanScroll(false);
                        if(!isDown){
                            startY = event.getY();
                        }
                        isDown = true;
                        neBottom = (int) (event.getY() - startY) / 2;
                        neTop = 0;
                        scrollTo(0, -neBottom);
                    }else {
                        isDown = false;
                        isUp = false;
                        neTop = 0;
                        neBottom = 0;
                        scrollTo(0, 0);
                        collect.setRecyclerViewCanScroll(true);
                    }
                }
                break;
        }
        return true;
    }

    private boolean isCanPullDown(){
        return collect.isCanPullDown();
    }

    private boolean isCanPullUp(){
        return collect.isCanPullUp();
    }

    private void scrollOver(){
        isSingleDown = false;
        restore();
    }

    /**
     * Each MOVE branch zeroes the other offset, so at most one of neTop and neBottom is non-zero
     * here.
     */
    public void restore(){
        isUp = false;
        isDown = false;
        if(neTop != 0){
            startScroll(neTop, 0);
        }else if(neBottom != 0){
            startScroll(neBottom, 0);
        }
        collect.setRecyclerViewCanScroll(true);
    }

    public void startScroll(int src1, int src2) {
        smoothScrollBy(src1, src2);
    }

    public void smoothScrollBy(int dy, int dy1) {
        // Animates scrollY from -dy to -dy1 over 120 ms; restore passes dy1 = 0, so neTop 40 runs
        // from -40 back to 0.
        scroller.startScroll(0, -dy, 0, dy - dy1, 120);
        this.invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the current Scroller position and invalidates to request the next
        // frame, until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Marks a tap so MOVE handling is skipped; scrollOver clears the flag on UP or CANCEL.
            isSingleDown = true;
            return true;
        }
    }
}
