/*
 * Activity for the collection screen that builds its helpers and routes calls between them.
 * onCreate sets the layout, creates Change, RCLView, Incident and HttpGetControl with this
 * activity, then applies the skin. The public methods here, such as the list-scroll lock and the
 * pull checks, delegate to RCLView. Resuming after any pause asks HttpGetControl to refresh the
 * list, and destroying the activity releases the skin drawables.
 */
package source.code.watch.film.collect;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Collect extends Activity {

    private MyApplication myApplication = null;
    private Change change = null;           //设置肤色
    private RCLView rclView = null;         //Rcl对象
    private Incident incident = null;       //事件
    private HttpGetControl httpGetControl = null;

    private boolean isShow = true;           //show监听
    private boolean isActivityPause = false; //是否暂停过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        myApplication = (MyApplication)getApplication();

        // The layout must be set before init, because Change looks up views when it is
        // constructed.
        init();
        load();
    }

    private void init() {
        change = new Change(this);
        rclView = new RCLView(this);
        incident = new Incident(this);
        httpGetControl = new HttpGetControl(this);
    }

    private void load() {
        change.load();
    }

    public String getUrl() {
        return myApplication.getUrl();
    }

    public void setToast(String text) {
        myApplication.setToasts(text, 0);
    }

    public void setRecyclerViewCanScroll(boolean b) {
        rclView.setRecyclerViewCanScroll(b);
    }

    public CollectRecyclerViewAdapter getCollectRecyclerViewAdapter() {
        return rclView.getCollectRecyclerViewAdapter();
    }

    public boolean isCanPullDown() {
        return rclView.isCanPullDown();
    }

    public boolean isCanPullUp() {
        return rclView.isCanPullUp();
    }

    public boolean isShow() {
        // False only after onDestroy has run.
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("Collect");
        MobclickAgent.onResume(this);
        //暂停后返回时刷新列表
        if(isActivityPause) {
            httpGetControl.setListChange();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Collect");
        MobclickAgent.onPause(this);
        isActivityPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        isShow = false;
        change.clear();
        // Asks the runtime to collect and finalize after the skin drawables are released; both
        // calls are requests only.
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to Incident, and the default Activity back behaviour is not
        // invoked here.
        incident.back();
    }
}
