/*
 * ViewPager whose touch handling is steered from outside. setScrolling(true) makes it intercept
 * every event. setChildScrolling(true) makes it refuse move events in both intercept and touch
 * handling, so a child keeps them. Otherwise it intercepts only when its gesture detector sees a
 * scroll that is more horizontal than vertical.
 */
package source.code.watch.film.hub.myviewgroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private GestureDetector gestureDetector=null;
	private boolean isScrolling=false;
	private boolean isChildScrolling=false;
	private boolean isCanScrollMove=false;
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector=new GestureDetector(context,new MyGestureDetector());
	}
	
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
	    return super.dispatchTouchEvent(ev);
	}
	public void setScrolling(boolean isScroNow){
		isScrolling=isScroNow;
	}
	public void setChildScrolling(boolean isScroNow){
		isChildScrolling=isScroNow;
	}
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
	    //判断子控件是否在进行事件处理,为true则返回，不做move动作
	    isCanScrollMove=true;
	    switch(ev.getAction()){
	    case MotionEvent.ACTION_MOVE:
	    	//子控件在scrolling自身
	        if(isChildScrolling)isCanScrollMove=false;
	        else isCanScrollMove=true;
	        break;
	    }
	    if(isScrolling){
	    	// The superclass is still called even when its result is overridden, so ViewPager
	    	// keeps tracking the drag.
	    	super.onInterceptTouchEvent(ev);
	    	return true;
	    }
	    else if(isCanScrollMove){
	    	super.onInterceptTouchEvent(ev);
	    	//如果不能左右滚动则返回false
	    	if(!isScrolling)return gestureDetector.onTouchEvent(ev);//子类主动分发事件
	    	return true;
	    }
        else return false;
	   
	}
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
	    isCanScrollMove=true;
	    switch(ev.getAction()){
	    case MotionEvent.ACTION_MOVE:
	        if(isChildScrolling)isCanScrollMove=false;
	        else isCanScrollMove=true;
	        break;
	    }
	    // A move refused while a child scrolls returns false and is left to other handlers.
	    if(isCanScrollMove)return super.onTouchEvent(ev);
	    else return false;
	}
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
		@Override  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
            boolean flag=false;  
              
            // For example, distanceX 12 and distanceY 5 returns true and the pager intercepts;
            // equal magnitudes return false.
            if(Math.abs(distanceX)>Math.abs(distanceY)){ //水平滚动多于上下，表示要切换page，分发给自己  
                flag=true;  
            }  
            return flag;  
        } 
	}
}
