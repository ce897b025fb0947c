/*
 * Handles user actions on the article page: back, font, comments, scroll to top, opening the
 * article's topic, a share panel that slides in and out, and toggling the article's collected
 * state. Content constructs it, calls setView to look up the views and attach click handlers, then
 * calls setTop_center and setStatus during the first refresh. Collecting or uncollecting posts to
 * the server and, on success, updates two local ZYBDb tables: Collect rows keyed by articleId, and
 * a single CollectChange row whose flag setView resets to false and each successful change flips.
 * The share panel's visibility is driven by the two animations, with the hide animation's listener
 * finishing the close.
 */
package source.code.watch.film.detail.atcontents.fragment.contents;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Collect;
import source.code.watch.film.data.CollectChange;
import source.code.watch.film.data.User;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyScrollView;

public class Incident {

	// 进入系统的一些操作事件

	private Detail detail = null;
	private Content content = null;

	private View top_right = null;
	private View view_back = null;
	private View view = null;
	private View view2 = null;
	private View view3 = null;

	/**
	 * Collect toggle button; its selected state means the article is currently collected.
	 */
	private Button view4 = null;

	/**
	 * Sends the user to the comment list through detail.setPlLayoutAdapter.
	 */
	private View pl_but = null;// 跟帖的点击

	private TextView top_center = null;
	private TextView top_center_right = null;
	private MyScrollView myScrollView = null;

	private RelativeLayout dialog_layout = null;
	private RelativeLayout top_layout = null;

	private LinearLayout share_layout = null;
	/**
	 * setUp slides the share panel in from one of its own heights below, and setDown slides it
	 * back out.
	 */
	private AnimationSet setUp = null;
	private AnimationSet setDown = null;

	private Button share_wx = null;
	private Button share_pyq = null;
	private Button share_wb = null;
	private Button share_qq = null;
	private Button share_db = null;
	private Button share_yj = null;

	private ZYBDb zybDb = null;
	private ZYBPostString zybPostString = null;

	/**
	 * Filled by getUser from the first stored User row before each collect or uncollect request.
	 */
	private int userId = 0;

	/**
	 * Topic id set by setTop_center; it stays 0 when no topic was passed, and -2 suppresses
	 * opening the topic.
	 */
	private int subId = 0;
	private boolean fromPieces = false;

	/**
	 * Shared by both topic views to ignore clicks that come within 1200 ms of the last accepted
	 * one.
	 */
	private long lastClickTime = 0L;
	private long thisClickTime = 0L;

	private MyLog myLog = null;

	public Incident(Fragment fragment) {

		content = (Content) fragment;
		detail = (Detail) content.getActivity();

		myLog = new MyLog();

		zybDb = ZYBDb.create(detail, "zyb");
		zybPostString = new ZYBPostString();

		setUp = new AnimationSet(true);
		setDown = new AnimationSet(true);

		// From-Y 1.0 to 0.0 relative to the view moves it from one own height below its place up
		// into place over 320 ms; the Down animation runs the reverse.
		TranslateAnimation translateAnimationUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		TranslateAnimation translateAnimationDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimationUp.setDuration(320);
		translateAnimationDown.setDuration(320);

		setUp.addAnimation(translateAnimationUp);
		setDown.addAnimation(translateAnimationDown);
		// Only the hide animation has a listener, which makes the panel GONE once it has slid out.
		setDown.setAnimationListener(new Ani());

	}

	public void setView(View view) {
		this.view = view;
		init();
		init2();
	}

	private void init() {
		view_back = (View) view.findViewById(R.id.view_back);
		top_right = (View) view.findViewById(R.id.top_right);
		view2 = (View) view.findViewById(R.id.view2);
		view3 = (View) view.findViewById(R.id.view3);
		dialog_layout = (RelativeLayout) view.findViewById(R.id.dialog_layout);
		myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);

