/*
 * Holds the comment box's background drawable, setting it in load and releasing it in clear, which
 * Detail calls on create and on destroy.
 */
package source.code.watch.film.detail.tscontents.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import source.code.watch.film.R;

public class Change {

	private Detail detail = null;
	private EditText send_edit = null;
	private Drawable send_edit_drawable = null;// 发送框的背景图片

	public Change(Activity activity) {
		detail = (Detail) activity;
		init();
	}

	private void init() {
		send_edit = (EditText) detail.findViewById(R.id.send_edit);
	}

	/**
	 * Does nothing when no drawable is held; otherwise it detaches the drawable from the view and
	 * clears its callback.
	 */
	private void clearAll() {// 释放发送框的背景图片
		if (send_edit_drawable != null) {
			send_edit.setBackgroundDrawable(null);
			send_edit_drawable.setCallback(null);
			send_edit_drawable = null;
		}

	}

	public void load() {
		clearAll();
		// clearAll runs first, so a second load does not leave the earlier drawable attached.
		send_edit_drawable = detail.getResources().getDrawable(
				R.drawable.detail_edit_bg);
		send_edit.setBackgroundDrawable(send_edit_drawable);
	}

	public void clear() {
		clearAll();
	}

}
