package source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.detail.tscontents.activity.Detail;
import source.code.watch.film.detail.tscontents.fragment.comments.Comment;

// 下拉刷新 上拉加载更多
public class MyLinearLayout extends LinearLayout
{
	private float startY;// 按下时手指触摸的Y
	
	private Detail detail = null;//详情区
	private Comment comment = null;//评论区
	
	private GestureDetector gestureDetector = null;// 判断是水平还是垂直滑动
	private ZYBDP2PX zybdp2PX = null;// dp - px 转换类
	
	private TextView loading = null;// 提示 上拉加载更多
	
	private int neTop = 0;// 下拉距离
	private int neBottom = 0;// 上拉距离
	
	private int refreshHeight = 0;// 下拉刷新时，展示 刷新动画 所需 上部边距	
	
	private boolean isrefresh = false;// 是否 正在下拉刷新
	
	private boolean isUp = false;// 是否 下拉门槛
	private boolean isDown = false;// 是否 上拉门槛
	private boolean isSingleDown = false;//是否 单击
	
	private int loadHeight = 0;// 上拉加载更多下底部边距
	private boolean isload = false;// 是否 正在上拉加载更多
	
	private int endScrollY = 0;	
	
	private boolean isMove = false;// 是否 垂直滑动
	
	private Scroller scroller = null;	
	
	public MyLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		detail = (Detail)context;		

		// 查看是否水平滑动或是垂直滑动
		gestureDetector = new GestureDetector(context,new MyGestureDetector());
		
		scroller = new Scroller(context);
		
		zybdp2PX = new ZYBDP2PX(detail);
		
		comment = detail.getComment();
		
		refreshHeight = zybdp2PX.dp2px(62);// 下拉刷新时，展示 刷新动画 所需 上部边距	
		
