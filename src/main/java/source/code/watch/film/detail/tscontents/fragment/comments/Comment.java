/*
 * A comment-list page fragment that builds four helpers in onCreate and hands each the inflated
 * layout in onCreateView. It starts its first refresh only once it both has a view and is visible
 * to the user. It exposes the article id, server URL, toasts, screen size and the adapter, and
 * forwards refresh, paging and new-comment requests to HttpGetControl. Destroying the view resets
 * the list and re-arms the first refresh for the next view.
 */
package source.code.watch.film.detail.tscontents.fragment.comments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Comment extends Fragment {
    private MyApplication myApplication = null;
    private View view = null;

    private Change change = null;
    private RCLView rclView = null;
    private Incident incident = null;
    private HttpGetControl httpGetControl = null;
    /**
     * isOnCreate gates visibility hints, isOnCreateView tells helpers whether the view still
     * exists, and isVisible records the last hint.
     */
    private boolean isOnCreate = false;
    private boolean isOnCreateView = false;
    private boolean isVisible = false;
    private boolean firstRefresh = false;//判断是否是初次刷新
    /**
     * Read from the activity intent's "id" extra on the first refresh. It is -1 when the extra is
     * absent and 0 before any refresh.
     */
    private int id = 0;

    private MyLog myLog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getActivity().getApplication();
        myLog = new MyLog();

        change = new Change(this);
        rclView = new RCLView(this);
        incident = new Incident(this);
        httpGetControl = new HttpGetControl(this);

        isOnCreate = true;
        myLog.e("comment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragments_comment2, container, false);
        myLog.e("comment", "onCreateView");
        isOnCreateView = true;
        init();
        return view;
    }

    private void init() {
        change.setView(view);
        rclView.setView(view);
        incident.setView(view);
        // Runs after rclView.setView; its setView reads the adapter through
        // getCollectRecyclerViewAdapter and fills it with the placeholder row.
        httpGetControl.setView(view);
        load();
        firstRefresh();
    }

    private void load() {
        change.load();
    }

    public void firstRefresh() {
        // Called both from init and from a visible hint. Whichever of view creation and becoming
        // visible happens second starts the refresh, and the firstRefresh flag limits it to one
        // per view.
        if (!firstRefresh) {
            if (isOnCreateView) {
                if (isVisible) {
                    firstRefresh = true;
                    Intent intent = getActivity().getIntent();
                    id = intent.getIntExtra("id", -1);
                    httpGetControl.firstRefresh();
                }
            }
        }
    }

    public void getRefresh() {
        httpGetControl.getRefresh();
    }

    public void getLoad() {
        httpGetControl.httpLoad();
    }

    public void setRecyclerViewCanScroll(boolean canScroll) {
        rclView.setRecyclerViewCanScroll(canScroll);
    }

    public boolean isOnCreateView() {
        return isOnCreateView;
    }

    public int getArticleId() {
        return id;
    }

    public CommentRecyclerViewAdapter getCollectRecyclerViewAdapter() {
        return rclView.getCommentRecyclerViewAdapter();
    }

    public boolean isCanPullDown() {
        return rclView.isCanPullDown();
    }

    public boolean isCanPullUp() {
        return rclView.isCanPullUp();
    }

    public String getUrl() {
        return myApplication.getUrl();
    }

    public void setToast(String conents) {
        myApplication.setToasts(conents, 0);
    }

    public Point getMetrics() {
        return myApplication.getMetrics();
    }

    public boolean getVisible() {
        return isVisible && isOnCreateView;
    }

    public void setListChange(String comment) {
        // A posted comment is inserted only after the first refresh for this view has started
        // filling the lists.
        if (firstRefresh) {
            httpGetControl.setListChange(comment);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreate, or after onDestroy, are not recorded, so isVisible
        // keeps its old value.
        if (isOnCreate) {
            if (isVisibleToUser) {
                isVisible = true;
                firstRefresh();
                myLog.e("comment", "visible");
            } else {
                isVisible = false;
                if (isOnCreateView) {
                }
                myLog.e("comment", "invisible");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause, under the same name.
        MobclickAgent.onPageStart("Comment2");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Comment2");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOnCreateView = false;
        // Clearing firstRefresh lets the next onCreateView refresh again; restore drops the loaded
        // rows back to the placeholder.
        firstRefresh = false;
        change.clear();
        httpGetControl.restore();
        System.gc();
        System.runFinalization();
        myLog.e("comment", "destroyview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnCreate = false;
        myLog.e("comment", "destroy");
    }
}
