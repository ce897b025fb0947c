/*
 * A RecyclerView whose drag scrolling can be switched off from outside, so a surrounding pull
 * gesture can take over the finger. While canScroll is false, move events are swallowed and the
 * list does not scroll; down, up and other events still reach RecyclerView.
 */
package source.code.watch.film.club.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {

    private boolean canScroll = true;
    private boolean isCanScrollMove = false;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context,attrs);

        init();
    }

    private void init() {
        setOnScrollListener(new Scroll());
    }

    /**
     * Turning scrolling off also clears this view's pressed state.
     */
    public void setCanScroll(boolean c) {
        canScroll = c;
        if(!c) {
            setPressed(false);
        }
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

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        isCanScrollMove = true;
        switch(e.getAction()) {
            case MotionEvent.ACTION_MOVE :
                if(!canScroll) {
                    isCanScrollMove = false;
                } else {
                    isCanScrollMove = true;
                }
        }
        // Returning false for a blocked move tells the caller that this view did not consume it.
        return isCanScrollMove ? super.onTouchEvent(e) : false;
    }
}
