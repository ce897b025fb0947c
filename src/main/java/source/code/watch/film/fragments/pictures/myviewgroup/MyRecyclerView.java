/*
 * A list whose drag scrolling can be switched off from outside while the surrounding layout
 * handles a pull; other touch events still reach RecyclerView's own handling.
 */
package source.code.watch.film.fragments.pictures.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import my.zyb.tools.MyLog;

public class MyRecyclerView extends RecyclerView {

    private boolean canScroll = true;
    private boolean isCanScrollMove = false;//true为可滑动，false不可以
    private MyLog myLog = null;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        myLog = new MyLog();
        // The registered listener only forwards to the base callbacks.
        setOnScrollListener(new Scroll());
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if(!this.canScroll){
            // Clears the pressed state so no item stays highlighted when scrolling is taken away
            // mid-touch.
            setPressed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_MOVE is filtered: with canScroll false, a move returns false without
        // reaching RecyclerView, while DOWN and UP always pass through.
        isCanScrollMove = true;
        switch (e.getAction()){
            case MotionEvent.ACTION_MOVE:
                myLog.e("move","ACTION_MOVE");
                if(!canScroll){
                    isCanScrollMove = false;
                }
                else{
                    isCanScrollMove = true;
                }
                break;
        }
        return isCanScrollMove ? super.onTouchEvent(e) :false;
    }

    private class Scroll extends RecyclerView.OnScrollListener{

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
