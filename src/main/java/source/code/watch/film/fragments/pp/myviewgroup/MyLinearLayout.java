/*
 * Pull-to-refresh container that drags its content while a wrapped MyScrollView sits at its top or
 * bottom edge, then animates it back. dispatchTouchEvent feeds every event both to the children
 * and to a GestureDetector, which classifies the gesture as a tap or a mainly vertical scroll.
 * Only vertical drags at an edge move this layout, by half the finger distance. On release, a
 * downward pull of at least refreshHeight locks the scroll view, parks the header at refreshHeight
 * and asks PP to refresh; getHttpOk later animates it closed. setScrollView must be called before
 * the first move event.
 */
package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.fragments.pp.PP;
import source.code.watch.film.hub.Frame;

/* 
 * 自定义的下拉刷新类（主要和MyScrollView控件配合一起使用） 
 */
public class MyLinearLayout extends LinearLayout { 
	private Frame frame = null ;
	private PP pp = null ;
	private GestureDetector gestureDetector = null ;
	private MyScrollView myScrollView = null ;
    private float startY;// 起始Y
    private View childView = null ;
    private ZYBDP2PX zybdp2PX = null ;
	private int neTop = 0 ;
	private int neBottom = 0 ;
	private boolean isUp = false ;//上拉缩放是否第一次赋值
	private boolean isDown = false ;//下拉缩放是否第一次赋值
    private int endScrollY = 0 ;//滑动结束点在y轴的坐标
    private int refreshHeight = 0 ;
    private boolean isrefresh = false ;
    private boolean isSingleDown = false ;
    private boolean isMove = false ;
    private Scroller scroller = null;
	private MyLog myLog = null ;

    public MyLinearLayout(Context context, AttributeSet attrs) { 
        super(context, attrs); 
        // The context must be the Frame activity; the PP it returns here is the fragment later
        // asked to refresh.
        frame = (Frame)context ;
        pp = frame.getPp();
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        zybdp2PX = new ZYBDP2PX(frame);
        // Pull distance in pixels, converted from 62dp, at which a release starts a refresh; it is
        // also where the header stays while loading.
        refreshHeight = zybdp2PX.dp2px(62);
		scroller = new Scroller(context);
		myLog = new MyLog() ;
    } 

