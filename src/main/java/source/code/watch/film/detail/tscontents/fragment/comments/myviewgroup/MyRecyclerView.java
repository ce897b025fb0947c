/*
 * A RecyclerView whose finger scrolling can be switched off. While canScroll is false, ACTION_MOVE
 * events skip RecyclerView's own handling and onTouchEvent returns false, but down, up and cancel
 * events still pass through so a gesture can finish. The scroll listener set at construction only
 * forwards to the base callbacks.
 */
package source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 自定义 可禁止滚动 RecyclerView
public class MyRecyclerView extends RecyclerView
{
	private boolean canScroll = true; // 设置 是否 已做好滑动准备

	private boolean isCanScrollMove = false;// 能不能进行 OnTouchEvent
	
	public MyRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}
	
	private void init()
	{
		setOnScrollListener(new Scroll());
	}
	
	// 滚动监听 处理
	private class Scroll extends OnScrollListener
	{
		// 状态改变
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			super.onScrollStateChanged(recyclerView, newState);
		}
		
		// 滚动
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			super.onScrolled(recyclerView, dx, dy);			
		}
	}
	
	// 设置 是否 已做好滑动准备
	public void setCanScroll(boolean b)
	{
		canScroll = b;
		
		if( !canScroll )
		{
			// Clears the pressed state when scrolling is turned off, so the list does not keep a
			// pressed look while the gesture is handled elsewhere.
			setPressed(false);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{		
		// This is reset to true on every event, so the only events blocked are ACTION_MOVE while
		// canScroll is false.
		isCanScrollMove = true; // 是否可以滚动
		
		switch( e.getAction() )
		{
			case MotionEvent.ACTION_MOVE:
				
				if( !canScroll )
				{
					isCanScrollMove = false;
				}else
				{
					isCanScrollMove = true;
				}
			
				break;
		}
		
		return isCanScrollMove ? super.onTouchEvent(e) : false;
	}	
}
