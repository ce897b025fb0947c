/*
 * A RelativeLayout that holds its background image only while attached to a window. Attaching
 * loads the pl_right mipmap as the background; detaching removes it and drops the reference.
 */
package source.code.watch.film.detail.tscontents.activity.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import source.code.watch.film.R;

public class MyPLView extends RelativeLayout {
    private Drawable drawable = null;

    public MyPLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable = getResources().getDrawable(R.mipmap.pl_right);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) {
            setBackgroundDrawable(null);
            // Clearing the callback unhooks the drawable from this view before the field is
            // nulled.
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
