/*
 * Shows a looping frame animation as its background, with white() and black() swapping between two
 * drawables. isAni remembers whether playback was requested, so a swap restarts the new drawable
 * if needed. Detaching stops playback and releases the drawable.
 */
package source.code.watch.film.fragments.xp.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

/**
 * MyLoading 是 点击 listview or scrollview 时的显示加载动画
 */

public class MyLoadingView extends View {

    private Drawable drawable = null;
    private AnimationDrawable animationDrawable = null;
    private boolean isAni = false;

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //播放
    public void start() {
        isAni = true;
        // Playback is recorded even without a drawable, so a later white() or black() starts it.
        if (animationDrawable != null && !animationDrawable.isRunning()){
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
        }
    }

    //停止播放
    public void stop() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        isAni = false;
    }

    //白色 loading
    public void white() {
        // The old drawable is released first. The new one restarts only if start was requested and
        // stop has not been called since.
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_white);
        animationDrawable = (AnimationDrawable) drawable;
        setBackgroundDrawable(drawable);
        if (isAni) {
            start();
        }
    }

    //黑色 loading
    public void black() {
        clear();
        drawable = getResources().getDrawable(R.drawable.loading_black);
        animationDrawable = (AnimationDrawable) drawable;
        setBackgroundDrawable(drawable);
        if (isAni) {
            start();
        }
    }

    //释放背景图
    private void clear() {
        // Detaching the drawable's callback stops it from holding a reference back to this view.
        if (drawable != null) {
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
        // After detaching, no drawable remains until white() or black() is called again.
        stop();
        clear();
    }
}
