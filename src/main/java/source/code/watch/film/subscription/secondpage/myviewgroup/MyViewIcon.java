/*
 * Shows the icon_collect_view image as its background only while attached. Each attach loads the
 * drawable anew, and each detach clears the background and the drawable's callback so the view no
 * longer holds it.
 */
package source.code.watch.film.subscription.secondpage.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIcon extends View
{
    //本变量
    private Context context=null;
    private Drawable drawable=null;

    public MyViewIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
    }

    //贴到窗口
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Loaded on every attach, so a view that is detached and reattached gets its icon back.
        drawable=context.getResources().getDrawable(R.mipmap.icon_collect_view);
        setBackgroundDrawable(drawable);
    }

    //从窗口移除
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(drawable!=null)
        {
            this.setBackgroundDrawable(null);
            this.drawable.setCallback(null);
            drawable=null;
        }
    }
}
