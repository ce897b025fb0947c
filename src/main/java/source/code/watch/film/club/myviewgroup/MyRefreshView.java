/*
 * Shows the refresh_xml frame animation as this view's background and lets callers start or stop
 * it at any time. start and stop store the requested state in isStart and only act on the
 * animation while the view is attached. onAttachedToWindow then applies the stored state.
 * Detaching stops the animation and drops the drawable.
 */
package source.code.watch.film.club.myviewgroup;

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

    public MyRefreshView(Context context,AttributeSet attrs) {
        super(context,attrs);
        drawable = getResources().getDrawable(R.drawable.refresh_xml);
        animationDrawable = (AnimationDrawable)drawable;
        this.setBackgroundDrawable(drawable);
        myLog = new MyLog();
        myLog.e("refresh","oncreate");
    }

    /**
     * selectDrawable(0) makes each run begin at the first frame.
     */
    public void start() {
        myLog.e("refresh","start1");
        isStart = true;
        // If the view is not attached yet, only isStart is recorded, and onAttachedToWindow starts
        // the animation later.
        if(animationDrawable != null && !animationDrawable.isRunning() && isAttach) {
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh","start2");
        }
    }

    public void stop() {
        myLog.e("refresh","stop1");
        isStart = false;
        if(animationDrawable != null && animationDrawable.isRunning() && isAttach) {
            animationDrawable.stop();
            // Resets to the first frame so the stopped view shows the starting image.
            animationDrawable.selectDrawable(0);
            myLog.e("refresh","stop2");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        if(isStart) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        stop();
        isAttach = false;
        // After this, animationDrawable is null, so start and stop only update isStart; clearing
        // the callback unlinks the drawable from this view.
        if(drawable != null) {
            this.setBackgroundDrawable(null);
            animationDrawable = null;
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