	public void setScrollView(MyScrollView myScrollView)
	{
		this.myScrollView = myScrollView ;
		childView = myScrollView.getChildAt(0);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isSingleDown = true ;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A drag counts as a move only once its vertical part exceeds the horizontal; the flag
			// stays set until scrollOver clears it.
			if(!isMove && Math.abs(distanceX) < Math.abs(distanceY)) {
				isMove = true ;
			}
			return true;
		}
	}
   
    @Override 
    public boolean dispatchTouchEvent(MotionEvent ev) { 
        // Children always receive the event first, and returning true below keeps the rest of the
        // gesture coming to this layout.
        super.dispatchTouchEvent(ev);
		int action = ev.getAction(); 
		gestureDetector.onTouchEvent(ev);

        switch (action) { 
        case MotionEvent.ACTION_DOWN: // 按下不放 
			myLog.e("action","down");
            startY = ev.getY();
			neTop = 0 ;
			neBottom = 0 ;
			isUp = false ;
			isDown = false ;
            break; 
        case MotionEvent.ACTION_MOVE: // 移动 
			if(isrefresh)
				break;
			if(isSingleDown || !isMove)
				break;
			int offset_y = (int) (ev.getY() - startY);
			if ((isCanPullDown()) && (offset_y > 0)) {
				frame.setChildScrolling(true);
				myScrollView.setCanScroll(false);
                // The first qualifying move rebases startY to the current point, so the offset
                // starts at 0 instead of jumping; a further 100px down then gives neTop 50 and
                // scrollTo(0, -50) shifts the content down 50px.
                if(!isUp)
                	startY = ev.getY(); 
                isUp = true ;
                neTop = (int) (ev.getY() - startY) / 2 ;
				neBottom = 0 ;
				this.scrollTo(0, -neTop);
            }
            else if ((isCanPullUp()) && (offset_y < 0)) {
				frame.setChildScrolling(true);
				myScrollView.setCanScroll(false);
                if(!isDown)
                	startY = ev.getY(); 
                isDown = true ;
                // Here the finger moves up, so neBottom is negative and scrollTo(0, -neBottom)
                // shifts the content upward.
                neBottom = (int) (ev.getY() - startY) / 2 ;
				neTop = 0 ;
				this.scrollTo(0, -neBottom);
            }
            else {
				// Neither edge applies, so the layout snaps back to 0 and the inner view scrolls
				// normally again.
				isDown = false ;
				isUp = false ;
                neTop = 0 ;
                neBottom = 0 ;
				this.scrollTo(0, 0);
				myScrollView.setCanScroll(true);
            }
			myLog.e("actions",neTop + ";" + startY + ";" + offset_y + ";" + isUp);
            break; 
        case MotionEvent.ACTION_CANCEL: 
			myLog.e("action","cancel");
			scrollOver();
			break; 
        case MotionEvent.ACTION_UP: 
			myLog.e("action","up");
			scrollOver();
			break; 
        } 
        return true; 
    } 

	/**
	 * 判断是否能够下拉
	 */
	private boolean isCanPullDown() {
		myLog.e("adadadad1",(myScrollView.getScrollY() == 0) + "");
		return  (myScrollView.getScrollY() == 0);
	}

	/**
	 * 判断是否能够上拉
	 */
	private boolean isCanPullUp() {
		myLog.e("adadadad2",(childView.getHeight() - myScrollView.getHeight() <= myScrollView.getScrollY()) + "");
		// True once the scroll position reaches the bottom, and also when the content is no taller
		// than the viewport.
		return  (childView.getHeight() - myScrollView.getHeight() <= myScrollView.getScrollY());
	}

	private void scrollOver()
	{
		isSingleDown = false ;
		isMove = false ;
		frame.setChildScrolling(false);
		restore() ;
	}
	
	public void firstRefresh()
	{
		isrefresh = true ;
		neTop = 0 ;
		neBottom = 0 ;
		startScroll(0,refreshHeight);
		endScrollY = refreshHeight ;
		myScrollView.setCanScroll(false);
		pp.getPFRefresh();
	}
	
	public void getHttpOk()
	{
		neTop = 0 ;
		neBottom = 0 ;
		startScroll(endScrollY,0);
		endScrollY = 0 ;
		isrefresh = false ;
		myScrollView.setCanScroll(true);
	}
	
	public void restore()
	{
		isUp = false ; 
		isDown = false ;
		if(neTop != 0) {
			// Past the threshold the header animates from the pulled offset to refreshHeight and
			// PP refreshes; any shorter pull animates back to 0.
			if(neTop >= refreshHeight)
			{
				myScrollView.setCanScroll(false);
				isrefresh = true ;
				startScroll(neTop,refreshHeight);
				endScrollY = refreshHeight ;
				pp.getPFRefresh();
			}
			else
			{
				isrefresh = false ;
				startScroll(neTop,0);
				endScrollY = 0 ;
				myScrollView.setCanScroll(true);
			}
		} else if (neBottom != 0 && !isrefresh)
		{
			startScroll(neBottom,0);
			myScrollView.setCanScroll(true);
		}
		myLog.e("neTop&neBottom",(endScrollY + neTop) + ";" + endScrollY + neBottom);
	}

	public void startScroll(int startY,int endY)
	{
		smoothScrollBy(startY,endY);
	}

	public void smoothScrollBy(int startY,int endY){
		// Scroller works in scroll coordinates, so it starts at -startY and moves by startY - endY
		// to end at -endY over 120 ms; e.g. startY 80 and endY 62 gives start -80, delta 18, end
		// -62.
		int delata = startY - endY;
		scroller.startScroll(0,-startY,0,delata,120);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current position and invalidates again until the
		// animation finishes.
		if(scroller.computeScrollOffset()){
			this.scrollTo(0, scroller.getCurrY());
			invalidate();
		}
		super.computeScroll();
	}
}
