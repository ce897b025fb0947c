/*
 * Applies the day or night skin to the film detail screen. The constructor looks up every themed
 * view once; load() reads the first stored Skin row and calls white() or black(). Each of those
 * first releases the drawables the other mode may have attached. The two drawable fields are the
 * state shared between the modes and the clear helpers, and clear() drops both when the activity
 * is destroyed.
 */
package source.code.watch.film.fragments.pf.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pf.activity.myviewgroup.LineCharts;
import source.code.watch.film.fragments.pf.activity.myviewgroup.MyLinearLayout;

public class Change {

	/**
	 * Cast from the Activity passed in, so constructing this with any activity other than PFDetail
	 * throws a ClassCastException.
	 */
	private PFDetail pfDetail = null; //父类
	private RelativeLayout top_layout = null; //顶部布局
	private View view_icon_back = null; //返回键
	private TextView title_left = null; //标题
	private TextView title = null; //电影名称
	private View line = null; //分割线
	private MyLinearLayout linearLayout = null; //布局1
	private TextView dy_text = null; //导演
	private TextView zy_text = null; //主演
	private TextView lx_text = null; //类型
	private TextView sc_text = null; //时长
	private TextView zs_text = null; //制式
	private TextView syrq_text = null; //上映日期
	private RelativeLayout layout2 = null; //布局2边框
	private RelativeLayout layout3 = null; //布局3边框
	private LineCharts view_tu = null; //趋势图
	private LinearLayout layout4 = null; //布局4边框
	private TextView layout4_1 = null; //布局4文字1
	private TextView layout4_2 = null; //布局4文字2

	/**
	 * Set only by black(); while non-null, the night background is attached to top_layout and
	 * clearBlack() must detach it.
	 */
	private Drawable top_layout_drawable = null; //白天黑夜
	/**
	 * Set by both modes, so clearAll() releases it whichever mode was last applied.
	 */
	private Drawable view_icon_back_drawable = null; //返回键

	private ZYBDb zybDb = null; //数据库

	public Change(Activity activity) {
		this.pfDetail = (PFDetail) activity;
		init();
	}

	/**
	 * Views are found by id in the activity's content view, so the activity must have called
	 * setContentView before creating this object.
	 */
	private void init() {
		zybDb = ZYBDb.create(pfDetail, "zyb");

		top_layout = (RelativeLayout) pfDetail.findViewById(R.id.top_layout);
		view_icon_back = pfDetail.findViewById(R.id.view_icon_back);
		title_left = (TextView) pfDetail.findViewById(R.id.title_left);
		title = (TextView) pfDetail.findViewById(R.id.title);
		line = pfDetail.findViewById(R.id.line);
		linearLayout = (MyLinearLayout) pfDetail.findViewById(R.id.linearLayout);
		dy_text = (TextView) pfDetail.findViewById(R.id.dy_text);
		zy_text = (TextView) pfDetail.findViewById(R.id.zy_text);
		lx_text = (TextView) pfDetail.findViewById(R.id.lx_text);
		sc_text = (TextView) pfDetail.findViewById(R.id.sc_text);
		zs_text = (TextView) pfDetail.findViewById(R.id.zs_text);
		syrq_text = (TextView) pfDetail.findViewById(R.id.syrq_text);
		layout2 = (RelativeLayout) pfDetail.findViewById(R.id.layout2);
		layout3 = (RelativeLayout) pfDetail.findViewById(R.id.layout3);
		view_tu = (LineCharts) pfDetail.findViewById(R.id.view_tu);
		layout4 = (LinearLayout) pfDetail.findViewById(R.id.layout4);
		layout4_1 = (TextView) pfDetail.findViewById(R.id.layout4_1);
		layout4_2 = (TextView) pfDetail.findViewById(R.id.layout4_2);
	}

