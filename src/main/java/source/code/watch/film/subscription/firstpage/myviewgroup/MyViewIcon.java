/*
 * Shows one of four subscribe icons as its background, chosen by select and skins. set skips the
 * reload when neither value changed and a drawable is still held. Detaching drops the drawable,
 * and attaching again reloads it once set has run.
 */
package source.code.watch.film.subscription.firstpage.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

/**
 * Subscribe toggle icon: select 1 shows the subscribed image, 0 the unsubscribed one, in the
 * variant of the skin (0 white, 1 black). The drawable is released on detach.
 */
public class MyViewIcon extends View
{
    private Context context=null;
    private Drawable drawable=null;
    /**
     * -1 means set has not run yet; onAttachedToWindow checks select against it before reloading.
     */
    private int skins=-1;
    private int select=-1;

    public MyViewIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
    }

    //设置皮肤和订阅状态
    public void set(int skins, int select)
    {
        if(this.skins==skins && this.select==select && drawable!=null)
            return;
        this.skins=skins;
        this.select=select;
        load();
    }

    //加载图标
    private void load()
    {
        // The old drawable is unhooked before the new one replaces it.
        clear();
        int id;
        // Any select other than 1 gives an unselected icon, and any skins other than 1 gives a
        // white one; for example, set(0, 1) loads subscription_select_white.
        if(select==1)
            id=(skins==1)?R.mipmap.subscription_select_black:R.mipmap.subscription_select_white;
        else
            id=(skins==1)?R.mipmap.subscription_unselect_black:R.mipmap.subscription_unselect_white;
        drawable=context.getResources().getDrawable(id);
        setBackgroundDrawable(drawable);
    }

    //清除图标
    private void clear()
    {
        if(drawable!=null)
        {
            setBackgroundDrawable(null);
            // Clearing the callback unhooks the drawable from this view, so it no longer asks this
            // view to redraw.
            drawable.setCallback(null);
            drawable=null;
        }
    }

    //贴到窗口
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if(drawable==null && select!=-1)
            load();
    }

    //从窗口移除
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        clear();
    }
}
