/*
 * Type icon for the news detail page that shows the news_icon_type image as background while
 * attached and drops it, with its callback, when detached.
 */
package source.code.watch.film.fragments.news.deepread.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

/**
 * 新闻详细页面的类型图片自定义view
 */

public class MyViewIconType extends View {

    private Context context = null;
    private Drawable drawable = null;

    public MyViewIconType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetched on every attach, so a reattached view gets a new drawable after the previous one
        // was released.
        drawable = context.getResources().getDrawable(R.mipmap.news_icon_type);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) {
            setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
