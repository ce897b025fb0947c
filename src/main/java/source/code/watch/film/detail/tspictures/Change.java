/*
 * Applies a white or a black color theme to the picture detail screen, using the theme value
 * stored in the local database. The constructor looks up each themed view once, so it must run
 * after the activity's layout is set. load() reads the first stored Skin row and calls white() or
 * black(). Each of those first detaches the drawables the other theme left on the views, then
 * loads and applies its own. The drawables are kept in fields so that clearAll(), clearBlack() and
 * the public clear() can later unhook them from their views and drop them.
 */
package source.code.watch.film.detail.tspictures;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.tspictures.myviewgroup.MyTextView;
import source.code.watch.film.hub.myviewgroup.MyViewPager;

/**
 * 控制换肤
 */
public class Change {
	/**
	 * The hosting activity, used both for view lookup and for resources. The constructor casts to
	 * it, so passing any other Activity throws ClassCastException.
	 */
	private PictureDetail pictureDetail = null;
	private RelativeLayout top_layout = null, bottom_layout = null, content_layout = null;// 上下布局及内容布局
	private View download_view = null, view_icon_back = null, view_right_top = null, view1 = null,
			view3 = null;
	private Button view2 = null;
	private Button share_wx = null, share_pyq = null, share_wb = null, share_qq = null, share_db = null, share_yj = null;// 分享
	private MyViewPager viewPager = null;// 图集
	private TextView top_center = null, text_right_top = null, text = null, title = null,time2 = null,location2 = null;
	private MyTextView summary = null;
	private View line2= null;
	private EditText send_edit = null;// 评论
	/**
	 * Every drawable currently set as a background is held here until a clear method unhooks it.
	 * top_layout_drawable and viewPager_drawable are only filled by black(), because white() gives
	 * those two views plain colors.
	 */
	private Drawable top_layout_drawable = null, view_icon_back_drawable = null, view_right_top_drawable = null,
			viewPager_drawable = null, download_view_drawable = null, view1_drawable = null, view2_drawable = null,
			view3_drawable = null, share_wx_drawable = null, share_pyq_drawable = null, share_wb_drawable = null,
			share_qq_drawable = null, share_db_drawable = null, share_yj_drawable = null, send_edit_drawable = null;
	/**
	 * Local database opened under the name "zyb", the same name Incident uses; load() reads the
	 * Skin table from it.
	 */
	private ZYBDb zybDb = null;

	public Change(Activity activity) {
		pictureDetail = (PictureDetail) activity;
		// The database is opened before init() runs, so it is ready before load() is first called.
		zybDb = ZYBDb.create(pictureDetail, "zyb");
		init();
	}

	/**
	 * Each lookup returns null if the current layout lacks that id, and white() or black() would
	 * then fail on that view, so every id here must exist in the activity's layout.
	 */
	private void init() {
		top_layout = (RelativeLayout) pictureDetail.findViewById(R.id.top_layout);
		view_icon_back = pictureDetail.findViewById(R.id.view_icon_back);
		top_center = (TextView) pictureDetail.findViewById(R.id.top_center);
		text_right_top = (TextView) pictureDetail.findViewById(R.id.text_right_top);
		view_right_top = pictureDetail.findViewById(R.id.view_right_top);
		viewPager = (MyViewPager) pictureDetail.findViewById(R.id.viewPager);
		bottom_layout = (RelativeLayout) pictureDetail.findViewById(R.id.bottom_layout);
		download_view = pictureDetail.findViewById(R.id.download_view);
		view1 = pictureDetail.findViewById(R.id.view1);
		text = (TextView) pictureDetail.findViewById(R.id.text);
		line2 = pictureDetail.findViewById(R.id.line2);
		view2 = (Button) pictureDetail.findViewById(R.id.view2);
		view3 = pictureDetail.findViewById(R.id.view3);
		share_wx = (Button) pictureDetail.findViewById(R.id.share_wx);
		share_pyq = (Button) pictureDetail.findViewById(R.id.share_pyq);
		share_wb = (Button) pictureDetail.findViewById(R.id.share_wb);
		share_qq = (Button) pictureDetail.findViewById(R.id.share_qq);
		share_db = (Button) pictureDetail.findViewById(R.id.share_db);
		share_yj = (Button) pictureDetail.findViewById(R.id.share_yj);
		send_edit = (EditText) pictureDetail.findViewById(R.id.send_edit);
		content_layout = (RelativeLayout) pictureDetail.findViewById(R.id.content_layout);
		title = (TextView) pictureDetail.findViewById(R.id.title);
		summary = (MyTextView) pictureDetail.findViewById(R.id.summary);
		time2 = (TextView) pictureDetail.findViewById(R.id.time2);
		location2 = (TextView) pictureDetail.findViewById(R.id.location2);
	}

