/*
 * Shows one fixed icon as its background. A new drawable is loaded from resources each time the
 * view is attached and released when it is detached.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIconPL extends View {

    private Context context = null;

    private Drawable drawable = null;

    public MyViewIconPL(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable = context.getResources().getDrawable(R.mipmap.news_icon_pl);
        this.setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the background, the drawable's callback and the field, so no reference
        // to the view stays in the drawable.
        if (drawable != null) {
            this.setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable = null;
        }
    }

}
