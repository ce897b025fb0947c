/*
 * A ScrollView whose drag scrolling can be switched off. While canScroll is false, ACTION_MOVE is
 * refused by returning false. Other actions still reach ScrollView, and turning scrolling off
 * clears the pressed state.
 */
package source.code.watch.film.fragments.xp.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView 是主布局
 */

public class MyScrollView extends ScrollView {

    //是否允许手动滑动
    private boolean canScroll = true;
    private boolean isCanScrollMove = false;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //是否允许
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (!canScroll) {
            setPressed(false);
        }
    }

    //return false 表示不处理事件 即无法滑屏
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isCanScrollMove = true;
        //允许
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!canScroll) {
                    isCanScrollMove = false;
                    break;
                } else {
                    isCanScrollMove = true;
                    break;
                }
        }
        // Only a refused move returns false. Every other event goes to ScrollView's own handling.
        return isCanScrollMove ? super.onTouchEvent(event) : false;
    }
}
