/*
 * A caption text view whose two setters only forward to setText and setTextColor.
 */
package source.code.watch.film.detail.tspictures.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图集说明文字
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置说明文字，占位页为""
	public void setMText(String text) {
		setText(text);
	}

	public void setMyTextColor(int color) {
		setTextColor(color);
	}
}
