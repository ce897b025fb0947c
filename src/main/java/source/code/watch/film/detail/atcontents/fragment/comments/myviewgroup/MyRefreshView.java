/*
 * Shows the frame animation from refresh_xml as its background and starts or stops it on request.
 * isStart records the last request and isAttach records whether the view is in a window. The
 * animation only runs while the view is attached, and onAttachedToWindow replays the recorded
 * request. On detach the animation stops and the drawable is released; after that, start and stop
 * only update isStart.
 */
package source.code.watch.film.detail.atcontents.fragment.comments.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

public class MyRefreshView extends View
{
    private Drawable drawable;
    private AnimationDrawable animationDrawable;

    private boolean isAttach;
    private boolean isStart;

    private MyLog myLog;

    public MyRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        drawable=null;
        animationDrawable=null;

        isAttach=false;
        isStart=false;

        myLog=null;

        drawable=getResources().getDrawable(R.drawable.refresh_xml);
        // The cast requires refresh_xml to be an animation list.
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);

        myLog=new MyLog();

        myLog.e("refresh","oncreate");
    }

    public void start()
    {
        myLog.e("refresh","start1");
        isStart=true;
        if(animationDrawable!=null)
        {
            if(animationDrawable.isRunning()==false)
            {
                if(isAttach==true)
                {
                    // Rewinds to the first frame so that each start plays from the beginning.
                    animationDrawable.selectDrawable(0);
                    animationDrawable.start();

                    myLog.e("refresh","start2");
                }
            }
        }
    }

    public void stop()
    {
        myLog.e("refresh","stop1");
        isStart=false;
        if(animationDrawable!=null)
        {
            if(animationDrawable.isRunning() == true)
            {
                if (isAttach == true)
                {
                    animationDrawable.stop();
                    // Leaves the first frame showing after a stop.
                    animationDrawable.selectDrawable(0);

                    myLog.e("refresh","stop2");
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        isAttach=true;
        if(isStart==true)
        {
            start();
        }
        else
        {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        stop();
        isAttach=false;
        // Removing the background and the drawable's callback drops the links between the drawable
        // and this view. animationDrawable is nulled as well, so later calls skip the animation.
        if (drawable != null)
        {
            setBackgroundDrawable(null);
            animationDrawable=null;
            drawable.setCallback(null);
            drawable=null;
        }
    }
}
