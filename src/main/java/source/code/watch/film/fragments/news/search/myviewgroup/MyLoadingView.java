/*
 * Shows a looping loading animation in a white or black variant. The isAni flag remembers whether
 * the animation should run, so swapping the variant with white or black restarts the new one when
 * it was already playing.
 */
package source.code.watch.film.fragments.news.search.myviewgroup;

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
        super(context, attrs);
    }

    /**
     * isAni is set even when no drawable exists yet, so a later white or black call starts the
     * animation automatically.
     */
    public void start(){
        isAni=true;
        if(animationDrawable!=null&&!animationDrawable.isRunning()){
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    public void stop(){
        if(animationDrawable!=null&&animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        isAni=false;
    }

    /**
     * Releases the old drawable first, and then installs the white animation as the background.
     */
    public void white(){
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_white);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni){
            start();
        }
    }

    public void black(){
        clear();
        drawable=getResources().getDrawable(R.drawable.loading_black);
        animationDrawable=(AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni){
            start();
        }

    }

    /**
     * Removing the callback detaches the old drawable from this view before the reference is
     * dropped.
     */
    private void clear(){
        if(drawable!=null){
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

    /**
     * Detaching stops the animation and clears isAni, so after reattaching, white or black and
     * then start must be called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        clear();
    }

}
