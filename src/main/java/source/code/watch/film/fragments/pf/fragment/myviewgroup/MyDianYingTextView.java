/*
 * Holds its background image only while attached to a window. onAttachedToWindow loads it from
 * resources on every attach. onDetachedFromWindow removes it as background, clears its callback
 * and drops the reference, so no drawable is kept while detached.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import source.code.watch.film.R;

/** 电影TextView，附加到窗口时加载背景图片 */
public class MyDianYingTextView extends TextView {
	
	private Context context = null;
	private Drawable drawable = null;
	
	public MyDianYingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		drawable = context.getResources().getDrawable(R.drawable.pf_dian_ying);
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
