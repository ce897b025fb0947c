/*
 * Custom view whose background is one of three drawables, chosen by the index and skin passed to
 * setSkins. Index 0 always shows the unselected image, and index 1 shows the white image for skin
 * 0 or the black image for skin 1. The drawable is released when the view leaves the window and is
 * reloaded from the stored values when the view returns.
 */
package source.code.watch.film.fragments.pp.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class RightView extends View {
	private Context context = null;
	private Drawable drawable = null;

	private int skins = 0;
	private int index = 0;

	public RightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	// 加载皮肤

	public void setSkins(int skins, int index) {
		this.skins = skins;
		this.index = index;
		load();
	}

	// 加载配置的皮肤

	private void load() {
		// An index other than 0 or 1, or index 1 with a skin other than 0 or 1, leaves the current
		// background unchanged.
		if (index == 0) {
			clear();
			drawable = context.getResources().getDrawable(
					R.mipmap.lists_pp_right_unselect);
			setBackgroundDrawable(drawable);
		} else if (index == 1) {
			if (skins == 0) {
				white();
			} else if (skins == 1) {
				black();
			}
		}
	}

	// 白色

	private void white() {
		clear();
		drawable = context.getResources().getDrawable(
				R.mipmap.lists_pp_right_white);
		setBackgroundDrawable(drawable);
	}

	// 黑色

	private void black() {
		clear();
		drawable = context.getResources().getDrawable(
				R.mipmap.lists_pp_right_black);
		setBackgroundDrawable(drawable);
	}

	// 清理数据

	private void clear() {
		if (drawable != null) {
			setBackgroundDrawable(null);
			// Clearing the callback unlinks the old drawable from this view before the reference
			// is dropped.
			drawable.setCallback(null);
			drawable = null;
		}
	}

	// 添加进目标视图

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// drawable is null only before the first load or after onDetachedFromWindow cleared it, so
		// reattaching restores the last skin.
		if (drawable == null) {
			load();
		}
	}

	// 从目标视图中移除

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clear();
	}
}
