/*
 * Hosts the search screen and wires its helpers: Change applies the saved theme, RCLView owns the
 * results list and adapter, and HttpGetControl runs searches. The helpers reach each other only
 * through this activity's getters. isShow tells late network callbacks whether the screen still
 * exists.
 */
package source.code.watch.film.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Search extends Activity {
    private MyApplication myApplication = null;

    private Change change = null;
    private RCLView rclView = null;
    private HttpGetControl httpGetControl = null;

    /**
     * 是否显示
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, because each helper looks up its views by id
        // in its constructor.
        setContentView(R.layout.activity_search);
        this.myApplication = (MyApplication) getApplication();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        init();
        load();
    }

    private void init() {
        change = new Change(this);
        // RCLView is created before HttpGetControl, because HttpGetControl's constructor asks this
        // activity for the adapter that RCLView builds.
        rclView = new RCLView(this);
        httpGetControl = new HttpGetControl(this);
    }

    private void load() {
        change.load();
    }

    public String getUrl() {
        return this.myApplication.getUrl();
    }

    public void setToast(String msg) {
        myApplication.setToasts(msg, Toast.LENGTH_SHORT);
    }

    public void setRecyclerViewCanScroll(boolean isScroll) {
        rclView.setRecyclerViewCanScroll(isScroll);
    }

    public SearchRecyclerViewAdapter getSubscriptionRecyclerViewAdapter() {
        return rclView.getSearchRecyclerViewAdapter();
    }

    public void close() {
        if (httpGetControl != null) {
            httpGetControl.close();
        }
    }

    /**
     * 判断是否能下拉
     */
    public boolean isCanPullDown() {
        return rclView.isCanPullDown();
    }

    /**
     * 判断是否能上拉
     */
    public boolean isCanPullUp() {
        return rclView.isCanPullUp();
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's start and resumption to the analytics agent; onPause reports the
        // matching end.
        MobclickAgent.onPageStart("Search");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Search");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that search replies arriving after destruction skip their UI updates and
        // toasts.
        isShow = false;
        change.clear();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
