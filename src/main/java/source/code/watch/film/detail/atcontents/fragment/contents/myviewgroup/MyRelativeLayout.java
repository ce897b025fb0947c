/*
 * RelativeLayout that loads its background drawable only while attached to a window and drops it
 * on detach, clearing the background, calling setCallback(null) and releasing the reference before
 * requesting System.gc.
 */
package source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import source.code.watch.film.R;

//自定义RelativeLayout类
public class MyRelativeLayout extends RelativeLayout{
    private Drawable drawable=null;//背景

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloaded on each attach, so a detach followed by a reattach restores the background.
        drawable=getResources().getDrawable(R.drawable.detail);
        this.setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null != drawable){//背景释放资源
            this.setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable=null;
            System.gc();
        }
    }
}
