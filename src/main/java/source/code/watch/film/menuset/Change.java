/*
 * Applies one of two skins, light or dark, to the views of the owning MenuSet screen, stores the
 * choice in a database and sends a broadcast when it changes. The constructor finds every themed
 * view once and sizes the two skin preview buttons; load() then reads the stored choice and
 * applies it through white() or black(). Each of those first releases the drawables held from the
 * previous skin, loads fresh ones into the drawable fields and paints colors and backgrounds.
 * change() flips the skin, saves it and broadcasts; clear() drops every held drawable. The skins
 * field is the state that ties these calls together.
 */
package source.code.watch.film.menuset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;

public class Change {
	/**
	 * The activity passed to the constructor, cast to MenuSet; every view lookup, resource load,
	 * database handle and broadcast goes through it.
	 */
	private MenuSet menuSet = null;
	private RelativeLayout top_layout = null;
	private View view_icon_back = null;
	private TextView title = null;
	private View line = null;

	private RelativeLayout relativeLayout1 = null;
	private RelativeLayout relativeLayout2 = null;
	private RelativeLayout relativeLayout3 = null;
	private RelativeLayout relativeLayout4 = null;
	private RelativeLayout relativeLayout5 = null;

	private RelativeLayout relativeLayout_skin = null;
	private RelativeLayout relativeLayout_mmxg = null;
	private RelativeLayout relativeLayout_push = null;
	private RelativeLayout relativeLayout_feed = null;
	private RelativeLayout relativeLayout_about = null;

	private TextView text_skin = null;
	private TextView text_mmxg = null;
	private TextView text_push = null;
	private TextView text_feed = null;
	private TextView text_about = null;

	private View view_skin = null;
	private View view_mmxg = null;
	private View view_push = null;
	private View view_feed = null;
	private View view_about = null;

	private TextView skin_text = null;
	private Button skin_left = null;
	private Button skin_right = null;
	private TextView skin_left_text = null;
	private TextView skin_right_text = null;

	private RelativeLayout xgmm_layout1 = null;
	private RelativeLayout xgmm_layout = null;

	private View view_x1 = null;
	private View view_x2 = null;
	private View view_x3 = null;

	private Button xgmm_button = null;

	private TextView feed_text = null;
	private EditText feed_edit = null;
	private Button feed_btn = null;

	private TextView text_gy = null;

	/**
	 * Drawables currently attached to views, kept so clearBlack() and clearAll() can detach them
	 * and unset their callbacks; each field is null once released. top_layout_drawable is only
	 * filled by black(), because white() paints the top bar with a plain color.
	 */
	private Drawable top_layout_drawable = null;
	private Drawable view_icon_back_drawable = null;
	private Drawable view_right_drawable = null;
	private Drawable skin_left_drawable = null;
	private Drawable skin_right_drawable = null;
	private Drawable xgmm_layout1_drawable = null;
	private Drawable xgmm_layout_drawable = null;
	private Drawable view_x_drawable = null;
	private Drawable xgmm_button_drawable = null;
	private Drawable feed_edit_drawable = null;
	private Drawable feed_btn_drawable = null;

	/**
	 * Current skin: 0 for white, 1 for black. Only white() and black() set it; change() and
	 * saveDb() read it, so the stored value matches whichever of the two ran last.
	 */
	private int skins = 0;

	private ZYBDP2PX zybdp2PX = null;
	private ZYBDb zybDb = null;

	/**
	 * The cast throws ClassCastException unless the activity is a MenuSet. All views are looked up
	 * here once, so the activity's layout must already be set when this runs.
	 */
	public Change(Activity activity) {
		this.menuSet = (MenuSet) activity;
		init();
	}

