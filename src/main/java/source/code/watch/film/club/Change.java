/*
 * Applies a white or black skin to the club screen's header, back icon, title, divider, list
 * container and loading text, chosen by the first stored Skin record. load reads the database and
 * calls white or black; each of these first releases drawables held from the other skin, and clear
 * releases them all when the screen is destroyed. Views are looked up from the Club activity once
 * in init, so a Change must be built only after the activity's content view is set.
 */
package source.code.watch.film.club;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.club.myviewgroup.MyLinearLayout;
import source.code.watch.film.data.Skin;

/**
 * 换肤
 * 
 * 
 */
public class Change {
	private Club club = null;
	private RelativeLayout top_layout = null;
	private View view_icon_back = null;
	private TextView title = null;
	private View line = null;
	private MyLinearLayout linearLayout = null;
	private TextView loading = null;

	/**
	 * Drawables set by the current skin, kept so they can be detached from their views and have
	 * their callbacks cleared before another skin is applied or on clear.
	 */
	private Drawable top_layout_drawable = null;
	private Drawable view_icon_back_drawable = null;

	private ZYBDb zybDb = null;

	public Change(Activity activity) {
		club = (Club) activity;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		zybDb = ZYBDb.create(club, "zyb");

		top_layout = (RelativeLayout) club.findViewById(R.id.top_layout);
		view_icon_back = club.findViewById(R.id.view_icon_back);
		title = (TextView) club.findViewById(R.id.title);
		line = club.findViewById(R.id.line);
		linearLayout = (MyLinearLayout) club.findViewById(R.id.linearLayout);
		loading = (TextView) club.findViewById(R.id.loading);
	}

	/**
	 * 换肤为白色
	 */
	private void white() {
		// White sets no header drawable, so the black skin's header drawable must be detached and
		// released here.
		clearBlack();

		view_icon_back_drawable = club.getResources().getDrawable(R.mipmap.icon_back_white);

		top_layout.setBackgroundColor(0xffffffff);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title.setTextColor(0xff1a1a1a);
		line.setBackgroundColor(0xff989898);
		linearLayout.setBackgroundColor(0xffffffff);
		loading.setTextColor(0xff1a1a1a);
	}

	/**
	 * 换肤为黑色
	 */
	private void black() {
		// Releases the back-icon drawable before a new one is loaded in its place.
		clearWhite();

		top_layout_drawable = club.getResources().getDrawable(R.drawable.sz_bg_black);
		view_icon_back_drawable = club.getResources().getDrawable(R.mipmap.icon_back_black);

		top_layout.setBackgroundDrawable(top_layout_drawable);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title.setTextColor(0xffe5e5e5);
		line.setBackgroundColor(0xff000000);
		linearLayout.setBackgroundColor(0xff1a0806);
		loading.setTextColor(0xffe5e5e5);
	}

	/**
	 * 清空白色换肤缓存
	 */
	private void clearWhite() {
		clearAll();
	}

	/**
	 * 清空黑色换肤缓存
	 */
	private void clearBlack() {
		if (top_layout_drawable != null) {
			top_layout.setBackgroundDrawable(null);
			top_layout_drawable.setCallback(null);
			top_layout_drawable = null;
		}

		clearAll();
	}

	/**
	 * 清空所有换肤缓存
	 */
	private void clearAll() {
		if (view_icon_back_drawable != null) {
			view_icon_back.setBackgroundDrawable(null);
			view_icon_back_drawable.setCallback(null);
			view_icon_back_drawable = null;
		}
	}

	/**
	 * 换肤加载
	 */
	public void load() {
		List<Skin> list = zybDb.findAll(Skin.class);
		// With no stored record the screen falls back to white; a stored value other than 0 or 1
		// leaves the views unchanged.
		if (list.size() != 0) {
			if (list.get(0).getSkin() == 0) {
				white();
			} else if (list.get(0).getSkin() == 1) {
				black();
			}
		} else {
			white();
		}
	}

	/**
	 * 清理
	 */
	public void clear() {
		clearWhite();
		clearBlack();
	}

}
