/*
 * Animated refresh indicator that loads its frame animation once in the constructor and drives it
 * only while attached to a window. isStart records the last start or stop request, so a start()
 * made while detached is applied by onAttachedToWindow. On detach the drawable is stopped and
 * released and is not reloaded here, so start() does nothing afterwards.
 */
package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

public class MyRefreshView extends View {

	private Drawable drawable = null ;
	private AnimationDrawable animationDrawable = null ;
	private boolean isAttach = false ;
	private boolean isStart = false ;
	private MyLog myLog = null ;

	public MyRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawable = getResources().getDrawable(R.drawable.refresh_xml);
		animationDrawable = (AnimationDrawable) drawable;
		setBackgroundDrawable(drawable);
		myLog = new MyLog() ;
		myLog.e("refresh","oncreate");
	}

	public void start(){
		myLog.e("refresh","start1");
		isStart = true ;
		if (animationDrawable != null) {
			if (!animationDrawable.isRunning() && isAttach) {
				animationDrawable.selectDrawable(0);
				animationDrawable.start();
				myLog.e("refresh","start2");
			}
		}
	}

	public void stop() {
		myLog.e("refresh","stop1");
		isStart = false ;
		if (animationDrawable != null) {
			if(animationDrawable.isRunning() && isAttach) {
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
				myLog.e("refresh","stop2");
			}
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttach = true ;
		if(isStart)
		{
			start() ;
		}else{
			stop() ;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		myLog.e("refresh","destroy");
		// Runs while isAttach is still true so a running animation actually stops; it also clears
		// isStart.
		stop() ;
		isAttach = false ;
		if(drawable != null)
		{
			setBackgroundDrawable(null);
			animationDrawable = null ;
			drawable.setCallback(null);
			drawable = null ;
		}
	}

}
