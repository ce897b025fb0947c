/*
 * Shows a fixed icon as its background only while attached. A new drawable is loaded on every
 * attach and released on every detach.
 */
package source.code.watch.film.fragments.news.search.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIconTab extends View {

    private Context context=null;
    private Drawable drawable=null;

    public MyViewIconTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        drawable=context.getResources().getDrawable(R.mipmap.news_icon_tab);
        setBackgroundDrawable(drawable);
    }

    /**
     * The null check makes a detach without a matching attach do nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(drawable!=null) {
            setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable=null;
        }
    }

}
