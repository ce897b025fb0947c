/*
 * Shows a frame animation in one of two skin variants and keeps it running across skin swaps.
 * isAni records whether the animation should run, so white or black can replace the drawable and
 * restart it if needed. Detaching from the window stops the animation and releases the drawable.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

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
     * Requested running state, kept separately from the drawable so a skin swap can restart the
     * new animation.
     */
    private boolean isAni = false;

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        isAni = true;
        // Before a skin is loaded, animationDrawable is null, so this only records the request,
        // and the next white or black call starts it.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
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
        animationDrawable = (AnimationDrawable) drawable;
        setBackgroundDrawable(drawable);
        // The old drawable has already been released by clear, so this restart begins from frame 0
        // of the new skin.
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

    /**
     * Clearing the callback stops the old drawable from referring back to this view after it is
     * replaced.
     */
    private void clear() {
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
        // stop also resets isAni, so a view that is reattached does not resume the animation on
        // its own.
        stop();
        clear();
    }
}
