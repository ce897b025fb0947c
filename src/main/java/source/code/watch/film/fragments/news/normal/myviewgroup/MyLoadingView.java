/*
 * View whose background is a frame animation that can be switched between two drawables. white and
 * black release the current drawable through clear, load the new one and restart it if isAni shows
 * the animation was running. start and stop do nothing to the animation until one of those two has
 * run, since animationDrawable is null before then. Detaching stops the animation and releases the
 * drawable.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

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
     * Records the requested running state even when no drawable is set, so a later white or black
     * call starts the animation.
     */
    private boolean isAni = false;

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        isAni = true;
        if (animationDrawable != null&&!animationDrawable.isRunning()) {
            // Selecting frame 0 first makes every start begin from the first frame.
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    public void stop() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        isAni = false;
    }
    //白色
    public void white() {
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_white);
        animationDrawable = (AnimationDrawable) drawable;
        this.setBackgroundDrawable(drawable);
        if (isAni) {
            start();
        }
    }
  //黑色
    public void black() {
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_black);
        animationDrawable = (AnimationDrawable) drawable;
        this.setBackgroundDrawable(drawable);
        if (isAni) {
            start();
        }
    }
    //清空1
    private void clear() {
        if (drawable != null) {
            this.setBackgroundDrawable(null);
            animationDrawable = null;
            // Clearing the callback stops the drawable holding a reference back to this view.
            drawable.setCallback(null);
            drawable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    //清空2
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        clear();
    }

}
