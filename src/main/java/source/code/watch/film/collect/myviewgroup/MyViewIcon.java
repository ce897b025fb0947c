/*
 * Plain view that shows a fixed icon as its background. It loads the drawable each time it is
 * attached to a window and releases it on detach, so the drawable is held only while the view is
 * attached.
 */
package source.code.watch.film.collect.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIcon extends View{

    private Context context = null;
    private Drawable drawable = null;

    public MyViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable = context.getResources().getDrawable(R.mipmap.icon_collect_view);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(drawable != null){
            setBackgroundDrawable(null);
            // Clearing the callback drops the drawable's link back to this view before the field
            // lets go of it.
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
