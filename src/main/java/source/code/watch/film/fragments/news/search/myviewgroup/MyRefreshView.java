/*
 * Plays the refresh animation, and lets start and stop be called whether or not the view is
 * attached. The requested state is kept in isStart and applied in onAttachedToWindow, while the
 * drawable itself is only driven when isAttach is true.
 */
package source.code.watch.film.fragments.news.search.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

public class MyRefreshView extends View{

    private Drawable drawable=null;
    private AnimationDrawable animationDrawable=null;
    private boolean isAttach=false;
    private boolean isStart=false;

    private MyLog myLog=null;

    /**
     * The animation drawable is created once here, not on each attach.
     */
    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable=getResources().getDrawable(R.drawable.refresh_xml);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);

        myLog=new MyLog();
        myLog.e("refresh","oncreate");
    }

    /**
     * Before attachment, this only records the request; onAttachedToWindow starts the animation
     * later.
     */
    public void start(){
        myLog.e("refresh","start1");
        isStart=true;
        if(animationDrawable!=null&&!animationDrawable.isRunning()&&isAttach){
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh","start2");
        }
    }

    public void stop(){
        myLog.e("refresh","stop1");
        isStart=false;
        // Stopping also rewinds to the first frame, so the next start begins from the start of the
        // loop.
        if(animationDrawable!=null&&animationDrawable.isRunning()&&isAttach) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            myLog.e("refresh","stop2");
        }
    }

    /**
     * Replays whatever start or stop last requested while the view was detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach=true;
        if(isStart){
            start();
        }else{
            stop();
        }
    }

    /**
     * The drawable is released here and is never recreated, so this instance shows no animation
     * after it is reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        stop();
        isAttach=false;
        if(drawable!=null){
            setBackgroundDrawable(null);
            animationDrawable=null;
            drawable.setCallback(null);
            drawable=null;
        }
    }

}
