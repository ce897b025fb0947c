/*
 * Animated loading indicator whose frames come from one of two drawables, chosen by white() or
 * black(). isAni remembers whether start() was requested, so swapping drawables mid-animation
 * restarts the new one. A start() before any drawable is set only records the request. Detaching
 * stops and releases the drawable and clears the request, so after a detach a colour method and
 * start() must both run again.
 */
package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLoadingView extends View {

	private Drawable drawable = null ;
	private AnimationDrawable animationDrawable = null ;
	private boolean isAni = false ;

	public MyLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start()
	{
		isAni = true ;
		if(animationDrawable != null)
		{
			if(!animationDrawable.isRunning())
			{
				animationDrawable.selectDrawable(0);
				animationDrawable.start() ;
			}
		}
	}

	public void stop()
	{
		if(animationDrawable != null)
		{
			if(animationDrawable.isRunning())
			{
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
			}
		}
		isAni = false ;
	}

	public void white()
	{
		// Releases the previous drawable first so the old animation no longer draws into this
		// view.
		clear() ;
		drawable = getResources().getDrawable(R.drawable.loading_white) ;
		animationDrawable = (AnimationDrawable) drawable ;
		setBackgroundDrawable(drawable);
		if(isAni)
		{
			start();
		}
	}

	public void black()
	{
		clear() ;
		drawable = getResources().getDrawable(R.drawable.loading_black) ;
		animationDrawable = (AnimationDrawable) drawable ;
		setBackgroundDrawable(drawable);
		if(isAni)
		{
			start();
		}
	}

	private void clear()
	{
		if(drawable != null)
		{
			setBackgroundDrawable(null);
			animationDrawable = null ;
			drawable.setCallback(null);
			drawable = null ;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
		clear();
	}
}
