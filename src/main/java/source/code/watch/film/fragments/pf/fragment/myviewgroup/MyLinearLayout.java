/*
 * Pull-to-refresh container around a MyScrollView. dispatchTouchEvent passes each event to the
 * children first. Once the gesture detector has seen a mostly vertical drag, it offsets this
 * layout's own scroll to drag the content while the scroll view sits at its top or bottom. On
 * release, restore animates back to rest, or for a pull past refreshHeight holds the content
 * lowered and asks PF to refresh; getHttpOk later animates it back. The context must be a Frame,
 * and setScrollView must run before touches arrive.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.pf.fragment.PF;
import source.code.watch.film.hub.Frame;

/** 自定义的线性布局 */
public class MyLinearLayout extends LinearLayout {

	private Frame frame = null;
	private PF pf = null;
	private GestureDetector gestureDetector = null;
	private MyScrollView myScrollView = null;
	private View childView = null;
	private float startY;
	private ZYBDP2PX zybdp2PX = null;
	private int neTop = 0;
	private int neBottom = 0;
	/** 判断是否上拉或者下拉 */
	private boolean isUp = false;
	private boolean isDown = false;
	/** 当前移动结束的距离 */
	private int endScrollY = 0;
	private int refreshHeight = 0;
	/** 是否正在刷新 */
	private boolean isrefresh = false;
	/** 是否单击ScrollView */
	private boolean isSingleDown = false;
	private boolean isMove = false;
	
	private Scroller scroller = null;
	private MyLog myLog = null;
	
	
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		frame = (Frame) context; 
		pf = frame.getPf();
		gestureDetector = new GestureDetector(context, new MyGestureDetector());
		zybdp2PX = new ZYBDP2PX(frame);
		refreshHeight = zybdp2PX.dp2px(62);
		scroller = new Scroller(context);
		myLog = new MyLog();
	}
	
	public void setScrollView(MyScrollView myScrollView){
		this.myScrollView = myScrollView;
		childView = myScrollView.getChildAt(0);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Children get the event first; returning true afterwards keeps this layout receiving the
		// rest of the gesture.
		super.dispatchTouchEvent(ev);
		int action = ev.getAction();
		gestureDetector.onTouchEvent(ev);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			myLog.e("action", "down");
			startY = ev.getY();
			neTop = 0;
			neBottom = 0;
			isUp = false;
			isDown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			
			// Moves are ignored during a refresh, after a tap, and until onScroll has flagged a
			// vertical drag.
			if (!isrefresh && !isSingleDown && isMove) {
				int offset = (int) (ev.getY()-startY);
				if (isCanPullDown() && offset > 0) {
					frame.setChildScrolling(true);
					myScrollView.setCanScroll(false);
					// On the first move of a pull, startY is reset so the pull is measured from
					// here, not from touch-down. Halving adds drag resistance: 120 px of finger
					// travel moves the content 60 px.
					if (!isUp) {
						startY = ev.getY();
					}
					isUp = true;
					neTop = (int) (ev.getY()-startY) / 2;
					neBottom = 0;
					scrollTo(0,-neTop);
				}else if(isCanPullUp() && offset < 0){
					frame.setChildScrolling(true);
					myScrollView.setCanScroll(false);
					if (!isDown) {
						startY = ev.getY();
					}
					isDown =true;
					// Upward drags make this negative, so scrollTo(0, -neBottom) gives a positive
					// scroll that shifts the content up.
					neBottom = (int) (ev.getY()-startY) / 2;
					neTop = 0;
					scrollTo(0,-neBottom);
				}else{
					isDown = false;
					isUp = false;
					neTop = 0;
					neBottom = 0;
					// Neither pull applies, so the layout snaps back and scrolling returns to the
					// scroll view.
					scrollTo(0, 0);
					myScrollView.setCanScroll(true);
				}
				
				myLog.e("actions", neTop+";"+startY+";"+offset+";"+isUp);
			}
			break;
		case MotionEvent.ACTION_UP:
			myLog.e("action", "up");
			scrollOver();
			break;
		case MotionEvent.ACTION_CANCEL:
			myLog.e("action", "cancel");
			scrollOver();
			break;
		}
		
		return true;
	}
	
	/** 能否下拉刷新 */
	private boolean isCanPullDown(){
		myLog.e("adadadad1", (myScrollView.getScrollY() == 0)+"");
		return myScrollView.getScrollY() == 0;
	}
	/** 能否上拉刷新 */
	private boolean isCanPullUp(){
		myLog.e("adadadad2", (childView.getHeight()-myScrollView.getHeight() <= myScrollView.getScrollY())+"");
		// At the bottom when the scroll view has scrolled at least its content height minus its
		// own height.
		return childView.getHeight()-myScrollView.getHeight() <= myScrollView.getScrollY();
	}
	/** 结束滚动 */
	private void scrollOver(){
		isSingleDown = false;
		isMove = false;
		frame.setChildScrolling(false);
		restore();
	}
	
	/** 第一次刷新 */
	public void firstRefresh(){
		// Starts a refresh without a gesture: animates from rest to refreshHeight and blocks the
		// scroll view until getHttpOk runs.
		isrefresh = true;
		neTop = 0;
		neBottom = 0;
		startScroll(0, refreshHeight);
		endScrollY = refreshHeight;
		myScrollView.setCanScroll(false);
		pf.getPFRefresh();
	}
	
	/** 数据加载完毕，滑动回去 */
	public void getHttpOk(){
		neTop = 0;
		neBottom = 0;
		startScroll(endScrollY, 0);
		endScrollY = 0;
		isrefresh = false;
		myScrollView.setCanScroll(true);
	}
	
	/** 松开回滚 */
	public void restore(){
		// A pull-down of at least refreshHeight (e.g. 200 px against a 186 px threshold) settles
		// at the refresh height and starts a refresh; a shorter pull returns to 0. A pull-up
		// returns to 0 unless a refresh is running.
		isUp = false;
		isDown = false;
		if(neTop != 0){
			
			if (neTop >= refreshHeight) {
				myScrollView.setCanScroll(false);
				isrefresh = true;
				startScroll(neTop, refreshHeight);
				endScrollY = refreshHeight;
				pf.getPFRefresh();
			}else{
				isrefresh = false;
				startScroll(neTop, 0);
				endScrollY = 0;
				myScrollView.setCanScroll(true);
			}
		}else if (neBottom != 0 && !isrefresh) {
			startScroll(neBottom, 0);
			myScrollView.setCanScroll(true);
		}
		
		myLog.e("neTop&neBottom", endScrollY+neTop+";"+endScrollY+neBottom);
	}
	
	/** 开始移动 */
	public void startScroll(int from,int to){
		smoothScrollBy(from, to);
	}
	
	/** 平滑移动 */
	public void smoothScrollBy(int from,int to){
		
		// Turns the positive offsets callers pass into scrollY, animating from -from to -to over
		// 120 ms. So startScroll(neTop, refreshHeight) ends at -refreshHeight with the content
		// shifted down. The animation begins at -from, not at the current scroll position.
		scroller.startScroll(0, -from, 0, from-to,120);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		
		// Each frame applies the scroller's current Y and requests another frame until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
		
		super.computeScroll();
	}
	
	/** 手势识别 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isSingleDown = true;
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Only the first scroll whose vertical distance exceeds the horizontal marks the
			// gesture as a drag; the flag stays set until scrollOver clears it.
			if (!isMove && Math.abs(distanceX) < Math.abs(distanceY)) {
				isMove = true;
			}
			return true;
		}
		
	}

}
