/*
 * Frame-animated loading indicator that can use either a white or a black animation resource.
 * isAni records whether it should be animating, so white() or black() can swap the drawable and
 * restart the animation on the new one. start() before any colour is chosen only sets the flag.
 * Detaching stops the animation and releases the drawable.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLoadingView extends View {

    private Drawable drawable=null;
    private AnimationDrawable animationDrawable=null;

    private boolean isAni=false;

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is set even without a drawable, so the next white() or black() starts the
     * animation; it always restarts at frame 0.
     */
    public void start(){
        isAni=true;
        if (animationDrawable!=null&&!animationDrawable.isRunning()){
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    public void stop(){
        if(animationDrawable!=null&&animationDrawable.isRunning()){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        isAni=false;
    }

    public void white(){
        clear();
        // clear() runs first, so the old drawable is detached before the new one replaces it.
        drawable=getResources().getDrawable(R.drawable.loading_white);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if (isAni){
            start();
        }
    }

    public void black(){
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_black);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if (isAni){
            start();
        }
    }

    /**
     * Removing the callback stops the released drawable from holding a reference to this view.
     */
    private void clear(){
        if (drawable!=null){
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
