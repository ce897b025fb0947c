/*
 * RecyclerView that can be told to ignore drag moves. While canScroll is false its ACTION_MOVE
 * events are refused, so the list stays still while a surrounding view uses the drag. Down, up and
 * other events still reach RecyclerView. The scroll listener only forwards to the base class.
 */
package source.code.watch.film.fragments.news.deepread.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import my.zyb.tools.MyLog;

/**
 * 新闻详细列表MyRecyclerView
 */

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
        // Clearing the pressed state keeps an item from staying highlighted when its drag is taken
        // away.
        if (!canScroll) {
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
    public boolean onTouchEvent(MotionEvent e) {
        // Any action other than a move is always passed to the base class.
        isCanScrollMove = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                myLog.e("move", "ACTION_MOVE");
                isCanScrollMove = canScroll;
                break;
        }
        return isCanScrollMove ? super.onTouchEvent(e) : false;
    }

}
