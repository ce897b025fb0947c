/*
 * Plays a frame animation, loaded once in the constructor, as the view background, and only drives
 * it while the view is attached to a window. start() and stop() record the wanted state in isStart
 * and act on the animation only when isAttach is set. onAttachedToWindow replays that state.
 * Detaching stops the animation and releases the drawable; the constructor is the only place that
 * loads it, so later start() calls on this instance have no animation to run.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

public class MyRefreshView extends View {


    private Drawable drawable=null;
    private AnimationDrawable animationDrawable=null;
    /**
     * Set before start()/stop() run in onAttachedToWindow, and cleared only after stop() in
     * onDetachedFromWindow, so the guard lets both calls act.
     */
    private boolean isAttach=false;
    private boolean isStart=false;

    private MyLog myLog=null;

    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawable=getResources().getDrawable(R.drawable.refresh_xml);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);

        myLog=new MyLog();
        myLog.e("refresh", "oncreate");

    }

    public void start()
    {
        myLog.e("refresh", "start1");
        isStart=true;
        if(animationDrawable!=null)
        {
            if(!animationDrawable.isRunning())
            {
                if(isAttach)
                {
                    // Rewind to frame 0 so each run begins at the first frame.
                    animationDrawable.selectDrawable(0);
                    animationDrawable.start();

                    myLog.e("refresh", "start2");
                }
            }
        }
    }

    public void stop()
    {
        myLog.e("refresh", "stop1");
        isStart=false;
        if(animationDrawable!=null)
        {
            if(animationDrawable.isRunning())
            {
                if(isAttach)
                {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);

                    myLog.e("refresh", "stop2");
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        isAttach=true;
        if(isStart)
        {
            start();
        }
        else
        {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        myLog.e("refresh", "destroy");
        stop();
        isAttach=false;
        if(drawable!=null)
        {
            setBackgroundDrawable(null);
            animationDrawable=null;
            drawable.setCallback(null);
            drawable=null;
        }
    }
}
