/*
 * Main screen activity: on creation it starts the analytics and update agents, builds its helper
 * objects, then loads content, sets the login panels and may open the subscription screen. Each
 * helper receives this activity and calls back into its public methods (getSDView, getMetrics,
 * setMenu, change, login, setToast), so they must be built in a fixed order. The first User row in
 * the "zyb" database stands for the current account, and its getDl() flag drives both the login
 * panels and the subscription check. Activity results either carry on the avatar photo and crop
 * flow or are passed to the social sign-in handler.
 */
package source.code.watch.film.hub;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;
import source.code.watch.film.data.User;
import source.code.watch.film.fragments.headlines.Headlines;
import source.code.watch.film.fragments.news.normal.News;
import source.code.watch.film.fragments.pf.fragment.PF;
import source.code.watch.film.fragments.pictures.Pictures;
import source.code.watch.film.fragments.pieces.normal.Pieces;
import source.code.watch.film.fragments.pp.PP;
import source.code.watch.film.fragments.xp.XP;
import source.code.watch.film.hub.Loginorunlogin.Login;
import source.code.watch.film.hub.Loginorunlogin.OutLogin;
import source.code.watch.film.hub.headset.HeadDialog;
import source.code.watch.film.hub.headset.ZYBStartCut;
import source.code.watch.film.subscription.firstpage.Subscription;

