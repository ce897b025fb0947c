/*
 * Hosts the news search screen for one subtype and joins its helpers: Change applies the skin,
 * RCLView owns the list and its adapter, Incident handles the back view and HttpGetControl fetches
 * articles. The helpers call back into this activity for the base URL, subtype id, toasts and the
 * isShow flag, which lets network replies skip UI work once the screen is destroyed.
 */
package source.code.watch.film.fragments.news.search;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class NewsSearch extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        myApplication = (MyApplication) getApplication();
        // Without a subId extra the value is -1, which is then sent as the subtype in each
        // request.
        subId = getIntent().getIntExtra("subId", -1);

        // isShow must be true by the time replies arrive, or HttpGetControl drops their UI
        // updates.
        isShow = true;

        change = new Change(this);
        // RCLView must be created before HttpGetControl, whose constructor fetches the adapter
        // through getNewsRecyclerViewAdapter.
        rclView = new RCLView(this);
        incident = new Incident(this);
        httpGetControl = new HttpGetControl(this);
        myLog = new MyLog();
        init();
        myLog.e("news", "onCreate");
    }

    private MyApplication myApplication = null;
    private Change change = null;
    private RCLView rclView = null;
    private Incident incident = null;
    private HttpGetControl httpGetControl = null;

    // 是否正在显示
    private boolean isShow = false;
    // 专题id
    private int subId = 0;

    private MyLog myLog = null;

    private void init() {
        // The skin is applied before the first refresh shows the loading state.
        load();
        firstRefresh();
    }

    // 获取subId
    public int getSubId() {
        return subId;
    }

    // 加载
    private void load() {
        change.load();
    }

    // 第一次刷新数据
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

    /**
     * 判断对应的RecyclerView是否可以下拉刷新
     */
    public boolean isCanPullDown() {
        return rclView.isCanPullDown();
    }

    /**
     * 判断对应的RecyclerView是否可以上拉加载
     */
    public boolean isCanPullUp() {
        return rclView.isCanPullUp();
    }

    /** 获取屏幕分辨率(Point x 宽度 ， y 高度) */
    public Point getMetrics() {
        return myApplication.getMetrics();
    }

    // 刷新
    public void getNewsRefresh() {
        httpGetControl.getNewsRefresh();
    }

    // 加载更多
    public void getNewsLoad() {
        httpGetControl.getNewsLoad();
    }

    // 返回此时显示状态
    public boolean getVisible() {
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsSearch");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsSearch");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isShow first means replies arriving later skip the adapter update and indicator
        // reset; the list is then reset and theme drawables detached.
        isShow = false;
        httpGetControl.restore();
        change.clear();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
