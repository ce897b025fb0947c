/*
 * Shows the icon_club_time image as the background only while the view is attached. The image is
 * loaded on each attach and unlinked and dropped on detach, so a detached view holds no drawable.
 */
package source.code.watch.film.club.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIcon extends View {

    private Context context = null;
    private Drawable drawable = null;

    public MyViewIcon(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable = context.getResources().getDrawable(R.mipmap.icon_club_time);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The drawable is null if the view was never attached, so the release runs at most once
        // per attach.
        if(drawable != null) {
            setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable = null;
        }
    }

}
