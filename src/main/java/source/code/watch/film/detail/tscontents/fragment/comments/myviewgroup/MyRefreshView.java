/*
 * Plays the refresh animation, using the refresh_xml drawable, cast to AnimationDrawable, as its
 * background. start and stop record the wanted state in isStart and touch the animation only while
 * the view is attached. onAttachedToWindow replays that state, so a start called before attachment
 * takes effect on attach. On detach the animation is stopped and the background and drawable
 * references are released, after which start and stop no longer affect the animation because it is
 * null.
 */
package source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

// 刷新动画
public class MyRefreshView extends View
{
	private Drawable drawable = null;// 背景图
	private AnimationDrawable animationDrawable = null;	
	
	private boolean isAttach = false;// 是否依附在window上
	private boolean isStart = false;// 是否开启 刷新动画
	
	private MyLog myLog = null;
	
	public MyRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		drawable = getResources().getDrawable(R.drawable.refresh_xml);
		// The cast throws ClassCastException unless refresh_xml resolves to an animation-list
		// drawable.
		animationDrawable = (AnimationDrawable)drawable;
		setBackgroundDrawable(drawable);
		
		myLog = new MyLog();
		
		myLog.e("refresh", "oncreate");
	}
	
	// 开始 动画效果
	public void start()
	{
		myLog.e("refresh", "start1");
		
		isStart = true;
		
		if( animationDrawable != null && !animationDrawable.isRunning() &&  isAttach )
		{			
			// Selecting frame 0 before starting makes every run begin at the first frame.
			animationDrawable.selectDrawable(0);

			animationDrawable.start();
			
			myLog.e("refresh", "start2");
		}
	}
	
	// 停止 动画效果
	public void stop()
	{
		myLog.e("refresh", "stop1");
		
		isStart = false;
		
		if( animationDrawable != null && animationDrawable.isRunning() && isAttach )
		{
			animationDrawable.stop();

			// Going back to frame 0 after stopping leaves the idle view showing the first frame.
			animationDrawable.selectDrawable(0);
			
			myLog.e("refresh", "stop2");
		}	
	}
	
    // 当附加到Window时调用
	// 被添加
    @Override
    protected void onAttachedToWindow() 
    {
    	super.onAttachedToWindow();

    	isAttach = true;
    	
    	if( isStart )
    	{
    		start();
    	}else
    	{
    		stop();
    	}
    }
    
    // 当脱离Window时调用
    // 被移除
    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	
    	myLog.e("refresh", "destroy");
    	
    	// stop must run while isAttach is still true, or its guard would skip stopping a running
    	// animation.
    	stop();
    	
    	isAttach = false;
    	
        if( drawable != null )
        {          
        	setBackgroundDrawable(null);

            animationDrawable = null;
            
            // Clearing the callback removes the drawable's reference back to this view.
            drawable.setCallback(null);
            
            drawable = null;  
        }
    }		
}
