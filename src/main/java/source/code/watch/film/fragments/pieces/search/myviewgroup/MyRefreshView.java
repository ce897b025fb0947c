/*
 * Holds a frame animation loaded once in the constructor and starts or stops it only while the
 * view is attached to a window. isStart keeps the last request, so a start made before attaching
 * takes effect in onAttachedToWindow. On detach the animation is stopped and the drawable is
 * released.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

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

    /**
     * isAttach gates the real start and stop calls, and isStart keeps the requested state until
     * the view can honor it.
     */
    private boolean isAttach = false;

    private boolean isStart = false;

    private MyLog myLog = null;

    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = getResources().getDrawable(R.drawable.refresh_xml);
        animationDrawable = (AnimationDrawable) drawable;
        setBackgroundDrawable(drawable);
        myLog = new MyLog();
        myLog.e("refresh","oncreate");
    }

    public void start() {
        myLog.e("refresh","start1");
        isStart = true;
        // When the view is not attached, only isStart changes, and onAttachedToWindow calls this
        // method again later.
        if (animationDrawable != null && !animationDrawable.isRunning() && isAttach) {
            animationDrawable.selectDrawable(0);
            animationDrawable.start();
            myLog.e("refresh","start2");
        }
    }

    public void stop() {
        myLog.e("refresh","stop1");
        isStart = false;
        if (animationDrawable != null && animationDrawable.isRunning() && isAttach) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            myLog.e("refresh","stop2");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        // Replays whichever request came last, so the visible animation matches calls made before
        // attaching.
        if (isStart) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh","destroy");
        // stop clears isStart, so a detach also drops any pending start request, and the drawable
        // is released after that.
        stop();
        isAttach = false;

        if(drawable!=null){
            setBackgroundDrawable(null);
            animationDrawable = null;
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
