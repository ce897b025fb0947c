/*
 * Lets the parent pull layout switch off the list's own dragging: while canScroll is false, MOVE
 * events are refused and the pressed state is cleared.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView
{
    private boolean canScroll=true;
    private boolean isCanScrollMove=false;

    public MyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    //初始化
    private void init()
    {
        Scroll scroll=new Scroll();
        this.setOnScrollListener(scroll);
    }

    //是否滚动：true可以滚动
    public void setCanScroll(boolean b)
    {
        canScroll=b;
        // Turning scrolling off also clears any pressed highlight left from the current touch.
        if(!canScroll)
            this.setPressed(false);
    }

    //触摸
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // Only MOVE is filtered; DOWN, UP and other actions always reach RecyclerView, so taps and
        // gesture ends still work.
        isCanScrollMove=true;
        switch (e.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                if(!canScroll)
                    isCanScrollMove=false;
                else
                    isCanScrollMove=true;
                break;
        }
        // Returning false skips RecyclerView's handling of that move entirely.
        return isCanScrollMove?super.onTouchEvent(e):false;
    }

    private class Scroll extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
