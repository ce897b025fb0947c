/*
 * Shows one gallery as a picture pager with a caption, a comment box and sharing. It hands each
 * part to a helper built in init (VPagerIncident, Change, Incident and LayoutAni), and each helper
 * is given this activity. Its public methods act as callbacks; for example, taps from ImageAdapter
 * reach imageClick. The isShow flag lets late answers see that the screen is gone after onDestroy.
 * onActivityResult forwards single sign-on results to the umeng handler registered for the request
 * code.
 */
package source.code.watch.film.detail.tspictures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

/**
 * 图集详情: the gallery's pictures in a pager (extra "id" = galleryId), with caption, comment box
 * and sharing of the current picture.
 */
public class PictureDetail extends Activity {

	/**
	 * The one umeng share service: setShareContentPic fills it and performShare posts from it, so
	 * the content must be set before a share is posted.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private MyApplication myApplication = null;
	private VPagerIncident vPagerIncident = null;
	private Change change = null;
	private Incident incident = null;
	private LayoutAni layoutAni = null;
	private boolean isShow = true;// 是否显示的标志
	private MyLog myLog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture1_detail);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myApplication = (MyApplication) getApplication();
		myLog = new MyLog();
		// Every helper looks its views up in its constructor, so the layout must be set first.
		init();
		load();
		addUM();
		// Turns off the share SDK's own toasts; performShare only logs the outcome.
		mController.getConfig().closeToast();
	}

	private void init() {
		vPagerIncident = new VPagerIncident(this);
		change = new Change(this);
		incident = new Incident(this);
		layoutAni = new LayoutAni(this);
	}

	private void load() {
		change.load();
	}

	/**
	 * Registers Sina as the single sign-on handler, plus email, QQ and two WeChat handlers that
	 * use the same app id and secret; the second WeChat handler is switched to post to Moments.
	 */
	private void addUM() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * The server base URL held by the application.
	 */
	public String getUrl() {
		return myApplication.getUrl();
	}

	/**
	 * Shows a short toast through the application.
	 */
	public void setToast(String string) {
		myApplication.setToasts(string, Toast.LENGTH_SHORT);
	}

	/**
	 * Turns false in onDestroy, so requests that answer later leave the screen alone.
	 */
	public boolean isShow() {
		return isShow;
	}

	// 关闭评论框，关闭了返回true
	public boolean over() {
		return incident.over();
	}

	// 点击了图片
	public void imageClick() {
		layoutAni.aniChange();
	}

	/**
	 * Prepares the six share contents for the current picture; the picture itself is the link.
	 */
	public void setShareContentPic(String title, String summary, String pic) {
		// Logs the title and picture URL under the "share" tag before the contents are built.
		myLog.e("share", title + ";" + pic);
		// One UMImage is shared by the QQ, WeChat and Moments contents. The Sina, Douban and mail
		// contents carry the picture URL as their text instead, and the mail content gets no
		// target URL.
		UMImage umImage = new UMImage(this, pic);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(pic);
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(summary);
		qqShareContent.setShareMedia(umImage);
		mController.setShareMedia(qqShareContent);
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(pic);
		sinaShareContent.setTargetUrl(pic);
		sinaShareContent.setTitle(title);
		mController.setShareMedia(sinaShareContent);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(summary);
		weixinContent.setTargetUrl(pic);
		weixinContent.setTitle(title);
		weixinContent.setShareMedia(umImage);
		mController.setShareMedia(weixinContent);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(summary);
		circleMedia.setTargetUrl(pic);
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(umImage);
		mController.setShareMedia(circleMedia);
		DoubanShareContent doubanShareContent = new DoubanShareContent();
		doubanShareContent.setShareContent(pic);
		doubanShareContent.setTargetUrl(pic);
		doubanShareContent.setTitle(title);
		mController.setShareMedia(doubanShareContent);
		MailShareContent mailShareContent = new MailShareContent();
		mailShareContent.setShareContent(pic);
		mailShareContent.setTitle(title);
		mController.setShareMedia(mailShareContent);
	}

	/**
	 * Posts the prepared content to one platform; status 200 is success.
	 */
	public void performShare(final SHARE_MEDIA rmShareMedia) {
		// The outcome is only logged, with the int as the status code; onStart does nothing.
		mController.postShare(this, rmShareMedia, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
				myLog.e("share", share_media.toString() + ";" + i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PictureDetail1");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PictureDetail1");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before anything is released, so requests that answer later see the screen is gone.
		isShow = false;
		// Change.clear runs after isShow is false, so anything that checks isShow sees that the
		// screen is gone.
		change.clear();
		// Asks the VM to collect and run finalizers; both calls are only requests.
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onBackPressed() {
		// Back closes the comment box first, then the screen.
		if (!over()) {
			// over() returns true when it closed an open comment box; only when it returns false
			// does back close the screen.
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the single sign-on handler for this request code; when none matches, the result
		// is left alone.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
