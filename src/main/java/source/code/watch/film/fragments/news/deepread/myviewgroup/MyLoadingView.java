/*
 * Loading animation view whose frames come from a white or black AnimationDrawable; white() and
 * black() swap in the chosen set. isAni remembers whether animation was requested, so switching
 * sets keeps it running. A start called before any set is chosen takes effect once one is.
 * Detaching stops the animation and releases the drawable.
 */
package source.code.watch.film.fragments.news.deepread.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLoadingView extends View {

    private Drawable drawable = null;
    private AnimationDrawable animationDrawable = null;
    private boolean isAni = false;

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void start() {
        isAni = true;
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            // Rewinds to the first frame so every start shows the same opening image.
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

    public void white() {
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_white);
        // The cast requires the loading_white resource to be an animation list.
        animationDrawable = (AnimationDrawable) drawable;
        setBackgroundDrawable(drawable);
        if (isAni) {
            start();
        }
    }

    public void black() {
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_black);
        animationDrawable = (AnimationDrawable) drawable;
        setBackgroundDrawable(drawable);
        if (isAni) {
            start();
        }
    }

    private void clear() {
        if (drawable != null) {
            setBackgroundDrawable(null);
            animationDrawable = null;
            // Removing the callback stops the old drawable holding a reference to this view.
            drawable.setCallback(null);
            drawable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        clear();
    }
}
