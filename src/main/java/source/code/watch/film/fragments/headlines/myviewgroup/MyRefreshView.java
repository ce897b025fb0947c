/*
 * Refresh-header animation. The drawable is loaded only in the constructor and released on detach.
 * start() and stop() record the wanted state in isStart but only touch the drawable while
 * attached, and onAttachedToWindow replays that state. This lets the owner call start() before the
 * view is on screen.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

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

    private boolean isAttach=false;
    private boolean isStart=false;

    private MyLog myLog=null;

    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable=getResources().getDrawable(R.drawable.refresh_xml);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        myLog=new MyLog();
        myLog.e("refresh","oncreate");
    }

    public void start(){
        myLog.e("refresh","start1");
        isStart=true;
        // Animation is deferred until attach; the frame resets to 0 so each run starts from the
        // beginning.
        if (animationDrawable!=null&&!animationDrawable.isRunning()&&isAttach){
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh","start2");
        }
    }

    public void stop(){
        myLog.e("refresh","stop1");
        isStart=false;
        if(animationDrawable!=null&&animationDrawable.isRunning()&&isAttach){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            myLog.e("refresh","stop2");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach=true;
        if (isStart){
            start();
        }else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        // stop() runs while isAttach is still true, because it acts only when attached.
        stop();
        isAttach=false;
        if (drawable!=null){
            setBackgroundDrawable(null);
            animationDrawable=null;
            drawable.setCallback(null);
            drawable=null;
        }
    }
}
