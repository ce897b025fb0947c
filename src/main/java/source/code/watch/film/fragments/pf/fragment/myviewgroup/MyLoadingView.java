/*
 * Shows a frame animation as the view's background and swaps between two animation resources on
 * demand. white() and black() each release the current drawable through clear() and load a new
 * one. If start() was the last of start()/stop() called, they restart the new drawable at frame 0;
 * start() before any skin has been set only records the request. Detaching stops and releases the
 * drawable, so a skin method must run again before anything shows.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLoadingView extends View {

    private Drawable drawable=null;
    private AnimationDrawable animationDrawable=null;

    /**
     * True between start() and stop(); lets a later white() or black() resume animating on the
     * newly loaded drawable.
     */
    private boolean isAni=false;

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public void start()
    {
        isAni=true;
        if(animationDrawable!=null)
        {
            if(!animationDrawable.isRunning())
            {
                animationDrawable.selectDrawable(0);
                animationDrawable.start();
            }
        }

    }

    public void stop()
    {

        if(animationDrawable!=null)
        {
            if(animationDrawable.isRunning())
            {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
        isAni=false;
    }


    public void white()
    {
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_white);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni)
        {
            start();
        }
    }

    public void black()
    {
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_black);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni)
        {
            start();
        }
    }


    /**
     * Setting the callback to null unhooks the old drawable from this view before the reference is
     * dropped.
     */
    private void clear()
    {
        if(drawable!=null)
        {
            setBackgroundDrawable(null);
            animationDrawable=null;
            drawable.setCallback(null);
            drawable=null;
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
