/*
 * TextView whose background drawable is loaded each time it is attached to a window and released
 * when it is detached. Clearing the drawable's callback on detach means the drawable holds no
 * reference back to this view.
 */
package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import source.code.watch.film.R;

public class LeftView extends TextView {

	private Context context = null ;
	private Drawable drawable = null ;

	public LeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		drawable = context.getResources().getDrawable(R.mipmap.lists_pp_left_white) ;
		setBackgroundDrawable(drawable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(drawable != null)
		{
			setBackgroundDrawable(null);
			drawable.setCallback(null);
			drawable = null ;
		}
	}
}
