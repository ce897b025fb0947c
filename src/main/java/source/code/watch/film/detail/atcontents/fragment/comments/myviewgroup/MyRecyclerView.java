/*
 * Wraps RecyclerView so that its drag scrolling can be switched off. While setCanScroll(false) is
 * in force, move events skip RecyclerView's own handling and are reported as unhandled; all other
 * actions still pass through.
 */
package source.code.watch.film.detail.atcontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView
{
    private boolean canScroll;
    private boolean isCanScrollMove;

    public MyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        canScroll=true;
        isCanScrollMove=false;

        init();
    }

    private void init()
    {
        setOnScrollListener(new Scroll());
    }

    /**
     * Turning scrolling off also clears the pressed state, so a touched row does not stay
     * highlighted.
     */
    public void setCanScroll(boolean bool)
    {
        canScroll=bool;
        if(canScroll==false)
        {
            setPressed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Non-move actions always reach RecyclerView, so only moves are ever dropped, never a down
        // or an up.
        isCanScrollMove=true;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                if (canScroll==false)
                {
                    isCanScrollMove=false;
                }
                else
                {
                    isCanScrollMove=true;
                }
        }
        return isCanScrollMove?super.onTouchEvent(event):false;
    }

    private class Scroll extends OnScrollListener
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
