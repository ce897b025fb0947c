/*
 * RecyclerView whose drag scrolling can be switched off through setCanScroll. While scrolling is
 * off, ACTION_MOVE events are consumed without reaching the base class. DOWN, UP and all other
 * actions still pass through to it.
 */
package source.code.watch.film.collect.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView{

    private boolean canScroll = true;
    /**
     * Reset to true at the start of each event, so only a MOVE arriving while scrolling is off is
     * dropped.
     */
    private boolean isCanScrollMove = false;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setOnScrollListener(new Scroll());
    }

    public void setCanScroll(boolean isCanScroll){
        canScroll = isCanScroll;
        if(!isCanScroll){
            // Clears any pressed highlight left by a touch that began before scrolling was turned
            // off.
            setPressed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = false;
        isCanScrollMove = true;
        switch (e.getAction()){
            case MotionEvent.ACTION_MOVE:
                if(!canScroll){
                    isCanScrollMove = false;
                }else{
                    isCanScrollMove = true;
                }
                break;
        }
        if(isCanScrollMove){
            result = super.onTouchEvent(e);
        }
        // A dropped MOVE returns false, so it is reported as not handled.
        return result;
    }

    private class Scroll extends OnScrollListener{

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
