/*
 * Shows a comment panel that slides up over the hosting Detail activity, and posts the typed
 * comment to the server. setString reads the locally stored User to check login, puts the text in
 * the edit field and slides the dialog body in; when that animation ends, the field takes focus
 * and the soft keyboard opens. The send button checks the length and posts form data, and a
 * successful reply hands the text to the comment fragment and closes the panel. over() slides the
 * body out, and the overlay is set GONE only when that animation ends.
 */
package source.code.watch.film.detail.atcontents.activity;

import android.app.Activity;
import android.content.Context;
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

/**
 * 发送评论
 *
 */
public class PLLayoutAdapter {
	private Detail detail = null;
	private RelativeLayout relativeLayout = null; // 整个弹出层
	private RelativeLayout dialog_layout = null; //弹出层主体
	private EditText send_edit = null;
	private Button send_but = null;
	private AnimationSet setUp = null;
	private AnimationSet setDown = null;
	/**
	 * Set by getUser from the first stored User and sent with each post; it stays 0 until a stored
	 * user is found.
	 */
	private int userId = 0;

	private ZYBDb zybDb = null;
	private ZYBPostString zybPostString = null;

	private InputMethodManager send_edit_input = null;

	public PLLayoutAdapter(Activity activity) {
		// The cast throws ClassCastException unless the activity is a Detail, whose views, toasts,
		// URL and article id the rest of the class uses.
		this.detail = (Detail) activity;

		zybDb = ZYBDb.create(detail, "zyb");

		zybPostString = new ZYBPostString();

		// setUp slides the dialog body in from one full own height below its place (Y 1F to 0F),
		// and setDown moves it back out (0F to 1F).
		setUp = new AnimationSet(true);
		setDown = new AnimationSet(true);

		//设置动画效果
		TranslateAnimation translateAnimationUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF,
				0F, Animation.RELATIVE_TO_SELF, 1F,
				Animation.RELATIVE_TO_SELF, 0F);

		TranslateAnimation translateAnimationDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF,
				0F, Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, 1F);

		translateAnimationUp.setDuration(220);
		translateAnimationDown.setDuration(220);

		setUp.addAnimation(translateAnimationUp);
		setDown.addAnimation(translateAnimationDown);

		// The listeners tie keyboard and visibility changes to the end of each 220 ms slide, not
		// to its start.
		setUp.setAnimationListener(new ShowAnimationListener());
		setDown.setAnimationListener(new HideAnimationListener());
		
		// init must run first, because init2 attaches listeners to the views that init looks up.
		init();
		init2();
	}

	private void init() {
		// 得到控件
		relativeLayout = (RelativeLayout) detail.findViewById(R.id.relativeLayout);
		dialog_layout = (RelativeLayout) detail.findViewById(R.id.dialog_layout);
		send_edit = (EditText) detail.findViewById(R.id.send_edit);
		send_but = (Button) detail.findViewById(R.id.send_but);
		send_edit_input = (InputMethodManager) send_edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void init2() {
		// 监听实现
		relativeLayout.setOnClickListener(new Click());
		// Both views share one Click type that branches on view id, so a tap on the overlay closes
		// the panel.
		send_but.setOnClickListener(new Click());
	}

	public void setString(String string) {
		// getUser queries the database on every call and also refreshes userId before any send.
		if(getUser()) {
			send_edit.setText(string);
			// The show animation starts only when the panel is hidden; if it is already open, only
			// the text is replaced.
			if (relativeLayout.getVisibility() == View.GONE) {
				relativeLayout.setVisibility(View.VISIBLE);
				dialog_layout.startAnimation(setUp);
			}
		} else {
			detail.setToast("请先登录!");
		}
	}
	
	/**
	 * Returns whether the panel was open and a close was started; because GONE is set only in the
	 * hide listener, a second call during the slide restarts setDown.
	 */
	public boolean over() {
		if (relativeLayout.getVisibility() == View.VISIBLE) {
			dialog_layout.startAnimation(setDown);
			return true;
		}
		return false;
	}

	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.send_but:
				// Length is measured after trim, so whitespace-only input counts as empty and "
				// hi  " counts as 2, but the untrimmed text is what gets sent.
				if (send_edit.getText().toString().trim().length() == 0) {
					send_edit.setError("评论内容不能为空!");
				} else if (send_edit.getText().toString().trim().length() > 500) {
					send_edit.setError("评论字数限制最多500字，请精简后再发送!");
				} else {
					// Disabling the button blocks duplicate posts while a request is pending; the
					// callbacks enable it again.
					send_but.setClickable(false);
					setZybPostString();
				}
				break;
			case R.id.relativeLayout:
				over();
				break;
			}
		}
	}

	private void setZybPostString() {
		// Kept in a field so that the success callback adds exactly the posted text, even if the
		// edit field changes meanwhile.
		content = send_edit.getText().toString();
		// Only content is URL-encoded; for example, "a b&c" is sent as "a+b%26c", so it cannot
		// split the form fields.
		zybPostString.postJson(detail.getUrl() + "/User/Comment", "userId=" + userId + "&articleId=" + detail.getArticleId() + "&content=" + encodeParam(content) + "&type=1", new ZYBPostString.OnPostJsonListener() {
			@Override
			public void postJsonSuccess(String jsonString) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// A reply without a "success" key shows no toast, but the finally block still
					// enables the button again.
					if(jsonObject.has("success")) {
						if(jsonObject.getBoolean("success")) {
							// The UI is only touched while the activity reports it is shown.
							if(detail.isShow()) {
								detail.setToast("评论成功!");
								detail.getComment().setListChange(content);
								over();
							}
						} else {
							if(detail.isShow()) detail.setToast("评论失败!");
						}
					}
				} catch (JSONException e) {
					if(detail.isShow()) detail.setToast("评论失败!");
				} finally {
					send_but.setClickable(true);
				}
			}

			@Override
			public void postJsonError() {
				if(detail.isShow()) {
					detail.setToast("服务器连接失败!");
					send_but.setClickable(true);
				}
			}
		});
	}

	String content = null;

	/**
	 * UTF-8 support is required on every Java platform, so the wrapped exception is not expected
	 * to be thrown.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only the first User row is read; with an empty table it returns false and leaves userId
	 * unchanged, otherwise it returns that row's getDl value.
	 */
	private boolean getUser () {
		List<User> list = zybDb.findAll(User.class);
		boolean boo = false;
		if(list.size() != 0) {
			userId = list.get(0).getUserId();
			boo = list.get(0).getDl();
		}
		return boo;
	}

	private class ShowAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Focus is requested before showSoftInput so the keyboard attaches to this field, and
			// the cursor is then placed at the start.
			send_edit.requestFocus();
			send_edit_input.showSoftInput(send_edit,
					InputMethodManager.SHOW_FORCED);
			send_edit.setSelection(0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private class HideAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			send_edit_input.hideSoftInputFromWindow(
					relativeLayout.getWindowToken(), 0);

			// Becoming GONE here is what lets setString open the panel again.
			relativeLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
