/*
 * A RecyclerView whose drag scrolling can be switched off from outside, so that a parent layout
 * can move content during a pull without the list scrolling too. While scrolling is disabled,
 * ACTION_MOVE events skip the normal handling and are reported as unconsumed; down and up events
 * always pass through.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import my.zyb.tools.MyLog;

public class MyRecyclerView extends RecyclerView {


    private boolean canScroll = true;

    private boolean isCanScrollMove = false;

    private MyLog myLog = null;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        myLog = new MyLog();
        setOnScrollListener(new Scroll());
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Clearing the pressed state stops an item from staying highlighted while the list is
        // locked.
        if (!canScroll) {
            setPressed(false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Reset on every event so that events other than move always reach the normal RecyclerView
        // handling.
        isCanScrollMove = true;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                myLog.e("move","ACTION_MOVE");
                if (!canScroll) {
                    isCanScrollMove = false;
                } else {
                    isCanScrollMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning false without calling super means a move event produces no scroll while
        // canScroll is false.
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
