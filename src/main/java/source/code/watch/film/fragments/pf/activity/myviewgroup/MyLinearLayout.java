/*
 * Gives a MyScrollView child a rubber-band pull past either end. When the scroll view is at its
 * top and the finger drags down, or at its bottom and the finger drags up, this layout scrolls
 * itself by half the drag and turns off the scroll view's own scrolling. On release or cancel a
 * Scroller eases the offset back to 0 over 120 ms and scrolling is turned back on. setMyScrollView
 * must come before any move, up or cancel event, because those paths read myScrollView and its
 * first child.
 */
package source.code.watch.film.fragments.pf.activity.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MyLinearLayout extends LinearLayout {
	private float startY;
	private GestureDetector gestureDetector=null;//手势检测
    private MyScrollView myScrollView=null;
    private View childView=null;
    private int neTop=0;
    private int neBottom=0;
    private boolean isUp=false;//是否下拉
    private boolean isDown=false;//是否上提
    private boolean isSingleDown=false;//是否单击
    private Scroller scroller=null;
    public MyLinearLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	gestureDetector=new GestureDetector(context,new MyGestureDetector());
    	scroller=new Scroller(context);
    }
    public void setMyScrollView(MyScrollView myScrollView){
    	this.myScrollView=myScrollView;
    	this.childView=myScrollView.getChildAt(0);
    }
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; returning true keeps the rest of the gesture coming here.
		super.dispatchTouchEvent(ev);
		int action=ev.getAction();
		gestureDetector.onTouchEvent(ev);
		switch(action){
		  case MotionEvent.ACTION_DOWN:
			  startY=ev.getY();
			  neTop=0;
			  neBottom=0;
			  isUp=false;
			  isDown=false;
			  break;
		  case MotionEvent.ACTION_MOVE:
			  if(!isSingleDown){
				  int yvalue=(int) (ev.getY()-startY)/2;
					if(isCanPullDown()&&yvalue>0){
			            myScrollView.setCanScroll(false);
			            // On entering a pull, startY is reset to the current Y, so the offset
			            // grows from 0 and does not jump by the drag already made.
			            if(!isUp)
			            startY=ev.getY();
			            isUp=true;
			            neTop=(int) (ev.getY()-startY)/2;
			            neBottom=0;
			            // A negative scrollY shows the content shifted down by neTop.
			            scrollTo(0, -neTop);
					}else if(isCanPullUp()&&yvalue<0){
						myScrollView.setCanScroll(false);
						if(!isDown)
			            startY=ev.getY();
						isDown=true;
						neBottom=(int) (ev.getY()-startY)/2;
						neTop=0;
						// neBottom is negative here, so the scroll is positive and the content
						// shifts up.
						scrollTo(0, -neBottom);
					}else{
						isDown=false;
						isUp=false;
						neTop=0;
						neBottom=0;
						scrollTo(0, 0);
						myScrollView.setCanScroll(true);
					}
			  }
			break;
		  case MotionEvent.ACTION_UP:
	      case  MotionEvent.ACTION_CANCEL:
			scrollOver();
			break;
		}
		return true;
	}
	/**
	 * 是否可以下拉
	 */
	private boolean isCanPullDown(){
		return myScrollView.getScrollY()==0;
	}
	/**
	 * 是否可以上提
	 */
	private boolean isCanPullUp(){
		// True at the bottom, and also when the content is shorter than the viewport.
		return childView.getHeight()-myScrollView.getHeight()<=myScrollView.getScrollY();
	}
	
	private void scrollOver(){
        isSingleDown=false;
	    restore();
	}
	public void restore(){
		isUp=false;
		isDown=false;
		if(neTop!=0){
		  startScroll(neTop,0);
		}else if(neBottom!=0){
		  startScroll(neBottom,0);
		}
	    myScrollView.setCanScroll(true);
	}
	public void startScroll(int top,int after){
	   smoothScrollBy(top,after);
	}
	public void smoothScrollBy(int top,int re){
		// Starts at scrollY -top and moves by top back to 0; e.g. neTop 40 runs from -40 to 0, and
		// neBottom -30 from 30 to 0.
		scroller.startScroll(0, -top, 0, top-re, 120);
		invalidate();
	}
	@Override
	public void computeScroll() {
	    // Runs during drawing; each step applies the current Y and asks for another frame until
	    // the Scroller finishes.
	    if(scroller.computeScrollOffset()){
	      scrollTo(0, scroller.getCurrY());
	      invalidate();
	    }
	   super.computeScroll();
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isSingleDown = true;
			return true;
		}
	}
}
