/*
 * Article detail screen. onCreate reads the article id, title and summary from the launching
 * intent and builds the page helpers (VPager, Change, PLLayoutAdapter, WVView) with this activity
 * as their host. It then applies the edit background, registers the Umeng sharing handlers and
 * sets per-platform share content pointing at the article URL. The helpers call back through the
 * public getters and delegates here, which forward to the application object or to VPager, the
 * adapter and the web view. performShare posts to a chosen platform and, on a 200 result, notifies
 * the server.
 */
package source.code.watch.film.detail.atcontents.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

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

import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;
import source.code.watch.film.detail.atcontents.fragment.comments.Comment;

public class Detail extends FragmentActivity{

    /**
     * Umeng share controller; the SSO handlers and every platform's share content are registered
     * on this one instance.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private MyApplication myApplication = null;
    private VPager vPager = null;
    private Change change = null;
    private PLLayoutAdapter plLayoutAdapter = null;
    private WVView wvView = null;
    /**
     * Turns false in onDestroy, so helpers can check whether the screen is still live.
     */
    private boolean isShow = true;
    private int id = 0;
    private String title = null;
    private String summary = null;
    private ZYBPostString zybPostString = null;
    private MyLog myLog = null;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_detail);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myApplication = (MyApplication) getApplication();
        // A missing id reads as -1, which then appears in the share URL and in the share-success
        // post.
        id = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        summary = getIntent().getStringExtra("summary");
        // init must run before load because load uses the Change built there; myApplication is
        // already set, so getUrl works when the share URL is built.
        init();
        load();
        addUM();
        setShareContentUrl(getUrl() + "/Article/Detail?id=" + id);
        mController.getConfig().closeToast();
    }

    private void addUM(){
        // Registers Sina SSO, email, QQ, WeChat and WeChat Moments handlers; the two UMWXHandler
        // instances share the same credentials and differ only in setToCircle(true).
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,"YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public int getArticleId(){
        return id;
    }

    private void init(){
        zybPostString = new ZYBPostString();
        myLog = new MyLog();
        vPager = new VPager(this);
        change = new Change(this);
        plLayoutAdapter = new PLLayoutAdapter(this);
        wvView = new WVView(this);
    }

    private void load(){
        change.load();
    }

    public String getUrl(){
        return myApplication.getUrl();
    }

    public void setToast(String string){
        myApplication.setToasts(string, 0);
    }

    public Point getMetrics(){
        return myApplication.getMetrics();
    }

    public boolean isShow(){
        return isShow;
    }

    public void setChildScrolling(boolean isChildScrolling){
        vPager.setChildScrolling(isChildScrolling);
    }

    public void goBack(){
        vPager.goBack();
    }

    public void goFont(){
        vPager.goFont();
    }

    public boolean isScroll(){
        // Goes through VPager to its content page, so VPager must have been built by init first.
        return vPager.getContent().isScroll();
    }

    public Comment getComment(){
        return vPager.getComment();
    }

    public void setPlLayoutAdapter(String string){
        plLayoutAdapter.setString(string);
    }

    public void wvViewClick(int id, int imgActionSkins){
        wvView.click(id, imgActionSkins);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics is resumed and paused together with the activity's lifecycle.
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
        isShow = false;
        change.clear();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the activity from here; it
        // only pages back when over() returns false and the web view is not visible.
        if(!plLayoutAdapter.over()){
            if(!wvView.getVisible()){
                goBack();
            }
        }
    }

    private void setShareContentUrl(String url) {
        // The "" + turns a null title or summary into the text "null" for logging.
        myLog.e("title", "" + title);
        myLog.e("summary", "" + summary);
        UMImage mUMImgBitmap = new UMImage(this, R.mipmap.ic_launcher);
        // QQ, WeChat and Moments get the summary as their text plus the launcher icon; Sina,
        // Douban and mail get the URL itself as their text.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTargetUrl(url);
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(summary);
        qqShareContent.setShareMedia(mUMImgBitmap);
        mController.setShareMedia(qqShareContent);
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(url);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setTitle(title);
        mController.setShareMedia(sinaShareContent);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(summary);
        weixinContent.setTargetUrl(url);
        weixinContent.setTitle(title);
        weixinContent.setShareMedia(mUMImgBitmap);
        mController.setShareMedia(weixinContent);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(summary);
        circleMedia.setTargetUrl(url);
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(mUMImgBitmap);
        mController.setShareMedia(circleMedia);
        DoubanShareContent doubanShareContent = new DoubanShareContent();
        doubanShareContent.setShareContent(url);
        doubanShareContent.setTargetUrl(url);
        doubanShareContent.setTitle(title);
        mController.setShareMedia(doubanShareContent);
        MailShareContent mailShareContent = new MailShareContent();
        mailShareContent.setShareContent(url);
        mailShareContent.setTitle(title);
        mController.setShareMedia(mailShareContent);
    }

    /**
     * Posts the content registered for the given platform in setShareContentUrl; only onComplete
     * does any work.
     */
    public void performShare(final SHARE_MEDIA rmShareMedia){
        mController.postShare(this, rmShareMedia, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                String showText = share_media.toString();
                // Status 200 is treated as a successful share and reported to the server.
                if (i == 200) {
                    postShareSuccess();
                    showText += "平台分享成功";
                } else {
                    showText += "平台分享失败";
                }
            }
        });
    }

    private void postShareSuccess(){
        // Cancels any post still in flight before starting this one; the body is form-style, e.g.
        // "articleId=42" for article 42.
        zybPostString.cancelTask();
        zybPostString.postJson(getUrl()+"/Article/OnSharedSuccess",
                "articleId=" + id,
                new ZYBPostString.OnPostJsonListener() {
                    @Override
                    public void postJsonSuccess(String json) {
                        myLog.e("json", json);
                    }

                    @Override
                    public void postJsonError() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the login result back to the SSO handler registered for this request code; a
        // request code with no handler is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
