/*
 * RecyclerView whose drag scrolling the pull layout can switch off. While canScroll is false, MOVE
 * events are refused without reaching RecyclerView, but DOWN and UP still pass through.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import my.zyb.tools.MyLog;

public class MyRecyclerView extends RecyclerView {

    private boolean canScroll=true;
    private boolean isCanScrollMove=false;

    private MyLog myLog=null;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myLog=new MyLog();
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll=canScroll;
        // Clears any pressed highlight left from the DOWN when a pull takes over.
        if (!canScroll){
            setPressed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Reset on every event, so only MOVE events are subject to canScroll.
        isCanScrollMove=true;
        switch (e.getAction()){
            case MotionEvent.ACTION_MOVE:
                myLog.e("move","ACTION_MOVE");
                isCanScrollMove=canScroll;
                break;
        }
        return isCanScrollMove?super.onTouchEvent(e):false;
    }
}