		top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);

		share_layout = (LinearLayout) view.findViewById(R.id.share_layout);

		pl_but = (View) view.findViewById(R.id.pl_but);
		view4 = (Button) view.findViewById(R.id.view4);
		top_center = (TextView) view.findViewById(R.id.top_center);
		top_center_right = (TextView) view.findViewById(R.id.top_center_right);

		share_wx = (Button) view.findViewById(R.id.share_wx);
		share_pyq = (Button) view.findViewById(R.id.share_pyq);
		share_wb = (Button) view.findViewById(R.id.share_wb);
		share_qq = (Button) view.findViewById(R.id.share_qq);
		share_db = (Button) view.findViewById(R.id.share_db);
		share_yj = (Button) view.findViewById(R.id.share_yj);

	}

	private void init2() {
		// Each view gets its own Click instance, and all of them dispatch on the clicked view's
		// id.
		top_layout.setOnClickListener(new Click());
		view_back.setOnClickListener(new Click());
		top_right.setOnClickListener(new Click());
		view2.setOnClickListener(new Click());
		view3.setOnClickListener(new Click());
		dialog_layout.setOnClickListener(new Click());
		pl_but.setOnClickListener(new Click());
		view4.setOnClickListener(new Click());
		top_center.setOnClickListener(new Click());
		top_center_right.setOnClickListener(new Click());
		share_wx.setOnClickListener(new Click());
		share_pyq.setOnClickListener(new Click());
		share_wb.setOnClickListener(new Click());
		share_qq.setOnClickListener(new Click());
		share_db.setOnClickListener(new Click());
		share_yj.setOnClickListener(new Click());
		// Resets the shared CollectChange flag to false each time the page's views are set up.
		getChange();
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.top_layout:
				myScrollView.smoothScrollTo(0, 0);
				break;
			case R.id.view_back:
				detail.goBack();
				break;
			case R.id.dialog_layout:
				// Tapping outside the share panel disables the share toggle until
				// Ani.onAnimationEnd re-enables it after the slide-out.
				view2.setClickable(false);
				if (dialog_layout.getVisibility() == View.VISIBLE) {
					share_layout.startAnimation(setDown);
				}
				break;
			case R.id.top_center:// 查看专题

				// Debounce example: with lastClickTime 1000, a click at 2000 (gap 1000) is
				// ignored, while one at 2300 (gap 1300) opens the topic. The first click always
				// passes, since lastClickTime starts at 0.
				thisClickTime = System.currentTimeMillis();
				if ((thisClickTime - lastClickTime) > 1200L) {
					lastClickTime = thisClickTime;

					if (subId != -2) {
						// fromPieces picks mode 0 and otherwise mode 1 for the same topic id.
						if (fromPieces) {
							detail.wvViewClick(0, subId);
						} else {
							detail.wvViewClick(1, subId);
						}
					}
					myLog.e("top_center", "" + subId);
				}
				break;
			case R.id.top_right:// 查看字体
				detail.goFont();
				break;
			case R.id.pl_but:// 跳转到跟帖
				detail.setPlLayoutAdapter("");
				break;
			case R.id.view3:
				detail.goFont();
				break;
			case R.id.view2:

				// When the panel is GONE it is shown, slid in, and the button is re-enabled at
				// once; when it is VISIBLE the button stays disabled until the slide-out ends.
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
			case R.id.share_wx:
				detail.performShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.share_pyq:
				detail.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.share_wb:
				detail.performShare(SHARE_MEDIA.SINA);
				break;
			case R.id.share_qq:
				detail.performShare(SHARE_MEDIA.QQ);
				break;
			case R.id.share_db:
				detail.performShare(SHARE_MEDIA.DOUBAN);
				break;
			case R.id.share_yj:
				detail.performShare(SHARE_MEDIA.EMAIL);
				break;
			case R.id.top_center_right:
				thisClickTime = System.currentTimeMillis();
				if ((thisClickTime - lastClickTime) > 1200L) {
					lastClickTime = thisClickTime;

					if (subId != -2) {
						if (fromPieces) {
							detail.wvViewClick(0, subId);
						} else {
							detail.wvViewClick(1, subId);
						}
					}
					myLog.e("top_center", "" + subId);
				}
				break;
			case R.id.view4:

				// getUser also loads userId, which the request body below uses.
				if (getUser()) {
					// Disabled until the response's finally block or the error callback re-enables
					// it, so clicks cannot overlap.
					view4.setClickable(false);

					// The current selected state picks the request: selected sends an uncollect,
					// unselected sends a collect.
					if (view4.isSelected()) {
						setUnCollect();
					} else {
						setCollect();
					}
				} else {
					content.setToast("请先登录!");
				}

				break;
			default:
				break;
			}

		}
	}

	// 收藏
	private void setCollect() {
		zybPostString.cancelTask();
		// Example body for user 7 and article 42: "userId=7&articleId=42".
		String post = "userId=" + userId + "&articleId="
				+ content.getArticleId();
		zybPostString.postJson(content.getUrl() + "/User/Collect", post,
				new ZYBPostString.OnPostJsonListener() {

					@Override
					public void postJsonSuccess(String json) {
						myLog.e("json", json);
						try {
							JSONObject jsonObject = new JSONObject(json);

							if (jsonObject.has("success")) {

								// A statuscode of 104 is handled the same as success: true.
								if (jsonObject.getBoolean("success")
										|| jsonObject.getInt("statuscode") == 104) {
									// UI and local records are updated only while the fragment's
									// view exists.
									if (content.isOnCreateView()) {
										content.setToast("收藏成功!");
										view4.setSelected(true);
										List<Collect> list = zybDb
												.findAllByWhere(Collect.class,
														"articleId="
																+ content
																		.getArticleId());
										// A Collect row is saved only when none exists, so an
										// article gets at most one row from this path.
										if (list.size() == 0) {
											Collect collect = new Collect();
											collect.setArticleId(content
													.getArticleId());
											zybDb.save(collect);
										}
										// Flips the CollectChange flag after a successful collect.
										saveChange();

									}
								} else {
									if (content.isOnCreateView()) {
										content.setToast("收藏失败!");
									}
								}

							}
						} catch (JSONException e) {
							if (content.isOnCreateView()) {
								content.setToast("收藏失败!");
							}
						} finally {
							// Re-enables the button whether parsing succeeded, failed or the
							// response had no success field.
							view4.setClickable(true);
						}
					}

					@Override
					public void postJsonError() {
						if (content.isOnCreateView()) {
							content.setToast("服务器连接失败!");
						}
						view4.setClickable(true);
					}

				});

	}

	// 取消收藏
	private void setUnCollect() {
		zybPostString.cancelTask();
		String post = "userId=" + userId + "&articleId="
				+ content.getArticleId();
		zybPostString.postJson(content.getUrl() + "/User/UnCollect", post,
				new ZYBPostString.OnPostJsonListener() {

					@Override
					public void postJsonSuccess(String json) {
						myLog.e("json", json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.has("success")) {

								if (jsonObject.getBoolean("success")) {
									if (content.isOnCreateView()
											|| jsonObject.getInt("statuscode") == 104) {
										content.setToast("取消收藏成功!");
										view4.setSelected(false);

										List<Collect> list = zybDb
												.findAllByWhere(Collect.class,
														"articleId="
																+ content
																		.getArticleId());
										// Removes every Collect row for this article, so
										// getCollect reports it as not collected.
										if (list.size() != 0) {
											zybDb.deleteByWhere(
													Collect.class,
													"articleId="
															+ content
																	.getArticleId());
										}
										// Flips the CollectChange flag after a successful
										// uncollect.
										saveChange();

									}
								} else {
									if (content.isOnCreateView()) {
										content.setToast("取消收藏失败!");
									}
								}

							}
						} catch (JSONException e) {
							if (content.isOnCreateView()) {
								content.setToast("取消收藏失败!");
							}
						} finally {
							view4.setClickable(true);
						}
					}

					@Override
					public void postJsonError() {
						if (content.isOnCreateView()) {
							content.setToast("服务器连接失败!");
						}
						// Re-enables the button after a network error, regardless of whether the
						// view still exists.
						view4.setClickable(true);
					}
				});

	}

	/**
	 * Called only when a topic id was passed in; it shows the topic title and makes the second
	 * topic view visible so both can open the topic.
	 */
	public void setTop_center(String center, int id, boolean fromPieces) {
		top_center.setText(center);// 得到名称
		if (top_center_right.getVisibility() == View.GONE) {
			top_center_right.setVisibility(View.VISIBLE);
		}
		this.subId = id;
		this.fromPieces = fromPieces;
	}

	public void setStatus() {

		// The button's selected state follows whether a local Collect row exists for this article.
		view4.setSelected(getCollect());

	}

	private boolean getCollect() {
		List<Collect> list = zybDb.findAllByWhere(Collect.class, "articleId="
				+ content.getArticleId());
		if (list.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Treats the user as logged in when the first stored User row has its dl flag set, and stores
	 * that row's userId; with no rows it returns false.
	 */
	private boolean getUser() {
		boolean dl = false;
		// 判断是否登录
		List<User> list = zybDb.findAll(User.class);
		if (list.size() != 0) {
			userId = list.get(0).getUserId();
			dl = list.get(0).getDl();
		} else {
			dl = false;
		}
		return dl;
	}

	private class Ani implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs when the hide animation finishes: the panel is made GONE and the share toggle
			// is usable and unselected again.
			dialog_layout.setVisibility(View.GONE);
			view2.setClickable(true);
			view2.setSelected(false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}

	/**
	 * Keeps a single CollectChange row with change set to false, inserting it if none exists or
	 * updating the first row by its id.
	 */
	private void getChange() {
		List<CollectChange> list = zybDb.findAll(CollectChange.class);
		if (list.size() == 0) {
			CollectChange collectChange = new CollectChange();
			collectChange.setChange(false);
			zybDb.save(collectChange);
		} else {
			CollectChange collectChange = new CollectChange();
			collectChange.setChange(false);

			zybDb.update(collectChange, "id=" + list.get(0).getId());
		}
	}

	/**
	 * Flips the first CollectChange row's flag, for example true becomes false; with no row it
	 * inserts one set to true.
	 */
	private void saveChange() {
		List<CollectChange> list = zybDb.findAll(CollectChange.class);
		if (list.size() == 0) {
			CollectChange collectChange = new CollectChange();
			collectChange.setChange(true);
			zybDb.save(collectChange);
		} else {
			CollectChange collectChange = new CollectChange();
			collectChange.setChange(!list.get(0).isChange());

			zybDb.update(collectChange, "id=" + list.get(0).getId());
		}
	}

}
