/*
 * Runs the slide-up panel for writing a comment and sends the comment to the server. setString
 * checks the stored login, fills the edit box and slides the panel in, while over slides it out.
 * The animation listeners then show or hide the soft keyboard and the panel once each slide ends.
 * The send button checks the text, disables itself and posts it, and the reply callback shows a
 * toast, adds the text to the comment list, closes the panel and enables the button again. userId
 * is filled by getUser and read by the post.
 */
package source.code.watch.film.detail.tscontents.activity;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostString;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;

public class PLLayoutAdapter {

	private Detail detail = null;
	private RelativeLayout relativeLayout = null;// 发送评论框布局中间层
	private RelativeLayout dialog_layout = null;// 发送评论框布局
	private EditText send_edit = null;// 发送框
	private Button send_but = null;// 发送按钮
	private AnimationSet setUp = null;// 上浮动画
	private AnimationSet setDown = null;// 下浮动画
	private int userId = 0;// 用户Id
	private ZYBDb zybDb = null;// 数据库
	private ZYBPostString zybPostString = null;// post网络请求
	private InputMethodManager send_edit_input = null;// 软键盘控制
	String content = null;// 内容

	public PLLayoutAdapter(Activity activity) {
		detail = (Detail) activity;
		zybDb = ZYBDb.create(detail, "zyb");
		zybPostString = new ZYBPostString();
		setUp = new AnimationSet(true);
		setDown = new AnimationSet(true);
		// Moves from one own height below its place up to its place, so the panel slides up; the
		// down animation is the reverse, and both last 220 ms.
		Animation mAlphaAnimationUp = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		Animation mAlphaAnimationDown = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		mAlphaAnimationUp.setDuration(220);
		mAlphaAnimationDown.setDuration(220);
		setUp.addAnimation(mAlphaAnimationUp);
		setDown.addAnimation(mAlphaAnimationDown);
		setUp.setAnimationListener(new ShowInputListener());
		setDown.setAnimationListener(new HideInputListener());
		init();
		init2();
	}

	private void init() {
		relativeLayout = (RelativeLayout) detail
				.findViewById(R.id.relativeLayout);
		dialog_layout = (RelativeLayout) detail.findViewById(R.id.dialog_layout);
		send_edit = (EditText) detail.findViewById(R.id.send_edit);
		send_but = (Button) detail.findViewById(R.id.send_but);
		send_edit_input = (InputMethodManager) send_edit.getContext()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
	}

	private void init2() {
		relativeLayout.setOnClickListener(new Click());
		send_but.setOnClickListener(new Click());
	}

	public void setString(String string) {// 设定回复的是谁，并调出软键盘
		// userId is set here as a side effect of the login check.
		if (getUser()) {
			send_edit.setText(string);
			// The slide-in starts only when the panel is hidden, so a second call just replaces
			// the text.
			if (relativeLayout.getVisibility() == View.GONE) {
				relativeLayout.setVisibility(View.VISIBLE);
				dialog_layout.startAnimation(setUp);
			}
		} else {
			detail.setToast("请先登录!");
		}
	}

	/**
	 * Returns true when the panel was visible; it stays VISIBLE until the down animation ends and
	 * HideInputListener sets it to GONE.
	 */
	public boolean over() {
		if (relativeLayout.getVisibility() == View.VISIBLE) {
			dialog_layout.startAnimation(setDown);
			return true;
		}
		return false;
	}

	private void setZybPostString() {// 提交评论

		// Kept in a field so that the success callback adds exactly the text that was sent.
		content = send_edit.getText().toString();
		// The content is URL-encoded, so '&' or '=' in the text cannot split the fields.
		zybPostString.postJson(detail.getUrl() + "/User/Comment", "userId="
				+ userId + "&articleId=" + detail.getArticleId() + "&content="
				+ encodeParam(content) + "&type=2", new ZYBPostString.OnPostJsonListener() {
			@Override
			public void postJsonSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);

					// A reply without a success key shows no toast; it only re-enables the button
					// in finally.
					if (jsonObject.has("success")) {
						if (jsonObject.getBoolean("success")) {
							if (detail.isShow()) {
								detail.setToast("评论成功!");
								detail.getComment().setListChange(content);
								over();// 隐藏回复框
							}
						} else {// 评论失败
							if (detail.isShow())
								detail.setToast("评论失败!");
						}
					}
				} catch (JSONException e) {
					if (detail.isShow())// 评论失败
						detail.setToast("评论失败!");
				} finally {
					send_but.setClickable(true);
				}
			}

			@Override
			public void postJsonError() {
				// The button is re-enabled here only while the activity is still shown.
				if (detail.isShow()) {
					detail.setToast("服务器连接失败!");
					send_but.setClickable(true);
				}
			}

		});
	}

	private static String encodeParam(String value) {
		try {
			// UTF-8 is always supported, so the catch is not expected to run; for example a&b=c
			// becomes a%26b%3Dc.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean getUser() {// 是否登陆信息
		List<User> list = zybDb.findAll(User.class);
		boolean dl = false;
		// With no stored user, false is returned and userId keeps its previous value; only the
		// first row is used.
		if (list.size() != 0) {
			userId = list.get(0).getUserId();
			dl = list.get(0).getDl();
		}
		return dl;
	}

	private class HideInputListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			send_edit_input.hideSoftInputFromWindow(
					relativeLayout.getWindowToken(), 0);
			relativeLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	private class ShowInputListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs once the slide-up ends, so the keyboard opens with the box in place and the
			// caret at position 0.
			send_edit.requestFocus();
			send_edit_input.showSoftInput(send_edit,
					InputMethodManager.SHOW_FORCED);// 强制显示键盘
			send_edit.setSelection(0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_but:
				// The checks use the trimmed text, but the untrimmed text is what gets posted;
				// more than 500 characters is rejected.
				if (send_edit.getText().toString().trim().length() == 0)
					send_edit.setError("评论内容不能为空!");
				else if (send_edit.getText().toString().trim().length() > 500)
					send_edit.setError("评论字数限制最多500字，请精简后再发送!");
				else {
					// Disabled before posting so repeated taps cannot send duplicates until a
					// callback enables it again.
					send_but.setClickable(false);
					setZybPostString(); // 提交评论
				}
				break;
			// Tapping the outer layout closes the panel.
			case R.id.relativeLayout:
				over();
				break;
			}
		}
	}

}
