/*
 * RecyclerView whose drag scrolling can be switched off. When canScroll is false, onTouchEvent
 * returns false for ACTION_MOVE without passing it to the base class, while every other action
 * still reaches it.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import my.zyb.tools.MyLog;

/**
 * 可以控制上下移动的RecyclerView
 */
public class MyRecyclerView extends RecyclerView {

    private boolean canScroll = true;

    /**
     * Recomputed on every event: true except for a move made while canScroll is false.
     */
    private boolean isCanScrollMove = false;

    private MyLog myLog = null;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        myLog = new MyLog();

        // This listener only forwards both callbacks to the base listener unchanged.
        setOnScrollListener(new Scroll());
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (!canScroll) {
            // Clearing the pressed state keeps an item from staying highlighted while scrolling is
            // locked.
            setPressed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        isCanScrollMove = true;
        switch (e.getAction()) {
        case MotionEvent.ACTION_MOVE:
            myLog.e("move", "ACTION_MOVE");
            if (!canScroll) {
                isCanScrollMove = false;
            } else {
                isCanScrollMove = true;
            }
            break;
        }
        return isCanScrollMove ? super.onTouchEvent(e) : false;
    }

    private class Scroll extends RecyclerView.OnScrollListener {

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
