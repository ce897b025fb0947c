/*
 * ScrollView whose touch scrolling can be switched off from outside, as MyLinearLayout does while
 * dragging or refreshing. When scrolling is disabled, move events are reported as unhandled
 * instead of reaching ScrollView, while down, up and cancel still pass through.
 */
package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private boolean canScroll = true ;
	private boolean isCanScrollMove = false ;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean flag)
	{
		canScroll = flag ;
		if(!canScroll)
			setPressed(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		isCanScrollMove = true ;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			if(!canScroll)
			{
				isCanScrollMove = false ;
			}else
			{
				isCanScrollMove = true ;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}

		return isCanScrollMove ? super.onTouchEvent(ev) : false;
	}

}
