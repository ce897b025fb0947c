/*
 * A RecyclerView whose drag scrolling can be switched off from outside. While canScroll is false,
 * move events are refused before the list sees them, so a parent can move the content instead.
 */
package source.code.watch.film.fragments.news.search.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import my.zyb.tools.MyLog;

public class MyRecyclerView extends RecyclerView {

    private boolean canScroll = true;
    private boolean isCanScrollMove = false;

    private MyLog myLog=null;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        this.myLog=new MyLog();
        setOnScrollListener(new Scroll());
    }

    /**
     * Clearing the pressed state when scrolling is locked stops an item from staying highlighted
     * while the parent takes over the drag.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if(!this.canScroll){
            setPressed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Down and up events always reach the base class; only move events depend on canScroll.
        isCanScrollMove = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {


            }
            break;
            case MotionEvent.ACTION_MOVE: {
                myLog.e("move","ACTION_MOVE");
                if(!canScroll){
                    isCanScrollMove=false;
                }else{
                    isCanScrollMove=true;
                }
            }
            break;
        }
        // Returning false for a locked move keeps the event from the list's own scrolling logic.
        return isCanScrollMove ? super.onTouchEvent(e) : false;
    }

    /**
     * The listener only forwards to the base callbacks and adds no behavior.
     */
    private class Scroll extends OnScrollListener{

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    }

}
