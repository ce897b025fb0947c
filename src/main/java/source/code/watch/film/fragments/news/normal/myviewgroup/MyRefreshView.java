/*
 * View that plays a frame animation, loaded in the constructor, as its background. start and stop
 * record the request in isStart but only touch the animation while isAttach is true.
 * onAttachedToWindow replays the recorded request, so start may be called before the view is
 * attached. Detaching stops the animation and releases the drawable; after that, start and stop
 * change nothing, because animationDrawable stays null.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

public class MyRefreshView extends View {

    private Drawable drawable = null;

    private AnimationDrawable animationDrawable = null;

    private boolean isAttach = false;

    private boolean isStart = false;

    private MyLog myLog = null;

    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawable = getResources().getDrawable(R.drawable.refresh_xml);
        animationDrawable = (AnimationDrawable) drawable;
        this.setBackgroundDrawable(drawable);

        myLog = new MyLog();
        myLog.e("refresh", "oncreate");
    }

    public void start() {
        myLog.e("refresh", "start1");
        isStart = true;
        // Both the attach check and the isRunning check must pass, so a repeated start does not
        // restart an animation that is already playing.
        if (animationDrawable != null && !animationDrawable.isRunning() && isAttach) {
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh", "start2");
        }
    }

    public void stop() {
        myLog.e("refresh", "stop1");
        isStart = false;
        if (animationDrawable != null && animationDrawable.isRunning() && isAttach) {
            animationDrawable.stop();
            // Frame 0 is shown again after stopping, so the idle view and the next start both show
            // the first frame.
            animationDrawable.selectDrawable(0);
            myLog.e("refresh", "stop2");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        if (isStart) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh", "destroy");
        stop();
        // isAttach is cleared only after stop, so that stop call can still act on the running
        // animation.
        isAttach = false;
        if (drawable != null) {
            this.setBackgroundDrawable(null);
            animationDrawable = null;
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