	private void init() {
		// Both helpers are bound to the activity; the database handle is opened under the name
		// "zyb" and reused by load() and saveDb().
		zybdp2PX = new ZYBDP2PX(menuSet);
		zybDb = ZYBDb.create(menuSet, "zyb");

		top_layout = (RelativeLayout) menuSet.findViewById(R.id.top_layout);
		view_icon_back = menuSet.findViewById(R.id.view_icon_back);
		title = (TextView) menuSet.findViewById(R.id.title);
		line = menuSet.findViewById(R.id.line);

		relativeLayout1 = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout3);
		relativeLayout4 = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout4);
		relativeLayout5 = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout5);

		relativeLayout_skin = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout_skin);
		relativeLayout_mmxg = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout_mmxg);
		relativeLayout_push = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout_push);
		relativeLayout_feed = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout_feed);
		relativeLayout_about = (RelativeLayout) menuSet
				.findViewById(R.id.relativeLayout_about);

		text_skin = (TextView) menuSet.findViewById(R.id.text_skin);
		text_mmxg = (TextView) menuSet.findViewById(R.id.text_mmxg);
		text_push = (TextView) menuSet.findViewById(R.id.text_push);
		text_feed = (TextView) menuSet.findViewById(R.id.text_feed);
		text_about = (TextView) menuSet.findViewById(R.id.text_about);

		view_skin = menuSet.findViewById(R.id.view_skin);
		view_mmxg = menuSet.findViewById(R.id.view_mmxg);
		view_push = menuSet.findViewById(R.id.view_push);
		view_feed = menuSet.findViewById(R.id.view_feed);
		view_about = menuSet.findViewById(R.id.view_about);

		skin_text = (TextView) menuSet.findViewById(R.id.skin_text);
		skin_left = (Button) menuSet.findViewById(R.id.skin_left);
		skin_right = (Button) menuSet.findViewById(R.id.skin_right);

		skin_left_text = (TextView) menuSet.findViewById(R.id.skin_left_text);
		skin_right_text = (TextView) menuSet.findViewById(R.id.skin_right_text);

		xgmm_layout1 = (RelativeLayout) menuSet.findViewById(R.id.xgmm_layout1);
		xgmm_layout = (RelativeLayout) menuSet.findViewById(R.id.xgmm_layout);

		view_x1 = (View) menuSet.findViewById(R.id.view_x1);
		view_x2 = (View) menuSet.findViewById(R.id.view_x2);
		view_x3 = (View) menuSet.findViewById(R.id.view_x3);

		xgmm_button = (Button) menuSet.findViewById(R.id.xgmm_button);

		feed_text = (TextView) menuSet.findViewById(R.id.feed_text);
		feed_edit = (EditText) menuSet.findViewById(R.id.feed_edit);
		feed_btn = (Button) menuSet.findViewById(R.id.feed_btn);

		text_gy = (TextView) menuSet.findViewById(R.id.text_gy);

		// Skin preview buttons are square-ish: half of the screen width minus margins
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				(menuSet.getMetrics().x - zybdp2PX.dp2px(44.0F)) / 2);
		// Both buttons share one params object, so they always get the same height. For example,
		// with getMetrics().x at 1080 and dp2px(44) returning 132, the height is (1080 - 132) / 2
		// = 474 px. Integer division drops a leftover pixel when the difference is odd.
		skin_left.setLayoutParams(layoutParams);
		skin_right.setLayoutParams(layoutParams);
	}

	/**
	 * Applies the light skin. Views must come from init(), so this is only valid after
	 * construction.
	 */
	public void white() {
		skins = 0;

		// Marks the left preview button as the selected one, so a selector-based background can
		// show the active skin.
		skin_left.setSelected(true);
		skin_right.setSelected(false);

		// Releases the drawables of whichever skin was shown before, including the top bar
		// drawable that only black() sets, before new ones are loaded into the same fields.
		clearBlack();

		view_icon_back_drawable = menuSet.getResources().getDrawable(
				R.mipmap.icon_back_white);
		view_right_drawable = menuSet.getResources().getDrawable(
				R.mipmap.icon_right_white);
		skin_left_drawable = menuSet.getResources().getDrawable(
				R.drawable.skin_white);
		skin_right_drawable = menuSet.getResources().getDrawable(
				R.drawable.skin_black);
		xgmm_layout1_drawable = menuSet.getResources().getDrawable(
				R.drawable.edit_bg_white);
		xgmm_layout_drawable = menuSet.getResources().getDrawable(
				R.drawable.edit_bg_white);
		view_x_drawable = menuSet.getResources().getDrawable(R.mipmap.close);
		xgmm_button_drawable = menuSet.getResources().getDrawable(
				R.drawable.xgmm_login_register_btn);
		feed_edit_drawable = menuSet.getResources().getDrawable(
				R.drawable.feed_edit_white);
		feed_btn_drawable = menuSet.getResources().getDrawable(
				R.drawable.feed_btn_white);

		// A color background replaces any drawable the top bar held, which is why
		// top_layout_drawable is not reloaded here.
		top_layout.setBackgroundColor(Color.WHITE);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title.setTextColor(0xff1a1a1a);
		line.setBackgroundColor(0xff989898);

		relativeLayout1.setBackgroundColor(0xffe5e5e5);
		relativeLayout2.setBackgroundColor(0xffe5e5e5);
		relativeLayout3.setBackgroundColor(Color.WHITE);
		relativeLayout4.setBackgroundColor(Color.WHITE);
		relativeLayout5.setBackgroundColor(Color.WHITE);

		relativeLayout_skin.setBackgroundColor(Color.WHITE);
		relativeLayout_mmxg.setBackgroundColor(Color.WHITE);
		relativeLayout_push.setBackgroundColor(Color.WHITE);
		relativeLayout_feed.setBackgroundColor(Color.WHITE);
		relativeLayout_about.setBackgroundColor(Color.WHITE);

		text_skin.setTextColor(0xff1f1f1f);
		text_mmxg.setTextColor(0xff1f1f1f);
		text_push.setTextColor(0xff1f1f1f);
		text_feed.setTextColor(0xff1f1f1f);
		text_about.setTextColor(0xff1f1f1f);

		view_skin.setBackgroundDrawable(view_right_drawable);
		view_mmxg.setBackgroundDrawable(view_right_drawable);
		view_push.setBackgroundDrawable(view_right_drawable);
		view_feed.setBackgroundDrawable(view_right_drawable);
		view_about.setBackgroundDrawable(view_right_drawable);

		skin_text.setTextColor(0xff1f1f1f);
		skin_left.setBackgroundDrawable(skin_right_drawable);
		skin_right.setBackgroundDrawable(skin_left_drawable);
		skin_left_text.setTextColor(0xff1f1f1f);
		skin_right_text.setTextColor(0xff1f1f1f);

		xgmm_layout1.setBackgroundDrawable(xgmm_layout1_drawable);
		xgmm_layout.setBackgroundDrawable(xgmm_layout_drawable);

		view_x1.setBackgroundDrawable(view_x_drawable);
		view_x2.setBackgroundDrawable(view_x_drawable);
		view_x3.setBackgroundDrawable(view_x_drawable);

		xgmm_button.setBackgroundDrawable(xgmm_button_drawable);
		xgmm_button.setTextColor(Color.WHITE);

		feed_text.setTextColor(0xff272727);
		feed_edit.setBackgroundDrawable(feed_edit_drawable);
		feed_btn.setBackgroundDrawable(feed_btn_drawable);

		text_gy.setTextColor(0xff313131);
	}

	/**
	 * Applies the dark skin and mirrors white() step for step, with dark colors and the black
	 * variants of the back arrow, row arrows, edit fields and feedback controls.
	 */
	public void black() {
		skins = 1;

		skin_right.setSelected(true);
		skin_left.setSelected(false);

		// Only the shared drawables need releasing here; top_layout_drawable is overwritten a few
		// lines below.
		clearWhite();

		top_layout_drawable = menuSet.getResources().getDrawable(
				R.drawable.sz_bg_black);
		view_icon_back_drawable = menuSet.getResources().getDrawable(
				R.mipmap.icon_back_black);
		view_right_drawable = menuSet.getResources().getDrawable(
				R.mipmap.icon_right_black);
		skin_left_drawable = menuSet.getResources().getDrawable(
				R.drawable.skin_white);
		skin_right_drawable = menuSet.getResources().getDrawable(
				R.drawable.skin_black);
		xgmm_layout1_drawable = menuSet.getResources().getDrawable(
				R.drawable.edit_bg_black);
		xgmm_layout_drawable = menuSet.getResources().getDrawable(
				R.drawable.edit_bg_black);
		view_x_drawable = menuSet.getResources().getDrawable(R.mipmap.close);
		xgmm_button_drawable = menuSet.getResources().getDrawable(
				R.drawable.xgmm_login_register_btn);
		feed_edit_drawable = menuSet.getResources().getDrawable(
				R.drawable.feed_edit_black);
		feed_btn_drawable = menuSet.getResources().getDrawable(
				R.drawable.feed_btn_black);

		// Unlike the light skin, the top bar gets a drawable, which is kept in top_layout_drawable
		// so clearBlack() can release it later.
		top_layout.setBackgroundDrawable(top_layout_drawable);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title.setTextColor(0xffe5e5e5);
		line.setBackgroundColor(0xff000000);

		relativeLayout1.setBackgroundColor(0xff1a0806);
		relativeLayout2.setBackgroundColor(0xff1a0806);
		relativeLayout3.setBackgroundColor(0xff1a0806);
		relativeLayout4.setBackgroundColor(0xff1a0806);
		relativeLayout5.setBackgroundColor(0xff1a0806);

		relativeLayout_skin.setBackgroundColor(0xff27130e);
		relativeLayout_mmxg.setBackgroundColor(0xff27130e);
		relativeLayout_push.setBackgroundColor(0xff27130e);
		relativeLayout_feed.setBackgroundColor(0xff27130e);
		relativeLayout_about.setBackgroundColor(0xff27130e);

		text_skin.setTextColor(0xfff5f5f5);
		text_mmxg.setTextColor(0xfff5f5f5);
		text_push.setTextColor(0xfff5f5f5);
		text_feed.setTextColor(0xfff5f5f5);
		text_about.setTextColor(0xfff5f5f5);

		view_skin.setBackgroundDrawable(view_right_drawable);
		view_mmxg.setBackgroundDrawable(view_right_drawable);
		view_push.setBackgroundDrawable(view_right_drawable);
		view_feed.setBackgroundDrawable(view_right_drawable);
		view_about.setBackgroundDrawable(view_right_drawable);

		skin_text.setTextColor(0xfff5f5f5);
		skin_left.setBackgroundDrawable(skin_right_drawable);
		skin_right.setBackgroundDrawable(skin_left_drawable);
		skin_left_text.setTextColor(0xfff5f5f5);
		skin_right_text.setTextColor(0xfff5f5f5);

		xgmm_layout1.setBackgroundDrawable(xgmm_layout1_drawable);
		xgmm_layout.setBackgroundDrawable(xgmm_layout_drawable);

		view_x1.setBackgroundDrawable(view_x_drawable);
		view_x2.setBackgroundDrawable(view_x_drawable);
		view_x3.setBackgroundDrawable(view_x_drawable);

		xgmm_button.setBackgroundDrawable(xgmm_button_drawable);
		xgmm_button.setTextColor(Color.WHITE);

		feed_text.setTextColor(0xffb4a6a4);
		feed_edit.setBackgroundDrawable(feed_edit_drawable);
		feed_btn.setBackgroundDrawable(feed_btn_drawable);

		text_gy.setTextColor(0xfff5f5f5);
	}

	/**
	 * Releases the top bar drawable that only the dark skin uses, then the shared ones. The null
	 * check makes a second call do nothing.
	 */
	private void clearBlack() {
		if (top_layout_drawable != null) {
			top_layout.setBackgroundDrawable(null);
			top_layout_drawable.setCallback(null);
			top_layout_drawable = null;
		}

		clearAll();
	}

	private void clearWhite() {
		clearAll();
	}

	// Detaches and releases every drawable shared by both skins
	private void clearAll() {
		if (view_icon_back_drawable != null) {
			// The view is detached first, then the drawable's callback is set to null, so the
			// drawable no longer holds a reference back to a view of this activity.
			view_icon_back.setBackgroundDrawable(null);
			view_icon_back_drawable.setCallback(null);
			view_icon_back_drawable = null;
		}

		if (view_right_drawable != null) {
			// One arrow drawable is shared by all five rows, so every row has to be detached
			// before its callback is cleared.
			view_skin.setBackgroundDrawable(null);
			view_mmxg.setBackgroundDrawable(null);
			view_push.setBackgroundDrawable(null);
			view_feed.setBackgroundDrawable(null);
			view_about.setBackgroundDrawable(null);
			view_right_drawable.setCallback(null);
			view_right_drawable = null;
		}

		// Each block checks its field for null, so clearAll() can run again, as it does inside
		// clear(), without touching views that were already reset.
		if (skin_left_drawable != null) {
			skin_left.setBackgroundDrawable(null);
			skin_left_drawable.setCallback(null);
			skin_left_drawable = null;
		}

		if (skin_right_drawable != null) {
			skin_right.setBackgroundDrawable(null);
			skin_right_drawable.setCallback(null);
			skin_right_drawable = null;
		}

		if (xgmm_layout1_drawable != null) {
			xgmm_layout1.setBackgroundDrawable(null);
			xgmm_layout1_drawable.setCallback(null);
			xgmm_layout1_drawable = null;
		}

		if (xgmm_layout_drawable != null) {
			xgmm_layout.setBackgroundDrawable(null);
			xgmm_layout_drawable.setCallback(null);
			xgmm_layout_drawable = null;
		}

		// The close icon is also shared, here by three views, and is released the same way as the
		// row arrow.
		if (view_x_drawable != null) {
			view_x1.setBackgroundDrawable(null);
			view_x2.setBackgroundDrawable(null);
			view_x3.setBackgroundDrawable(null);
			view_x_drawable.setCallback(null);
			view_x_drawable = null;
		}

		if (xgmm_button_drawable != null) {
			xgmm_button.setBackgroundDrawable(null);
			xgmm_button_drawable.setCallback(null);
			xgmm_button_drawable = null;
		}

		if (feed_edit_drawable != null) {
			feed_edit.setBackgroundDrawable(null);
			feed_edit_drawable.setCallback(null);
			feed_edit_drawable = null;
		}

		if (feed_btn_drawable != null) {
			feed_btn.setBackgroundDrawable(null);
			feed_btn_drawable.setCallback(null);
			feed_btn_drawable = null;
		}
	}

	// Toggles the skin, persists it and notifies the main frame
	public void change() {
		// Only 0 and 1 are ever set, so exactly one branch runs and the skin flips each call.
		if (skins == 0) {
			black();
		} else if (skins == 1) {
			white();
		}

		// Saving comes before the broadcast, so the database already holds the new value when the
		// broadcast goes out.
		saveDb();

		// The broadcast uses the action "Frame" with extra "extra" set to "change"; receivers have
		// to match both strings.
		Intent intent = new Intent("Frame");
		intent.putExtra("extra", "change");
		menuSet.sendBroadcast(intent);
	}

	/**
	 * Applies the stored skin when the screen opens. Only the first Skin row is read. With no rows
	 * the light skin is used. A stored value other than 0 or 1 applies neither skin, so skins
	 * stays 0 and the views keep their layout styling.
	 */
	public void load() {
		List<Skin> list = zybDb.findAll(Skin.class);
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
	 * Writes the current skin into the database. The list is fetched only to decide between
	 * updating and inserting.
	 */
	private void saveDb() {
		List<Skin> list = zybDb.findAll(Skin.class);

		Skin skin = new Skin();
		// Copies skins into a new Skin object. Since skins is always 0 or 1, one branch always
		// sets the value.
		if (skins == 0) {
			skin.setSkin(0);
		} else if (skins == 1) {
			skin.setSkin(1);
		}

		if (list.size() != 0) {
			// Updates only the first row. For example, if that row has id 1, the where clause
			// becomes "id=1". Any extra rows are left as they are.
			zybDb.update(skin, "id=" + list.get(0).getId());
		} else {
			// An empty table gets its first row here, and that row is the one load() will read
			// next time.
			zybDb.save(skin);
		}
	}

	/**
	 * Releases every held drawable. clearWhite() runs clearAll(), and clearAll() inside
	 * clearBlack() then finds every field null and does nothing, so only the top bar drawable is
	 * new work. After this, white() or black() must run again before the views show skin images.
	 */
	public void clear() {
		clearWhite();
		clearBlack();
	}

}