		loadHeight = zybdp2PX.dp2px(40);// 上拉加载更多下底部边距
	}
	
	// 设置 上拉加载更多
	public void setTextView(TextView t)
	{
		loading = t;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Children always get the event first. Returning true below consumes every event, so
		// parents never handle this gesture themselves.
		super.dispatchTouchEvent(event);

		int action = event.getAction();// 获取动作
		
		gestureDetector.onTouchEvent(event);// 查看是否水平滑动或是垂直滑动
		
		switch (action)
		{
		// 按下
		case MotionEvent.ACTION_DOWN:
			// A new gesture clears both pull distances and thresholds, so restore() on release
			// only acts on distances from this gesture.
			startY = event.getY();

			neTop = 0;
			neBottom = 0;

			isUp = false;
			isDown = false;
			
			break;
		// 松手
		case MotionEvent.ACTION_UP:
			
			scrollOver();	
		
			break;
		// 滑动
		case MotionEvent.ACTION_MOVE:

			// 正在 上拉加载 更多 || 正在 下拉刷新 || 单击
			if( !isload && !isrefresh && !isSingleDown )
			{
				// 判断为 垂直滑动
				if( isMove )
				{
					// This offset only picks the direction. The actual distance is recomputed
					// below from a reset startY.
					int offset = (int) (event.getY() - startY) / 2;// 偏移距离
					
					// 可以 下拉
					if( isCanPullDown() && offset > 0 )
					{
						// 垂直滑动 不允许 父布局处理，禁止父布局拦截并且处理
						detail.setChildScrolling(true);
						
						// 禁止滑动 下拉 刷新
						comment.setRecyclerViewCanScroll(false);
						
						// 下拉门槛 - 每次下拉 只执行一次 down
						if( !isUp )
						{
							// On the first frame of a pull, startY is re-anchored to the current
							// finger position. The distance then starts at 0 instead of jumping by
							// the movement made before the pull began.
							startY = event.getY();
						}
						
						// 下拉 已开启
						isUp = true;
						
						// Dividing by 2 gives resistance. A 200px finger move shows 100px of pull.
						// A positive neTop is scrolled as negative Y, which moves content down.
						neTop = (int)(event.getY() - startY) / 2;// 设置 下拉刷新 距离 - 除以2 阻力效果
						
						neBottom = 0;
						
						scrollTo(0, - neTop);
					// 可以 上拉
					}else if( isCanPullUp() && offset < 0 )
					{
						detail.setChildScrolling(true);
						
						// 禁止滑动 下拉 刷新
						comment.setRecyclerViewCanScroll(false);
						
						// 上拉门槛 - 每次下拉 只执行一次 down
						if( !isDown )
						{
							startY = event.getY();
						}
						
						// 上拉 已开启
						isDown = true;
						
						neBottom = (int)(event.getY() - startY) / 2;// 设置 刷新 距离 - 除以2 阻力效果
		
						neTop = 0;
						
						// neBottom is negative when pulling up. Past -loadHeight, releasing
						// triggers a load.
						if( neBottom <= - loadHeight )
						{
							loading.setText("松开加载...");
							
						}else 
						{
							loading.setText("上拉加载...");								
						}
				
						scrollTo(0, - neBottom);
					}else
					{
						isDown = false;
						isUp = false;
						
						// 下拉距离
						neTop = 0;
						// 上拉距离
						neBottom = 0;						
						
						// Neither pull applies, so the content snaps back and the list regains
						// control of scrolling.
						scrollTo(0, 0);
						// 设置 rclView 可以滚动
						comment.setRecyclerViewCanScroll(true);
					}
				}
			}
						
			break;
		// 取消
		case MotionEvent.ACTION_CANCEL:
		
			scrollOver();					
			
			break;
		}
				
		return true;
	}

	// 判断RecyclerView是否可以下拉操作(ListView，GridView一样)
	private boolean isCanPullDown()
	{
		return comment.isCanPullDown();
	}
	
	// 判断RecyclerView是否可以上拉操作(ListView，GridView一样)
	private boolean isCanPullUp()
	{
		return comment.isCanPullUp();
	}
	
	// 进入直接刷新
	public void firstRefresh()
	{
		isrefresh = true;		
		isload = false;
				
		neTop = 0;
		neBottom = 0;
		
		// This animates the content from rest to refreshHeight pulled down. endScrollY records the
		// position that getHttpOk animates back from.
		startScroll(0, refreshHeight);	

		endScrollY = refreshHeight;
					
		// 禁止滑动 下拉 刷新
		comment.setRecyclerViewCanScroll(false);
		// 执行回调		
		comment.getRefresh();
	}
	
	// 滑动结束
	private void scrollOver()
	{	
		// 重置状态
		isSingleDown = false;
		
		// 重置状态
		isMove = false;
		
		// 允许 父布局拦截并且处理
		detail.setChildScrolling(false);
		
		restore();
	}	
	
	// 回调完成
	public void getHttpOk()
	{
		neTop = 0;
		neBottom = 0;		
		
		// Call this only after a refresh or load callback has finished. It animates from the held
		// offset back to 0 and re-enables list scrolling.
		startScroll(endScrollY, 0);	
		
		endScrollY = 0;
		
		// 重置状态
		// 正在 上拉加载 更多
		// 正在 下拉刷新
		isload = false;
		isrefresh = false;
				
		comment.setRecyclerViewCanScroll(true);

		loading.setText("上拉加载...");		
	}	
	
	// 重置
	public void restore()
	{		
		isUp = false;
		isDown = false;
		
		// 下拉刷新
		if( neTop != 0 && !isload )
		{
			// 越过临界点
			if( neTop >= refreshHeight )
			{
				// 禁止滑动 下拉 刷新
				comment.setRecyclerViewCanScroll(false);
				
				// 正在下拉刷新
				isrefresh = true;
				
				startScroll(neTop, refreshHeight);

				endScrollY = refreshHeight;					
				
				// 执行回调
				comment.getRefresh();
				
			// 没有越过临界点
			}else
			{	
				isrefresh = false;
				
				startScroll(neTop, 0);

				endScrollY = 0;
				
				// 设置 rclView 可以滚动
				comment.setRecyclerViewCanScroll(true);
			}
			
		// 上拉加载更多
		}else if( neBottom != 0 && !isrefresh )
		{
			// 越过临界点
			if( neBottom <= - loadHeight )
			{
				loading.setText("正在加载...");
				
				isload = true;
				
				startScroll(neBottom, - loadHeight);
				
				endScrollY = - loadHeight;					
				
				// 禁止滑动 下拉 刷新
				comment.setRecyclerViewCanScroll(false);
				
				// 执行回调
				comment.getLoad();
				
			// 没有越过临界点
			}else
			{
				isload = false;
				
				startScroll(neBottom, 0);

				endScrollY = 0;	
				
				// 设置 rclView 可以滚动
				comment.setRecyclerViewCanScroll(true);				
			}
		}
	}	
	
	// 处理开始动画
	public void startScroll(final int start, final int end)
	{		
		smoothScrollBy(start, end);	
	}	

	public void smoothScrollBy(int start, int end)
	{
		// start and end are pull amounts, where positive means pulled down. They map to scrollY as
		// negatives. For example, start=100 and end=62 scrolls from -100 by +38 to -62 over 120ms.
		scroller.startScroll(0, -start, 0, start - end, 120);
	    
	    invalidate();
	}
	
	// 滚动动画 - 每绘制一次就会被调用一次
	@Override
	public void computeScroll()
	{
		// 计算 距离
		if(scroller.computeScrollOffset())
		{
			scrollTo(0, scroller.getCurrY());
			
			// Keep redrawing until the Scroller finishes, because each draw advances the animation
			// one step.
			invalidate();
		}
		
		super.computeScroll();
	}
		
	// 判断是否 垂直滑动
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{	
		// 单击
		public boolean onSingleTapUp(MotionEvent e)
		{
			isSingleDown = true;
			
			return true;			
		}		
		
	    // 滑动
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{			
        	// 垂直
	        if( !isMove && Math.abs(distanceX) < Math.abs(distanceY) )
	        {
	        	isMove = true;			        	
	        }
	        
	        return true;
		}
	}
}
