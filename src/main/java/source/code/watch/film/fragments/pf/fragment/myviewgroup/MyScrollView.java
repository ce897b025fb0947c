/*
 * A ScrollView whose drag movement can be switched off. With canScroll false, move events return
 * false without reaching ScrollView, while down, up and other actions still pass through.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {


    private boolean isCanScrollMove=false;
    private boolean canScroll=true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setCanScroll(boolean canScroll)
    {
        this.canScroll=canScroll;
        if(!canScroll)
        {
            // Clears any pressed state left from the touch under way when scrolling is disabled.
            setPressed(false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Reset for every event, so a move with scrolling off is the only event ever refused.
        isCanScrollMove=true;

        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                if(!canScroll)
                {
                    isCanScrollMove=false;
                }
                else
                {
                    isCanScrollMove=true;
                }
                break;
        }

        if(isCanScrollMove)
        {
            return super.onTouchEvent(ev);
        }
        else
        {
            return false;
        }
    }


}
