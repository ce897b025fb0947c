/*
 * Fragment for the news list that builds its real layout lazily. onCreateView only inflates a
 * stub. The full layout is inflated, bound to Change, RCLView and HttpGetControl, and given its
 * first data request the first time the fragment both has a view and is visible. The isOnCreate,
 * isOnCreateView, isVisible and firstRefresh flags track these stages, and the helpers read them
 * through getVisible so they leave hidden or destroyed views alone.
 */
package source.code.watch.film.fragments.news.normal;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

/*
* 资讯
* */

public class News extends Fragment {
    private MyApplication myApplication = null;
    private View view = null;
    private ViewStub viewStub = null;
    private Change change = null;
    private RCLView rclView = null;
    private HttpGetControl httpGetControl = null;
    private boolean isOnCreate = false;
    private boolean isOnCreateView = false;
    private boolean isVisible = false;
    private boolean firstRefresh = false;
    private Handler handler = null;
    private Runnable runnable = null;
    private MyLog myLog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getActivity().getApplication();
        isOnCreate = true;
        change = new Change(this);
        // RCLView is built before HttpGetControl because the latter takes the adapter from it in
        // its constructor.
        rclView = new RCLView(this);
        httpGetControl = new HttpGetControl(this);
        myLog = new MyLog();
        handler = new Handler();
        // Posted through the handler rather than run in place. It inflates the stub, binds the
        // helpers and applies the skin, marks the first refresh done, then starts the first
        // request.
        runnable = new Runnable() {
            @Override
            public void run() {
                init();
                firstRefresh = true;
                httpGetControl.firstRefresh();
            }
        };
        myLog.e("news", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub, container, false);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        viewStub.setLayoutResource(R.layout.fragments_news);
        myLog.e("news", "onCreateView");
        isOnCreateView = true;
        // Covers the case where the page became visible before its view existed.
        firstRefresh();
        return view;
    }

    private void init() {
        view = viewStub.inflate();
        change.setView(view);
        rclView.setView(view);
        httpGetControl.setView(view);
        load();
    }

    private void load() {
        change.load();
    }

    public void firstRefresh() {
        // All three conditions are needed: no earlier first refresh for this view, a stub to
        // inflate, and a visible page.
        if (!firstRefresh && isOnCreateView && isVisible) {
            handler.post(runnable);
        }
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

    public void change() {
        // Change's views exist only after the stub is inflated, while the adapter exists from
        // onCreate on.
        if (firstRefresh) {
            change.load();
        }
        if (isOnCreate) {
            getNewsRecyclerViewAdapter().change();
        }
    }

    public boolean getVisible() {
        // HttpGetControl checks this before touching views or the adapter, so a page that is
        // hidden or has no view gets no updates.
        return isVisible && isOnCreateView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints that arrive before onCreate are ignored.
        if (isOnCreate) {
            if (isVisibleToUser) {
                isVisible = true;
                firstRefresh();
                myLog.e("news", "visible");
            } else {
                isVisible = false;
                // Stops the indicators only when the helper's views have been bound.
                if(isOnCreateView && firstRefresh)httpGetControl.restore2();
                myLog.e("news", "invisible");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("News");
        MobclickAgent.onEvent(getActivity(),"2");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("News");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending first refresh must not inflate the stub of a destroyed view.
        handler.removeCallbacks(runnable);
        isOnCreateView = false;
        // Empties the adapter to its header row; clearing firstRefresh lets the next view repeat
        // the lazy inflate and first request.
        if (firstRefresh) httpGetControl.restore();
        firstRefresh = false;
        System.gc();
        System.runFinalization();
        myLog.e("news", "destroyview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnCreate = false;
        myLog.e("news", "destroy");
    }
}
