/*
 * Shows the refresh_xml frame animation as its background and runs it only while attached to a
 * window. start and stop record the wanted state in isStart even when detached, and
 * onAttachedToWindow replays it. Detaching stops the animation and drops the drawable.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

public class MyRefreshView extends View
{
    private Drawable drawable=null;
    private AnimationDrawable animationDrawable=null;
    private boolean isAttach=false;
    private boolean isStart=false;
    private MyLog myLog=null;

    public MyRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        drawable=getResources().getDrawable(R.drawable.refresh_xml);
        // The cast requires refresh_xml to be an animation-list; any other drawable throws
        // ClassCastException.
        animationDrawable=(AnimationDrawable)this.drawable;
        setBackgroundDrawable(drawable);
        myLog=new MyLog();

        myLog.e("refresh","oncreate");
    }

    //启动
    public void start()
    {
        myLog.e("refresh","start1");
        isStart=true;
        // Restarts from frame 0; does nothing if already running, not attached, or after detach
        // has nulled the drawable.
        if(animationDrawable!=null&&!animationDrawable.isRunning()&&isAttach)
        {
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh","start2");
        }
    }

    //停止
    public void stop()
    {
        myLog.e("refresh","stop1");
        isStart=false;
        if(animationDrawable!=null&&animationDrawable.isRunning()&&isAttach)
        {
            animationDrawable.stop();
            // Reset to frame 0 after stopping so the next start shows the first frame.
            animationDrawable.selectDrawable(0);
            myLog.e("refresh","stop2");
        }
    }

    //贴到窗口
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        isAttach=true;
        if(isStart)
            start();
        else
            stop();
    }

    //从窗口移除
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        this.stop();
        isAttach=false;
        // Clears the background and the drawable's callback; after this, start and stop find
        // animationDrawable null, and a later reattach does not reload it.
        if(drawable!=null)
        {
            this.setBackgroundDrawable(null);
            animationDrawable=null;
            this.drawable.setCallback(null);
            this.drawable=null;
        }
    }
}
