/*
 * A ScrollView whose scrolling MyLinearLayout can switch off with setCanScroll. While it is off,
 * move events skip ScrollView handling and onTouchEvent returns false; down, up and cancel still
 * reach it.
 */
package source.code.watch.film.fragments.pf.activity.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private boolean canScroll=true;//可以滑动
	private boolean isCanScrollMove=false;//是否滑动
	public MyScrollView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
	public void setCanScroll(boolean canScroll){
		this.canScroll=canScroll;
		if(!canScroll){
			// Clears any pressed highlight left on the view when the parent takes over the drag.
			setPressed(false);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		isCanScrollMove=true;
		switch(ev.getAction()){
		  case MotionEvent.ACTION_DOWN:
			break;
		  case MotionEvent.ACTION_MOVE:
			if(!canScroll){
				isCanScrollMove=false;
			}else{
				isCanScrollMove=true;
			}
			break;
	      case  MotionEvent.ACTION_CANCEL:
	    	break;
		}
		if(isCanScrollMove){
		   return super.onTouchEvent(ev);
		}else{
		   return false;
		}
	}
}