public class Frame extends FragmentActivity {
	private MyApplication myApplication = null;
	private SDMenu sdMenu = null;
	private HeadDialog headDialog = null;
	private VPager vPager = null;
	private Change change = null;
	private Login login = null;
	private OutLogin outLogin = null;
	private Incident incident = null;
	private Receiver receiver = null;
	private ZYBDb zybDb = null;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0 so the first press
	 * always shows the toast.
	 */
	private long time = 0;
	/**
	 * Stays true until onDestroy. The subscription callback checks it so a late network reply
	 * cannot start an activity after this one is gone.
	 */
	private boolean isShow = true;
	private MyLog myLog = null;
	private ZYBGet zybGet = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		// Must be set before init() runs, because the SDMenu constructor calls getMetrics(), which
		// reads this field.
		myApplication = (MyApplication) getApplication();
		myLog = new MyLog();

		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);

		// init() builds SDMenu before Incident because Incident reads the menu view through
		// getSDView(). The receiver is built last so broadcasts only arrive once every helper
		// exists.
		init();

		load();
		login();
		toSub();
	}

	private void init() {
		zybDb = ZYBDb.create(this, "zyb");
		zybGet = new ZYBGet();

		sdMenu = new SDMenu(this);
		headDialog = new HeadDialog(this);
		vPager = new VPager(this);
		change = new Change(this);
		login = new Login(this);
		outLogin = new OutLogin(this);
		incident = new Incident(this);
		receiver = new Receiver(this);
	}

	/*
	 * 启动时加载 for call
	 */
	public void load() {
		change.load();
	}

	public Point getMetrics() {
		return myApplication.getMetrics();
	}

	public View getSDView() {
		return sdMenu.getSDView();
	}

	public void toSub() {
		// Only the first stored user counts. An empty table, or a user whose flag is false, skips
		// the network request.
		List<User> list = zybDb.findAll(User.class);
		if (list.size() != 0) {
			if (list.get(0).getDl()) {
				intent(list.get(0).getUserId());
			}
		}
	}

	public void login() {
		// With no stored user, the login panel is shown and the logout panel hidden. Otherwise the
		// two panels take opposite visibility from the user's getDl() flag.
		List<User> list = zybDb.findAll(User.class);
		if (list.size() != 0) {
			login.setRelativeVisible(!list.get(0).getDl());
			outLogin.setRelativeVisible(list.get(0).getDl());
		} else {
			login.setRelativeVisible(true);
			outLogin.setRelativeVisible(false);
		}
	}

	/*
	 * 各面板获取方法 for call
	 */
	public Headlines getHeadlines() {
		return vPager.getHeadlines();
	}

	public News getNews() {
		return vPager.getNews();
	}

	public Pieces getPieces() {
		return vPager.getPieces();
	}

	public Pictures getPictures() {
		return vPager.getPictures();
	}

	public PF getPf() {
		return vPager.getPf();
	}

	public PP getPp() {
		return vPager.getPp();
	}
	
	public XP getXp() {
		return vPager.getXp();
	}

	/*
	 * 换网方法 for call
	 */
	public void change() {
		// Reloads through Change and then tells each of the seven pager fragments to refresh. A
		// page added to VPager also needs a call here.
		change.load();
		getHeadlines().change();
		getPieces().change();
		getNews().change();
		getPictures().change();
		getPf().change();
		getPp().change();
		getXp().change();
	}

	/*
	 * 标签页滑动设置 for call
	 */
	public void setChildScrolling(boolean isChildScrolling) {
		vPager.setChildScrolling(isChildScrolling);
	}

	/*
	 * 弹出左框
	 */
	public void setMenu() {
		sdMenu.setMenu();
	}

	public String getUrl() {
		return myApplication.getUrl();
	}

	private void intent(int userId) {
		zybGet.cancelTask();
		// For example, userId 7 requests getUrl() + "/User/GetMySubscription?userId=7".
		zybGet.get(getUrl() + "/User/GetMySubscription?userId=" + userId,
				new ZYBGet.OnGetListener() {

					@Override
					public void getSuccess(String json) {
						try {
							JSONArray jsonArray = new JSONArray(json);
							// Subscription opens only when the reply parses as a non-empty JSON
							// array and the activity has not been destroyed. A reply that is not a
							// JSON array is printed and ignored.
							if (jsonArray.length() > 0 && isShow) {
								Intent intent = new Intent(Frame.this,
										Subscription.class);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Request failures are ignored and give the user no feedback.
					@Override
					public void getError() {
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		myLog.e("requestCode", requestCode + "");
		/** 使用照片编辑完成 */
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Request code 0 is the crop result. Both the camera path (code 1, which crops
			// head.png) and the gallery path (code 2, which crops the picked URI) start the crop
			// with code 0, writing to head2.png, so each ends here.
			headDialog.postHeadPic();
		}

		/** 拍照原图输出 */
		else if (requestCode == 1
				&& resultCode == RESULT_OK) {
			// 拍照得到的头像
			File outFile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/Camera/head.png");
			// 剪裁头像
			startActivityForResult(
					new ZYBStartCut(
							Uri.fromFile(outFile),
							Environment.getExternalStorageDirectory().getPath()
									+ "/DCIM/Camera/head2.png").getIntent(),
					0);
		}

		/** 获取相册中照片 */
		else if (requestCode == 2
				&& resultCode == RESULT_OK) {
			// 剪裁头像
			startActivityForResult(
					new ZYBStartCut(data.getData(), Environment
							.getExternalStorageDirectory().getPath()
							+ "/DCIM/Camera/head2.png").getIntent(), 0);
		}

		/** 第三方登录授权回调 */
		else {
			// Every other case, including results that are not OK for codes 0 to 2, goes to the
			// SSO handler registered for this request code. A null handler means the code belongs
			// to no sign-in flow, and the result is dropped.
			super.onActivityResult(requestCode, resultCode, data);
			UMSsoHandler ssoHandler = login
					.getUmSocialService()
					.getConfig()
					.getSsoHandler(
							requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	public void setToast(String url) {
		// The duration 0 equals Toast.LENGTH_SHORT.
		myApplication.setToasts(url, 0);
	}

	public boolean isShow() {
		return isShow;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first, so any callback still in flight sees that the activity is finished.
		isShow = false;
		change.clear();
		receiver.destroy();
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open side menu. Otherwise a second press within 3 seconds exits.
		// Example: a press at 10000 ms shows the toast and stores 10000. A press at 12000 gives
		// 9000 > 10000, which is false, so the activity finishes. A press at 14000 gives 11000 >
		// 10000, which is true, so the toast shows again.
		if (!sdMenu.finish()) {
			if (System.currentTimeMillis() - 3000 > time) {
				myApplication.setToasts("再按一次退出", Toast.LENGTH_SHORT);
				time = System.currentTimeMillis();
			} else {
				Frame.this.finish();
			}
		}
	}

}
