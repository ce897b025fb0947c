/*
 * Header refresh animation whose AnimationDrawable, loaded at construction, runs only while the
 * view is attached. start and stop record the wanted state in isStart but touch the drawable only
 * when attached. onAttachedToWindow replays that recorded state, so a start requested before
 * attachment begins once the view is shown. Detaching stops the animation and releases the
 * drawable.
 */
package source.code.watch.film.fragments.news.deepread.myviewgroup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;

/**
 * 新闻刷新的view
 */
public class MyRefreshView extends View {

    private Drawable drawable = null;
    private AnimationDrawable animationDrawable = null;

    /**
     * isAttach gates every call on the drawable; isStart keeps the requested state even when no
     * action was possible.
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
        myLog.e("refresh", "oncreate");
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

    public void start() {
        myLog.e("refresh", "start1");
        isStart = true;
        if (animationDrawable != null && !animationDrawable.isRunning() && isAttach) {
            // Resetting to frame 0 makes each run begin from its first image.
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
            animationDrawable.selectDrawable(0);
            myLog.e("refresh", "stop2");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLog.e("refresh", "destroy");
        stop();
        isAttach = false;
        // Clearing the callback keeps the drawable from referencing this view once it is gone.
        if (drawable != null) {
            setBackgroundDrawable(null);
            animationDrawable = null;
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
