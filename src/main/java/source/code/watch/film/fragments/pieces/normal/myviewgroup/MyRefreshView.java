/*
 * Plays the refresh frame animation set as its background in the constructor. start() and stop()
 * record the wanted state in isStart but only touch the animation while attached.
 * onAttachedToWindow replays that state, so a start() called before attachment takes effect once
 * the view is on screen. Detaching stops the animation and releases the drawable.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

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
    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context,attrs);
        drawable=getResources().getDrawable(R.drawable.refresh_xml);
        // The refresh_xml resource must be an animation drawable or this cast throws.
        animationDrawable=(AnimationDrawable)drawable;//切换
        setBackgroundDrawable(drawable);
        myLog=new MyLog();
        myLog.e("refresh","oncreate");
    }
    public void start(){//开始
        myLog.e("refresh","start1");
        isStart=true;
        if(animationDrawable!=null&&!animationDrawable.isRunning()&&isAttach){
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh","start2");
        }
    }
    public void stop(){//结束
        myLog.e("refresh","stop1");
        isStart=false;
        if(animationDrawable!=null&&animationDrawable.isRunning()&&isAttach){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);//设置第一帧
            myLog.e("refresh","stop2");
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach=true;
        if(isStart) start();//继承上一次动画的状态
        else stop();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        // stop() runs while isAttach is still true, so a running animation is actually stopped
        // before the flag is cleared.
        stop();
        isAttach=false;
        if(drawable!=null){
            setBackgroundDrawable(null);
            animationDrawable=null;
            // Clears the drawable's callback so it no longer refers to this view.
            drawable.setCallback(null);
            drawable=null;
        }
    }
}
