/*
 * Shows a fixed image as the background of this RelativeLayout only while the view is attached to
 * a window: it loads the image on attach and, on detach, removes it and drops the reference again.
 */
package source.code.watch.film.detail.atcontents.activity.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import source.code.watch.film.R;

public class MyPLView extends RelativeLayout {
    private Drawable drawable=null;

    public MyPLView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        drawable=getResources().getDrawable(R.mipmap.pl_right);
        this.setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // The null check makes a second detach, or a detach without an earlier attach, do nothing.
        if(drawable!=null){
            this.setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable=null;
        }
    }
}
