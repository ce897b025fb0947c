/*
 * Applies the stored light or dark theme to one fragment layout: its text colors, its loading
 * view, two tab backgrounds and a divider. setView must run first, because init looks up every
 * view that white and black write to. load reads the Skin records from the local database named
 * zyb and picks white or black from the first record. clear releases the two tab background
 * drawables. Each theme switch first releases the drawables of the previous theme and then loads
 * them again from the same resource.
 */
package source.code.watch.film.fragments.xp;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.xp.myviewgroup.MyLoadingView;

public class Change {
	private XP xp = null;
	private View view = null;

	private MyLoadingView load_view = null;

	private TextView loading = null;

	private TextView viewpager_textview_1 = null;
	private TextView viewpager_textview_2 = null;

	private TextView three_text_1_1 = null;
	private TextView three_text_1_2 = null;

	private TextView three_text_2_1 = null;
	private TextView three_text_2_2 = null;

	private TextView three_text_3_1 = null;
	private TextView three_text_3_2 = null;

	private View line = null;

	private Drawable viewpager_textview_1_drawable = null;
	private Drawable viewpager_textview_2_drawable = null;

	private ZYBDb zybDb = null;

	public Change(Fragment fragment) {
		// The cast assumes the fragment passed in is an XP, and any other fragment throws
		// ClassCastException.
		this.xp = (XP) fragment;
		zybDb = ZYBDb.create(xp.getActivity(), "zyb");
	}

	// 初始化view

	public void setView(View view) {
		this.view = view;
		init();
	}

	// 初始化

	private void init() {
		load_view = (MyLoadingView) view.findViewById(R.id.load_view);
		loading = (TextView) view.findViewById(R.id.loading);
		viewpager_textview_1 = (TextView) view
				.findViewById(R.id.viewpager_textview_1);
		viewpager_textview_2 = (TextView) view
				.findViewById(R.id.viewpager_textview_2);
		three_text_1_1 = (TextView) view.findViewById(R.id.three_text_1_1);
		three_text_1_2 = (TextView) view.findViewById(R.id.three_text_1_2);
		three_text_2_1 = (TextView) view.findViewById(R.id.three_text_2_1);
		three_text_2_2 = (TextView) view.findViewById(R.id.three_text_2_2);
		three_text_3_1 = (TextView) view.findViewById(R.id.three_text_3_1);
		three_text_3_2 = (TextView) view.findViewById(R.id.three_text_3_2);
		line = view.findViewById(R.id.line);
	}

	// 切换为白色

	private void white() {
		// Releasing the old backgrounds first means that only the drawables loaded here stay
		// attached to the two tab views.
		clearBlack();
		load_view.white();
		loading.setTextColor(-15066598);
		// Each tab keeps its own reference from a separate getDrawable call, so clearAll can
		// detach each one from its own view.
		viewpager_textview_1_drawable = xp.getResources().getDrawable(
				R.drawable.lists_xp_viewpager_textview_bg);
		viewpager_textview_2_drawable = xp.getResources().getDrawable(
				R.drawable.lists_xp_viewpager_textview_bg);
		viewpager_textview_1.setBackgroundDrawable(viewpager_textview_1_drawable);
		viewpager_textview_2.setBackgroundDrawable(viewpager_textview_2_drawable);
		three_text_1_1.setTextColor(-15066598);
		three_text_1_2.setTextColor(-15066598);

		three_text_2_1.setTextColor(-15066598);
		three_text_2_2.setTextColor(-15066598);

		three_text_3_1.setTextColor(-15066598);
		three_text_3_2.setTextColor(-15066598);

		line.setBackgroundColor(-3289651);
	}

	// 切换为黑色

	private void black() {
		clearWhite();
		load_view.black();
		loading.setTextColor(-1710619);
		viewpager_textview_1_drawable = xp.getResources().getDrawable(
				R.drawable.lists_xp_viewpager_textview_bg);
		viewpager_textview_2_drawable = xp.getResources().getDrawable(
				R.drawable.lists_xp_viewpager_textview_bg);
		viewpager_textview_1.setBackgroundDrawable(viewpager_textview_1_drawable);
		viewpager_textview_2.setBackgroundDrawable(viewpager_textview_2_drawable);
		three_text_1_1.setTextColor(-1);
		three_text_1_2.setTextColor(-1);

		three_text_2_1.setTextColor(-1);
		three_text_2_2.setTextColor(-1);

		three_text_3_1.setTextColor(-1);
		three_text_3_2.setTextColor(-1);

		line.setBackgroundColor(1308622847);
	}

	// 清理白色

	private void clearWhite() {
		// clearWhite and clearBlack both do the same cleanup through clearAll, so the order of
		// theme switches does not matter.
		clearAll();
	}

	// 清理黑色

	private void clearBlack() {
		clearAll();
	}

	// 清理

	private void clearAll() {
		// Each branch runs only when a background was set, so a call before any theme was applied,
		// or a second call, does nothing.
		if (viewpager_textview_1_drawable != null) {
			viewpager_textview_1.setBackgroundDrawable(null);
			viewpager_textview_1_drawable.setCallback(null);
			viewpager_textview_1_drawable = null;
		}
		if (viewpager_textview_2_drawable != null) {
			viewpager_textview_2.setBackgroundDrawable(null);
			viewpager_textview_2_drawable.setCallback(null);
			viewpager_textview_2_drawable = null;
		}
	}

	// 加载配置的皮肤

	public void load() {
		List<Skin> list = zybDb.findAll(Skin.class);
		// With no Skin record the light theme is used by default, and a first record whose skin is
		// neither 0 nor 1 leaves the current colors as they are. For example, a first record with
		// skin 1 calls black, which clears the tab backgrounds and sets the texts to -1.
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

	// 清理配置

	public void clear() {
		clearAll();
	}
}
