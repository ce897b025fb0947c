/*
 * Handles the clicks on the picture detail screen. The back view finishes the activity, view2
 * opens or closes the share panel, and pl_but opens the comment overlay for a logged-in user. Both
 * panels share the same two slide animations, setUp and setDown. When an animation ends, its
 * listener checks whether the comment overlay (relativeLayout2) is visible to decide which panel
 * it acts on. On setUp, it shows the keyboard for the comment box. On setDown, it hides the
 * comment overlay or the share dialog. setString() and over() let the activity open or close the
 * comment overlay from outside.
 */
package source.code.watch.film.detail.tspictures;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.User;

/**
 * 触发事件
 */
public class Incident {
	private PictureDetail pictureDetail = null;
	private View view_back = null, view2 = null;
	private InputMethodManager send_edit_input = null;
	private RelativeLayout dialog_layout = null, relativeLayout2 = null,// relativeLayout2为评论浮层
			dialog_layout2 = null;
	private LinearLayout share_layout = null;
	private EditText send_edit = null;
	private View pl_but = null;// 评论按钮
	private AnimationSet setUp = null, setDown = null;// setUp向上动画，setDown向下动画
	/**
	 * Opened under the name "zyb", the same name Change uses; getUser() reads the User table from
	 * it.
	 */
	private ZYBDb zybDb = null;

	public Incident(Activity activity) {
		pictureDetail = (PictureDetail) activity;
		zybDb = ZYBDb.create(pictureDetail, "zyb");
		setUp = new AnimationSet(true);
		setDown = new AnimationSet(true);
		// Y runs from 1 to 0 of the view's own height, so the panel starts one full height below
		// its place and slides up into it. The down animation below runs the reverse.
		TranslateAnimation mTranslateAnimationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation mTranslateAnimationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		mTranslateAnimationUp.setDuration(320);
		mTranslateAnimationDown.setDuration(320);
		setUp.addAnimation(mTranslateAnimationUp);
		setDown.addAnimation(mTranslateAnimationDown);
		// The listeners are attached to the shared sets, so the end logic also runs when these
		// sets are started on the comment overlay.
		setUp.setAnimationListener(new ShowInputListener());
		setDown.setAnimationListener(new HideDialogListener());
		init();
		init2();
	}

	// 初始化
	private void init() {
		view_back = pictureDetail.findViewById(R.id.view_back);
		view2 = pictureDetail.findViewById(R.id.view2);
		dialog_layout = (RelativeLayout) pictureDetail.findViewById(R.id.dialog_layout);
		share_layout = (LinearLayout) pictureDetail.findViewById(R.id.share_layout);
		relativeLayout2 = (RelativeLayout) pictureDetail.findViewById(R.id.relativeLayout2);
		dialog_layout2 = (RelativeLayout) pictureDetail.findViewById(R.id.dialog_layout2);
		send_edit = (EditText) pictureDetail.findViewById(R.id.send_edit);
		pl_but = pictureDetail.findViewById(R.id.pl_but);
		// The keyboard manager is taken from the edit box's context; the listeners use it to show
		// and hide the soft keyboard.
		send_edit_input = (InputMethodManager) send_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void init2() {
		view_back.setOnClickListener(new Click());
		view_back.setOnClickListener(new Click());
		view2.setOnClickListener(new Click());
		dialog_layout.setOnClickListener(new Click());
		relativeLayout2.setOnClickListener(new Click());
		pl_but.setOnClickListener(new Click());
	}

	// 监听
	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_back:
				pictureDetail.finish();
				break;
			case R.id.view2:// 开启关闭分享
				// view2 is disabled while its panel animates. The opening branch re-enables it at
				// once. The closing branch leaves it disabled until HideDialogListener re-enables
				// it when setDown ends.
				view2.setClickable(false);
				if (dialog_layout.getVisibility() == View.GONE) {
					dialog_layout.setVisibility(View.VISIBLE);
					share_layout.startAnimation(setUp);
					view2.setSelected(true);
					view2.setClickable(true);
				} else if (dialog_layout.getVisibility() == View.VISIBLE) {
					share_layout.startAnimation(setDown);
				}

				break;
			// Tapping the dialog backdrop closes the share panel just like a second tap on view2.
			case R.id.dialog_layout:
				view2.setClickable(false);
				if (dialog_layout.getVisibility() == View.VISIBLE) {
					share_layout.startAnimation(setDown);
				}
				break;
			case R.id.relativeLayout2:
				over();
				break;
			case R.id.pl_but:// 打开评论
				setString("");
				break;
			}
		}

	}

	// ---------------------
	// 监听向上动画事件
	private class ShowInputListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 0 is the value of View.VISIBLE, so the keyboard only opens when the comment overlay
			// is what slid up.
			if (relativeLayout2.getVisibility() == 0) {
				send_edit.requestFocus();
				/*
				 * 接受软键盘输入的EditText必须具有焦点，所以需要设置获取焦点
				 */
				send_edit_input.showSoftInput(send_edit, InputMethodManager.SHOW_FORCED);
				// Puts the cursor at the start of any text that setString() placed in the box.
				send_edit.setSelection(0);
			}

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

	}

	// 隐藏布局
	private class HideDialogListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The comment overlay is checked first. If it is visible when any setDown run ends,
			// only the overlay is closed, and the share dialog and view2 are left as they are.
			if (relativeLayout2.getVisibility() == View.VISIBLE) {
				// 隐藏软键盘
				send_edit_input.hideSoftInputFromWindow(relativeLayout2.getWindowToken(), 0);
				relativeLayout2.setVisibility(View.GONE);
			} else {
				dialog_layout.setVisibility(View.GONE);
				view2.setClickable(true);
				view2.setSelected(false);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}

	// ----------------------------------------对外接口

	// 点击评论
	public void setString(String string) {
		// Shows a toast instead of opening when no user is logged in. The text is replaced even
		// when the overlay is already open, but the slide-in only runs when the overlay is GONE,
		// so an INVISIBLE overlay stays hidden.
		boolean flag = getUser();
		if (flag) {// 获取用户登录信息
			send_edit.setText(string);
			if (relativeLayout2.getVisibility() == View.GONE) {
				relativeLayout2.setVisibility(View.VISIBLE);
				dialog_layout2.startAnimation(setUp);
			}
		} else {
			pictureDetail.setToast("请先登录!");
		}
	}

	/**
	 * Returns true only when the overlay was visible and its closing slide was started; it returns
	 * false and does nothing otherwise.
	 */
	public boolean over() {
		boolean flag = false;
		if (relativeLayout2.getVisibility() == View.VISIBLE) {
			flag = true;
			dialog_layout2.startAnimation(setDown);
		}
		return flag;
	}

	// -----------------------------------
	// 获取用户登录状态，已登录返回true
	private boolean getUser() {
		// Counts as logged in only when at least one User row exists and the first row's getDl()
		// is true; an empty table means not logged in.
		boolean flag = false;
		List<User> list = zybDb.findAll(User.class);// 查找本地数据库
		if (list.size() != 0) {// 如果找到用户
			flag = list.get(0).getDl();// 看是否登录
		}
		return flag;
	}
}
