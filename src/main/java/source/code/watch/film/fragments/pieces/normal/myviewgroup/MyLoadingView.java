/*
 * Shows a frame animation as its background: white() and black() load one of two animation
 * drawables, and start() and stop() run or rewind it. isAni records whether the animation is
 * wanted, so a start() before any drawable exists, or a later skin swap, still runs it once a
 * drawable is set.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLoadingView extends View{
    private Drawable drawable=null;
    private AnimationDrawable animationDrawable=null;
    private boolean isAni=false;
    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public void start(){//开始
        isAni=true;
        if(animationDrawable!=null&&!animationDrawable.isRunning()){
            // Rewinding to frame 0 makes each start play from the beginning.
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }
    public void stop(){//结束
        if(animationDrawable!=null&&animationDrawable.isRunning()){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);//设置第一帧
        }
        isAni=false;
    }
    public void white(){
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_white);//覆盖动画
        // The resource must be an animation drawable or this cast throws.
        animationDrawable=(AnimationDrawable)drawable;//切换
        setBackgroundDrawable(drawable);
        if(isAni) start();//继承上一次动画的状态
    }
    public void black(){
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_black);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni) start();
    }
    private void clear(){
        if(drawable!=null){//清空资源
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
        // stop() clears isAni and clear() drops the drawable, so after a detach, white() or
        // black() and then start() are needed to animate again.
        stop();
        clear();
    }
}