	/**白天**/
	private void white() {

		// Drops the night background drawable and back icon first, because top_layout is about to
		// get a plain color instead of the drawable.
		clearBlack();

		view_icon_back_drawable = pfDetail.getResources().getDrawable(R.mipmap.icon_back_white);

		top_layout.setBackgroundColor(0xffffffff);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title_left.setTextColor(0xff353535);
		title.setTextColor(0xff191919);
		line.setBackgroundColor(0xffcccccc);
		linearLayout.setBackgroundColor(0xffffffff);
		dy_text.setTextColor(0xff000000);
		zy_text.setTextColor(0xff000000);
		lx_text.setTextColor(0xff000000);
		sc_text.setTextColor(0xff000000);
		zs_text.setTextColor(0xff000000);
		syrq_text.setTextColor(0xff000000);
		layout2.setBackgroundColor(0xff727071);
		layout3.setBackgroundColor(0xff727071);
		view_tu.setBackgroundColor(0xffffffff); //设置背景
		// Chart mode 0 goes with the Skin value 0 that load() maps to day.
		view_tu.setSkins(0);
		layout4.setBackgroundColor(0xffd9d9d9);
		layout4_1.setTextColor(0xff393939);
		layout4_2.setTextColor(0xff393939);

	}

	/**夜**/
	private void black() {

		// Only the back icon needs releasing here, because day mode gives top_layout a color
		// rather than a stored drawable.
		clearWhite();

		top_layout_drawable = pfDetail.getResources().getDrawable(R.drawable.sz_bg_black);
		view_icon_back_drawable = pfDetail.getResources().getDrawable(R.mipmap.icon_back_black);

		top_layout.setBackgroundDrawable(top_layout_drawable);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title_left.setTextColor(0xffffffff);
		title.setTextColor(0x80ffffff);
		line.setBackgroundColor(0xff000000);
		linearLayout.setBackgroundColor(0xff1a0806);
		dy_text.setTextColor(0xffffffff);
		zy_text.setTextColor(0xffffffff);
		lx_text.setTextColor(0xffffffff);
		sc_text.setTextColor(0xffffffff);
		zs_text.setTextColor(0xffffffff);
		syrq_text.setTextColor(0xffffffff);
		layout2.setBackgroundColor(0x26ffffff);
		layout3.setBackgroundColor(0x26ffffff);
		view_tu.setBackgroundColor(0x4dffffff); //设置背景
		view_tu.setSkins(1);
		layout4.setBackgroundColor(0xff7a7171);
		layout4_1.setTextColor(0xffffffff);
		layout4_2.setTextColor(0xffffffff);

	}

	private void clearWhite() {

		clearAll();

	}
	private void clearBlack() {

		// setCallback(null) unlinks the drawable from its view, so the discarded drawable no
		// longer holds a reference to that view.
		if (top_layout_drawable != null) {
			top_layout.setBackgroundDrawable(null);
			top_layout_drawable.setCallback(null);
			top_layout_drawable = null;
		}

		clearAll();

	}

	private void clearAll() {

		if (view_icon_back_drawable != null) {
			view_icon_back.setBackgroundDrawable(null);
			view_icon_back_drawable.setCallback(null);
			view_icon_back_drawable = null;
		}

	}

	/**
	 * Only the first Skin row counts: 0 gives day, 1 gives night, and an empty table falls back to
	 * day. Any other value applies nothing, which leaves the colors from the layout.
	 */
	public void load() {
		List<Skin> skins = zybDb.findAll(Skin.class);
		if (skins.size() != 0) {
			if (skins.get(0).getSkin() == 0) {
				white();
			} else if (skins.get(0).getSkin() == 1) {
				black();
			}
		} else {
			white();
		}
	}

	/**
	 * Called from onDestroy. clearBlack() runs clearAll() a second time, which does nothing
	 * because the icon field is already null after the first pass.
	 */
	public void clear() {

		clearWhite();
		clearBlack();

	}

}
