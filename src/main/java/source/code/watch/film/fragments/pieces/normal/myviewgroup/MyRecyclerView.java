/*
 * RecyclerView whose scrolling can be switched off from outside: while canScroll is false, MOVE
 * events are refused before RecyclerView sees them, so drags do not move the list, but other
 * events still pass through.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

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
        super(context,attrs);
        init();
    }
    private void init(){
        myLog=new MyLog();
        this.setOnScrollListener(new Scroll());
    }
    public void setCanScroll(boolean canScroll){
        this.canScroll=canScroll;
        // Clearing the pressed state keeps a touched item from staying pressed once scrolling is
        // locked.
        if(!canScroll) this.setPressed(false);
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        isCanScrollMove=true;
        switch(e.getAction()){
            case MotionEvent.ACTION_MOVE:
                myLog.e("move","ACTION_MOVE");
                if(!canScroll){
                    isCanScrollMove=false;
                    break;
                }
                isCanScrollMove=true;
                break;
            default:break;
        }
        // A refused MOVE returns false without calling super.onTouchEvent; DOWN, UP and CANCEL
        // always reach RecyclerView.
        return isCanScrollMove?super.onTouchEvent(e):false;
    }
    //* 监听 *//
    private class Scroll extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //新的滚动状态  newState={SCROLL_STATE_IDLE,SCROLL_STATE_DRAGGING,SCROLL_STATE_SETTLING}
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //手指横向移动 dx=距离差  纵向移动 dy=距离差
        }
    }
}
