/*
 * Turns vertical drags on the search page into an elastic overscroll of this layout, then animates
 * it back on release. Touches go to the children first through the normal dispatch, and the layout
 * then reads the same event: it asks the hosting Search activity whether its list sits at the top
 * or bottom edge, and while an edge pull is active it tells the activity to stop the list
 * scrolling. The pull distance is kept in neTop or neBottom and replayed by a Scroller through
 * computeScroll.
 */
package source.code.watch.film.search.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import source.code.watch.film.search.Search;

public class MyLinearLayout extends LinearLayout {

    /**
     * Host activity; the constructor casts the inflating context, so this layout must be inflated
     * by a Search activity.
     */
    private Search search=null;

    private float startY;
    private GestureDetector gestureDetector=null;

    /**
     * Current pull distance in pixels: neTop is positive for a pull down at the top edge, neBottom
     * negative for a pull up at the bottom edge, and at most one of them is non-zero.
     */
    private int neTop=0;
    private int neBottom=0;

    private boolean isUp=false;
    private boolean isDown=false;
    /**
     * Set by the gesture detector on a tap; while true, move events are ignored, and scrollOver
     * clears it.
     */
    private boolean isSingleDown=false;

    private Scroller scroller = null;

    public MyLinearLayout(Context context,AttributeSet attrs){
        super(context,attrs);

        search=(Search)context;

        gestureDetector=new GestureDetector(context,new MyGestureDetector());

        scroller=new Scroller(context);

    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleDown = true;
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, and returning true below keeps every later event of the
        // gesture coming here.
        super.dispatchTouchEvent(event);

        int action = event.getAction();

        gestureDetector.onTouchEvent(event);

        switch (action){
            case MotionEvent.ACTION_DOWN:
                search.close();
                startY = event.getY();
                neTop=0;
                neBottom=0;
                isUp=false;
                isDown=false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(!isSingleDown) {
                    // Integer division halves the finger travel, so an 80 px drag moves the
                    // content 40 px.
                    int offset = (int) (event.getY() - startY) / 2;
                    if(isCanPullDown()&&offset>0){

                        search.setRecyclerViewCanScroll(false);

                        // On the first move of a pull the baseline is reset to the finger, so the
                        // pull starts at zero instead of jumping by the distance already dragged.
                        if(!isUp){
                            startY=event.getY();
                        }

                        isUp=true;
                        neTop=(int) (event.getY() - startY) / 2;
                        neBottom=0;
                        scrollTo(0, -neTop);

                    }else if(isCanPullUp()&&offset<0){

                        search.setRecyclerViewCanScroll(false);

                        if(!isDown){
                            startY=event.getY();
                        }

                        isDown=true;
                        neBottom=(int) (event.getY() - startY) / 2;
                        neTop=0;
                        scrollTo(0, -neBottom);

                    }else{
                        // Neither edge allows a pull, so the layout snaps back to 0 and hands
                        // scrolling back to the list.
                        isDown=false;
                        isUp=false;
                        neTop=0;
                        neBottom=0;
                        scrollTo(0, 0);
                        search.setRecyclerViewCanScroll(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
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
        return search.isCanPullDown();
    }

    private boolean isCanPullUp(){
        return  search.isCanPullUp();
    }

    private void scrollOver(){
        isSingleDown=false;
        restore();
    }

    public void restore(){
        isUp=false;
        isDown=false;



        // Only one distance can be non-zero; for example neTop 40 animates from scrollY -40 back
        // to 0.
        if (neTop != 0) {
            startScroll(neTop, 0);
        } else if (neBottom != 0) {
            startScroll(neBottom, 0);
        }

        search.setRecyclerViewCanScroll(true);


    }

    public void startScroll(int startY,int endY){
        smoothScrollBy(startY,endY);
    }

    public void smoothScrollBy(int startY,int endY){
        // Starts at scrollY -startY and moves by startY-endY over 120 ms; with startY 40 and endY
        // 0 that runs from -40 to 0.
        scroller.startScroll(0,-startY,0,startY-endY,120);
        invalidate();
    }

    @Override
    public void computeScroll() {

        // Each frame while the animation runs sets the position and invalidates to schedule the
        // next frame.
        if (scroller.computeScrollOffset())
        {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }
}
