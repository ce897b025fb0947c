/*
 * Sets up the search RecyclerView with a one-column vertical staggered layout and the search
 * adapter, and answers whether the list sits at its top or bottom so pull-to-refresh and
 * pull-to-load can start. Both checks read the layout manager's first and last visible positions,
 * where index 0 is the only column.
 */
package source.code.watch.film.fragments.news.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.news.search.myviewgroup.MyRecyclerView;

public class RCLView {

    public RCLView(Activity activity) {
        newsSearch = (NewsSearch) activity;
        newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(newsSearch);
        init();
        init2();
    }

    private NewsSearch newsSearch = null;
    private MyRecyclerView myRecyclerView = null;
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
    private NewsRecyclerViewAdapter newsRecyclerViewAdapter = null;

    private int[] visibleItem1 = null, visibleItem2 = null;

    private void init() {
        myRecyclerView = (MyRecyclerView) newsSearch.findViewById(R.id.myRecyclerView);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    }

    private void init2() {
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(newsRecyclerViewAdapter);
    }

    public void setRecyclerViewCanScroll(boolean canScroll) {
        myRecyclerView.setCanScroll(canScroll);
    }

    public NewsRecyclerViewAdapter getNewsRecyclerViewAdapter() {
        return newsRecyclerViewAdapter;
    }

    /** 判断对应的RecyclerView是否可以下拉刷新 */
    public boolean isCanPullDown() {
        boolean isCanPullDown = true;
        // Pull-down is allowed when the list shows nothing (NO_POSITION) or when item 0 is visible
        // with its top exactly at 0; a top of -30 means it is partly scrolled off, so the pull is
        // refused.
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (visibleItem1[0] == 0) {
            View topChildView = myRecyclerView.getChildAt(0);
            if (topChildView.getTop() != 0) { // 头部没有完全显示出来
                isCanPullDown = false;
            }
        } else if (visibleItem1[0] != RecyclerView.NO_POSITION) { // 第一个条目没被加载出来
            isCanPullDown = false;
        }
        return isCanPullDown;
    }

    /** 判断对应的RecyclerView是否可以上拉加载 */
    public boolean isCanPullUp() {
        boolean isCanPullUp = true;
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // Pull-up is allowed when no item is visible, or when the last item is visible and the
        // bottom of the last child fits inside the view; with a height of 1000 and a child bottom
        // of 1020 the pull is refused.
        if (staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
            View bottomChildView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            if (myRecyclerView.getHeight() < bottomChildView.getBottom()) {
                isCanPullUp = false;
            }
        } else if (visibleItem1[0] != RecyclerView.NO_POSITION) {
            isCanPullUp = false;
        }
        return isCanPullUp;
    }

}
