/*
 * Shows a frame animation as the background, loading one of two animation drawables for the theme;
 * starting and stopping are kept apart from which drawable is loaded.
 */
package source.code.watch.film.fragments.pictures.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLoadingView extends View {

    private Drawable drawable = null;
    private AnimationDrawable animationDrawable = null;
    /**
     * Records whether the animation should run, so switching theme while it runs starts the new
     * drawable.
     */
    private boolean isAni = false;



    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        isAni = true;
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            // Restarts from the first frame.
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    public void stop() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            // Rewinds to the first frame so the idle view shows it.
            animationDrawable.selectDrawable(0);
        }
        isAni = false;
    }


    public void white(){
        // The old drawable is released before the new one is loaded.
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_white);
        animationDrawable = (AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni)
            start();
    }

    public void black(){
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_black);
        animationDrawable = (AnimationDrawable)drawable;
        setBackgroundDrawable(drawable);
        if(isAni)
            start();
    }


    /**
     * Removes the background and the drawable's callback so the released drawable no longer points
     * back to this view.
     */
    private void clear(){
        if(drawable!=null){
            setBackgroundDrawable(null);
            animationDrawable = null;
            drawable.setCallback(null);
            drawable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, start does nothing until white or black loads a drawable again.
        stop();
        clear();
    }
}
