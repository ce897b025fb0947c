/*
 * An activity for a deep-read topic screen. It reads the article and sub ids from its intent,
 * builds the helpers for skin, list, clicks and network loading, and exposes the getters they call
 * back into. Every helper takes this activity and looks up views in its layout, so they are built
 * after setContentView. isShow records whether the activity is alive, and the network callbacks
 * check it before touching the UI.
 */
package source.code.watch.film.fragments.news.deepread;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class NewsDeepRead extends Activity{

    private MyApplication myApplication = null;

    private Change change = null;
    private RCLView rclView = null;
    private Incident incident = null;
    private HttpGetControl httpGetControl = null;

    private boolean isShow = false;
    private int articleId = 0;
    private int subId = 0;

    private MyLog myLog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_deep);

        myApplication = (MyApplication) getApplication();

        // Missing extras default to -1, which is then sent as the article id in the request.
        articleId = getIntent().getIntExtra("id", -1);
        subId = getIntent().getIntExtra("subId", -1);

        myLog = new MyLog();
        myLog.e("articleId", articleId + "");

        isShow = true;

        // RCLView is built before HttpGetControl because that constructor asks it for the adapter.
        change = new Change(this);
        rclView = new RCLView(this);
        incident = new Incident(this);
        httpGetControl = new HttpGetControl(this);

        init();

        myLog.e("news", "onCreate");
    }

    private void init() {
        // The skin is applied before the first refresh starts the loading indicator.
        load();
        firstRefresh();
    }

    public int getSubId(){
        return subId;
    }

    public int getArticleId() {
        return articleId;
    }

    private void load() {
        change.load();
    }

    public void firstRefresh() {
        httpGetControl.firstRefresh();
    }

    public String getUrl() {
        return myApplication.getUrl();
    }

    public void setToast(String url) {
        myApplication.setToasts(url, 0);
    }

    public void setRecyclerViewCanScroll(boolean canScroll) {
        rclView.setRecyclerViewCanScroll(canScroll);
    }

    public NewsRecyclerViewAdapter getNewsRecyclerViewAdapter() {
        return rclView.getNewsRecyclerViewAdapter();
    }

    public boolean isCanPullDown() {
        return rclView.isCanPullDown();
    }

    public boolean isCanPullUp() {
        return rclView.isCanPullUp();
    }

    public Point getMetrics() {
        return myApplication.getMetrics();
    }

    public void getNewsRefresh() {
        httpGetControl.getNewsRefresh();
    }

    public void getNewsLoad() {
        httpGetControl.getNewsLoad();
    }

    public boolean getVisible() {
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsDeepRead");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDeepRead");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // isShow is cleared before the list reset so that late network callbacks skip their UI
        // work; the skin drawables are then detached.
        isShow = false;

        httpGetControl.restore();

        change.clear();

        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed() {
        // The back key finishes the activity directly, the same as Incident.back().
        finish();
    }
}
