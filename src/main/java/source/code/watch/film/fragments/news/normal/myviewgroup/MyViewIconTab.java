/*
 * Shows one fixed icon as its background. The drawable is read from resources on every attach and
 * released on every detach, so it exists only while the view is attached.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIconTab extends View{
    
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
            this.setBackgroundDrawable(drawable);
        }
        @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // The null check covers a detach with no drawable held. Otherwise the background
                // and callback are cleared so the drawable keeps no reference to this view.
                if(drawable!=null){
                    this.setBackgroundDrawable(null);
                    drawable.setCallback(null);
                    drawable=null;
                }
            }

}
