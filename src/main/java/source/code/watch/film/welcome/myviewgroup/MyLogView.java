/*
 * Shows the welcome logo as the view's background only while the view is attached to a window, and
 * releases it on detach. Its size comes from the height measure spec alone.
 */
package source.code.watch.film.welcome.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyLogView extends View {
    private Context context = null;
    private Drawable drawable = null;
    private int getWidth = 0;
    private int getHeight = 0;

    public MyLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The logo is loaded here rather than in the constructor, so it is held only while the
        // view is in a window.
        drawable = this.context.getResources().getDrawable(R.mipmap.welcome_logo);
        this.setBackgroundDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) {
            this.setBackgroundDrawable(null);
            // Clearing the callback drops the drawable's reference back to this view.
            drawable.setCallback(null);
            drawable = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep the logo's 460:87 aspect ratio, scaled to a quarter of the available height
        getHeight = heightMeasureSpec - MeasureSpec.getMode(heightMeasureSpec);
        getWidth = getHeight * 460 / 87;
        getHeight = getHeight / 4;
        getWidth = getWidth / 4;
        this.setMeasuredDimension(getWidth, getHeight);
    }
}