	// -----------------------------白色
	// 白色
	private void white() {
		// clearBlack() also runs clearAll(), so this one call drops the black-only top and pager
		// drawables as well as the shared ones before they are reassigned below.
		clearBlack();
		// Each getDrawable call loads a new instance, which the next clear step can unhook without
		// touching drawables from the earlier theme.
		view_icon_back_drawable = pictureDetail.getResources().getDrawable(R.mipmap.icon_back_white);
		view_right_top_drawable = pictureDetail.getResources().getDrawable(R.mipmap.icon_detail_top_right_white);
		download_view_drawable = pictureDetail.getResources().getDrawable(R.mipmap.detail_picture_download_white);
		view1_drawable = pictureDetail.getResources().getDrawable(R.mipmap.detail_bottom_pl_white);
		view2_drawable = pictureDetail.getResources().getDrawable(R.drawable.detail_bottom_share_white_xml);
		view3_drawable = pictureDetail.getResources().getDrawable(R.mipmap.detail_bottom_pl2_white);
		share_wx_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_wx);
		share_pyq_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_pyq);
		share_wb_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_wb);
		share_qq_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_qq);
		share_db_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_db);
		share_yj_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_yj);
		send_edit_drawable = pictureDetail.getResources().getDrawable(R.drawable.detail_edit_bg);
		// Colors are ARGB ints; 0xff666666, for example, is fully opaque (alpha ff) mid gray.
		top_layout.setBackgroundColor(Color.WHITE);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		top_center.setTextColor(0xff666666);
		text_right_top.setTextColor(0xff666666);
		view_right_top.setBackgroundDrawable(view_right_top_drawable);
		// The pager gets a plain color, not a drawable, so viewPager_drawable stays null under
		// this theme and clearBlack() skips it.
		viewPager.setBackgroundColor(Color.WHITE);
		bottom_layout.setBackgroundColor(0xffdddddf);
		download_view.setBackgroundDrawable(download_view_drawable);
		view1.setBackgroundDrawable(view1_drawable);
		text.setTextColor(0xff4b4b4b);
		line2.setBackgroundColor(0xff555557);
		view2.setBackgroundDrawable(view2_drawable);
		view3.setBackgroundDrawable(view3_drawable);
		share_wx.setBackgroundDrawable(share_wx_drawable);
		share_pyq.setBackgroundDrawable(share_pyq_drawable);
		share_wb.setBackgroundDrawable(share_wb_drawable);
		share_qq.setBackgroundDrawable(share_qq_drawable);
		share_db.setBackgroundDrawable(share_db_drawable);
		share_yj.setBackgroundDrawable(share_yj_drawable);
		send_edit.setBackgroundDrawable(send_edit_drawable);
		// Alpha 0x7f (127 of 255) makes the content panel about half transparent white.
		content_layout.setBackgroundColor(0x7fffffff);
		title.setTextColor(0xffc10003);
		// summary is a MyTextView and takes its color through setMyTextColor rather than
		// setTextColor.
		summary.setMyTextColor(Color.BLACK);
		time2.setTextColor(0xff010101);
		location2.setTextColor(Color.BLACK);
	}

	// -----------------------------黑色
	// 黑色
	private void black() {
		// White only stores drawables in fields that clearAll() covers, so clearWhite() needs
		// nothing more before the black drawables are loaded.
		clearWhite();
		top_layout_drawable = pictureDetail.getResources().getDrawable(R.drawable.sz_bg_black);
		view_icon_back_drawable = pictureDetail.getResources().getDrawable(R.mipmap.icon_back_black);
		view_right_top_drawable = pictureDetail.getResources().getDrawable(R.mipmap.icon_detail_top_right_black);
		viewPager_drawable = pictureDetail.getResources().getDrawable(R.drawable.sz_bg_black);
		download_view_drawable = pictureDetail.getResources().getDrawable(R.mipmap.detail_picture_download_black);
		view1_drawable = pictureDetail.getResources().getDrawable(R.mipmap.detail_bottom_pl_black);
		view2_drawable = pictureDetail.getResources().getDrawable(R.drawable.detail_bottom_share_black_xml);
		view3_drawable = pictureDetail.getResources().getDrawable(R.mipmap.detail_bottom_pl2_black);
		share_wx_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_wx);
		share_pyq_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_pyq);
		share_wb_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_wb);
		share_qq_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_qq);
		share_db_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_db);
		share_yj_drawable = pictureDetail.getResources().getDrawable(R.mipmap.share_yj);
		send_edit_drawable = pictureDetail.getResources().getDrawable(R.drawable.detail_edit_bg);
		// Black gives the top bar and the pager drawable backgrounds, which clearBlack() must
		// later release; that is why the white path goes through clearBlack().
		top_layout.setBackgroundDrawable(top_layout_drawable);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		top_center.setTextColor(Color.WHITE);
		text_right_top.setTextColor(Color.WHITE);
		view_right_top.setBackgroundDrawable(view_right_top_drawable);
		viewPager.setBackgroundDrawable(viewPager_drawable);
		bottom_layout.setBackgroundColor(Color.BLACK);
		download_view.setBackgroundDrawable(download_view_drawable);
		view1.setBackgroundDrawable(view1_drawable);
		text.setTextColor(Color.WHITE);
		line2.setBackgroundColor(0xffffffff);
		view2.setBackgroundDrawable(view2_drawable);
		view3.setBackgroundDrawable(view3_drawable);
		share_wx.setBackgroundDrawable(share_wx_drawable);
		share_pyq.setBackgroundDrawable(share_pyq_drawable);
		share_wb.setBackgroundDrawable(share_wb_drawable);
		share_qq.setBackgroundDrawable(share_qq_drawable);
		share_db.setBackgroundDrawable(share_db_drawable);
		share_yj.setBackgroundDrawable(share_yj_drawable);
		send_edit.setBackgroundDrawable(send_edit_drawable);
		// Same half transparency as the white theme (alpha 0x7f), over black instead of white.
		content_layout.setBackgroundColor(0x7f000000);
		title.setTextColor(Color.WHITE);
		summary.setMyTextColor(Color.WHITE);
		time2.setTextColor(Color.WHITE);
		location2.setTextColor(Color.WHITE);
	}

	// -----------------------------
	// 清除白色所有背景
	private void clearWhite() {
		// Just delegates to clearAll(), because everything white() stores in a field is one of the
		// drawables that clearAll() releases.
		clearAll();
	}

	// 清除黑色独有的背景
	private void clearBlack() {
		// The null checks make repeated calls harmless. A field is nulled once it is released, so
		// a second clearBlack() or clearAll() does nothing.
		if (top_layout_drawable != null) {
			top_layout.setBackgroundDrawable(null);
			// Clearing the callback stops the drawable from referring back to its view after the
			// view stops drawing it.
			top_layout_drawable.setCallback(null);
			top_layout_drawable = null;
		}
		if (viewPager_drawable != null) {
			viewPager.setBackgroundDrawable(null);
			viewPager_drawable.setCallback(null);
			viewPager_drawable = null;
		}
		clearAll();
	}

	// -----------------------------
	// 清除所有背景
	private void clearAll() {
		// Same three steps for each drawable: take it off the view, clear its callback, null the
		// field. A view whose field is already null keeps whatever background it has.
		if (view_icon_back_drawable != null) {
			view_icon_back.setBackgroundDrawable(null);
			view_icon_back_drawable.setCallback(null);
			view_icon_back_drawable = null;
		}

		if (view_right_top_drawable != null) {
			view_right_top.setBackgroundDrawable(null);
			view_right_top_drawable.setCallback(null);
			view_right_top_drawable = null;
		}

		if (download_view_drawable != null) {
			download_view.setBackgroundDrawable(null);
			download_view_drawable.setCallback(null);
			download_view_drawable = null;
		}

		if (view1_drawable != null) {
			view1.setBackgroundDrawable(null);
			view1_drawable.setCallback(null);
			view1_drawable = null;
		}

		if (view2_drawable != null) {
			view2.setBackgroundDrawable(null);
			view2_drawable.setCallback(null);
			view2_drawable = null;
		}

		if (view3_drawable != null) {
			view3.setBackgroundDrawable(null);
			view3_drawable.setCallback(null);
			view3_drawable = null;
		}

		if (share_wx_drawable != null) {
			share_wx.setBackgroundDrawable(null);
			share_wx_drawable.setCallback(null);
			share_wx_drawable = null;
		}

		if (share_pyq_drawable != null) {
			share_pyq.setBackgroundDrawable(null);
			share_pyq_drawable.setCallback(null);
			share_pyq_drawable = null;
		}

		if (share_wb_drawable != null) {
			share_wb.setBackgroundDrawable(null);
			share_wb_drawable.setCallback(null);
			share_wb_drawable = null;
		}
		if (share_wx_drawable != null) {
			share_wx.setBackgroundDrawable(null);
			share_wx_drawable.setCallback(null);
			share_wx_drawable = null;
		}
		if (share_qq_drawable != null) {
			share_qq.setBackgroundDrawable(null);
			share_qq_drawable.setCallback(null);
			share_qq_drawable = null;
		}
		if (share_db_drawable != null) {
			share_db.setBackgroundDrawable(null);
			share_db_drawable.setCallback(null);
			share_db_drawable = null;
		}
		if (share_yj_drawable != null) {
			share_yj.setBackgroundDrawable(null);
			share_yj_drawable.setCallback(null);
			share_yj_drawable = null;
		}
		if (send_edit_drawable != null) {
			send_edit.setBackgroundDrawable(null);
			send_edit_drawable.setCallback(null);
			send_edit_drawable = null;
		}
	}

	// ------------------------------------
	// 加载时调用
	public void load() {
		// Only the first Skin row is checked. Value 0 gives white, 1 gives black, and no rows at
		// all gives white. Any other value, such as 2, applies no theme, and the views keep their
		// current look.
		List<Skin> list = zybDb.findAll(Skin.class);
		if (list.size() != 0) {// 如果不为零表示有皮肤，若为0表示没有
			if (list.get(0).getSkin() == 0) {// 若为白，设置为白
				white();
			} else if (list.get(0).getSkin() == 1) {// 若为黑，设置为黑
				black();
			}
		} else {// 若没有，设置为白色
			white();
		}
	}

	// ---------------------------------------
	// 清除背景
	public void clear() {
		// Running both is safe in either theme. clearWhite() releases the shared drawables,
		// clearBlack() releases the black-only ones, and its own clearAll() then finds only null
		// fields and does nothing.
		clearWhite();
		clearBlack();
	}
}
