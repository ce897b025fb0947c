/*
 * Fragment that shows a list of articles and inflates its real layout from a ViewStub only once it
 * has a view and is visible to the user. onCreate builds three helpers: Change for the skin
 * colors, RCLView for the RecyclerView and its adapter, and HttpGetControl for loading data. These
 * helpers call back here for the server URL, toasts, visibility and the adapter. The flags
 * isOnCreate, isOnCreateView, isVisible and firstRefresh decide which steps may run at each point
 * in the lifecycle.
 */
package source.code.watch.film.fragments.pieces.normal;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Pieces extends Fragment {

    private MyApplication myApplication = null;
    private View view = null;
    private ViewStub viewStub = null;
    private Change change = null;
    private RCLView rclView = null;
    private HttpGetControl httpGetControl = null;
    private boolean isOnCreate = false;
    private boolean isOnCreateView = false;
    private boolean isVisible = false;
    /**
     * True once the posted runnable has inflated the stub and started the first load. It is reset
     * in onDestroyView so that a new view inflates again.
     */
    private boolean firstRefresh = false;
    private Handler handler = null;
    private Runnable runnable = null;
    private MyLog myLog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getActivity().getApplication();
        myLog = new MyLog();
        isOnCreate = true;
        change = new Change(this);
        rclView = new RCLView(this);
        // Must come after rclView, because the HttpGetControl constructor takes the adapter from
        // it.
        httpGetControl = new HttpGetControl(this);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // init must run before httpGetControl.firstRefresh, which uses the views that
                // setView finds.
                init();
                firstRefresh = true;
                httpGetControl.firstRefresh();
            }
        };
        myLog.e("pieces", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub, container, false);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        // Only the layout resource is set here; init inflates the stub later.
        viewStub.setLayoutResource(R.layout.fragments_pieces);
        myLog.e("pieces", "onCreateView");
        isOnCreateView = true;
        // This covers the case where the visibility hint arrived before the view existed: that
        // earlier call posted nothing, so this call posts the runnable.
        firstRefresh();
        return view;
    }

    /**
     * 初始化操作
     */
    private void init() {
        // A ViewStub inflates once, and firstRefresh gates this runnable so it does not run again
        // while the view lives.
        view = viewStub.inflate();
        change.setView(view);
        rclView.setView(view);
        httpGetControl.setView(view);
        load();
    }

    /**
     * 初始化载入
     */
    private void load() {
        change.load();
    }

    /**
     * 第一次刷新
     */
    public void firstRefresh() {
        // Example: with isVisible true and isOnCreateView false nothing is posted; once
        // onCreateView sets its flag and calls again, the runnable is posted.
        if (!firstRefresh && isOnCreateView && isVisible) {
            handler.post(runnable);
        }
    }

    /**
     * 获取服务器URL
     *
     * @return 服务器URL
     */
    public String getUrl() {
        return myApplication.getUrl();
    }

    /**
     * Toast控制
     *
     * @param url 提示文字
     */
    public void setToast(String url) {
        myApplication.setToasts(url, Toast.LENGTH_SHORT);
    }

    /**
     * RecyclerView是否可滑动
     */
    public void setRecyclerViewCanScroll(boolean canScroll) {
        rclView.setRecyclerViewCanScroll(canScroll);
    }

    /**
     * 获取RecyclerView的Adapter
     *
     * @return 返回Adapter
     */
    public PiecesRecyclerViewAdapter getPiecesRecyclerViewAdapter() {
        return rclView.getPiecesRecyclerViewAdapter();
    }

    /**
     * 是否可下拉
     *
     * @return RecyclerView是否可下拉
     */
    public boolean isCanPullDown() {
        return rclView.isCanPullDown();
    }

    /**
     * 是否可上拉
     *
     * @return RecyclerView是否可上拉
     */
    public boolean isCanPullUp() {
        return rclView.isCanPullUp();
    }

    /**
     * 获取分辨率
     *
     * @return 屏幕对象
     */
    public Point getMetrics() {
        return myApplication.getMetrics();
    }

    /**
     * 刷新获取列表
     */
    public void getPiecesRefresh() {
        httpGetControl.getPiecesRefresh();
    }

    public void getPiecesLoad() {
        httpGetControl.getPiecesLoad();
    }

    /**
     * 更改UI
     */
    public void change() {
        // Skin colors are reapplied only after the view has been inflated; the adapter is updated
        // whenever onCreate has run.
        if (firstRefresh)
            change.load();
        if (isOnCreate)
            getPiecesRecyclerViewAdapter().change();
    }

    /**
     * 获取可否可见
     *
     * @return 可否可见
     */
    public boolean getVisible() {
        // Both flags are needed, since the visibility hint can stay true after the view is
        // destroyed.
        return isVisible && isOnCreateView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreate or after onDestroy are ignored, and isVisible keeps
        // its value.
        if (isOnCreate) {
            if (isVisibleToUser) {
                isVisible = true;
                firstRefresh();
                myLog.e("pieces", "visible");
            } else {
                isVisible = false;
                // restore2 uses views found during init, so it runs only when the view exists and
                // has been inflated.
                if (isOnCreateView && firstRefresh) {
                    httpGetControl.restore2();
                }
                myLog.e("pieces", "invisible");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Pieces");
        MobclickAgent.onEvent(getActivity(), "3");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Pieces");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending runnable keeps init from inflating a stub that belonged to the
        // destroyed view.
        handler.removeCallbacks(runnable);
        isOnCreateView = false;

        if (firstRefresh) {
            // Resets the adapter to only the header, so the next view starts from an empty list.
            httpGetControl.restore();
        }
        firstRefresh = false;
        System.gc();
        System.runFinalization();
        myLog.e("pieces", "destroyview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnCreate = false;
        myLog.e("pieces", "destroy");
    }
}
