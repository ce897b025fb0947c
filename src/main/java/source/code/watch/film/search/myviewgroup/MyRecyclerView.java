/*
 * RecyclerView whose dragging can be switched off from outside: while canScroll is false it
 * refuses move events but still handles down and up events. A parent layout uses this to keep the
 * list still while it performs its own overscroll.
 */
package source.code.watch.film.search.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {

    private boolean canScroll=true;
    private boolean isCanScrollMove=false;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setOnScrollListener(new Scroll());
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll=canScroll;
        // Clearing the pressed state stops an item staying highlighted once the drag is taken
        // away.
        if(!canScroll){
            setPressed(false);
        }
    }

    private class Scroll extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isCanScrollMove=true;

        switch(event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if(!canScroll){
                    isCanScrollMove=false;
                }else{
                    isCanScrollMove=true;
                }
                break;
            default:
                break;
        }
        // Returning false for a blocked move means the list neither scrolls nor reports the event
        // as consumed.
        return isCanScrollMove?super.onTouchEvent(event):false;
    }
}
