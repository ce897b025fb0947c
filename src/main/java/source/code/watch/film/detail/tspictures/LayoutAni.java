/*
 * Shows or hides the top bar, the bottom bar and the content panel together, each time aniChange()
 * is called.
 */
package source.code.watch.film.detail.tspictures;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import source.code.watch.film.R;

/**
 * 切换顶部、底部和内容布局的显示与隐藏
 */
public class LayoutAni {
	private PictureDetail pictureDetail = null;
	private RelativeLayout top_layout = null, bottom_layout = null, content_layout = null;// 三种view通过下面方法控制隐藏和显现

	public LayoutAni(Activity activity) {
		this.pictureDetail = (PictureDetail) activity;
		init();
	}

	// 初始化
	private void init() {
		this.top_layout = (RelativeLayout) pictureDetail.findViewById(R.id.top_layout);
		this.bottom_layout = (RelativeLayout) pictureDetail.findViewById(R.id.bottom_layout);
		this.content_layout = (RelativeLayout) pictureDetail.findViewById(R.id.content_layout);
	}

	// 三种View如果显示就隐藏，如果隐藏就显示
	public void aniChange() {
		// If any of the three is visible, all three become GONE; for example, a visible top with
		// the other two GONE hides everything. They are only all shown again when none is visible
		// and at least one is GONE, so if all three are INVISIBLE, nothing changes.
		if (top_layout.getVisibility() != View.VISIBLE && bottom_layout.getVisibility() != View.VISIBLE
				&& content_layout.getVisibility() != View.VISIBLE) {
			if (top_layout.getVisibility() == View.GONE || bottom_layout.getVisibility() == View.GONE
					|| content_layout.getVisibility() == View.GONE) {
				top_layout.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
				content_layout.setVisibility(View.VISIBLE);
			}

		} else {
			top_layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
			content_layout.setVisibility(View.GONE);
		}
	}
}
