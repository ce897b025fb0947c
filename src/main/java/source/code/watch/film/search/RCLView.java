/*
 * Owns the search results list. It binds a single-column vertical staggered grid and a
 * SearchRecyclerViewAdapter to the custom recycler view. It also reports whether the list sits
 * fully at its top or bottom, which the activity passes on to callers asking whether the list can
 * be pulled down or up.
 */
package source.code.watch.film.search;

import android.app.Activity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.search.myviewgroup.MyRecyclerView;

public class RCLView {
    private Search search = null;
    private MyRecyclerView myRecyclerView = null;
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
    private SearchRecyclerViewAdapter searchRecyclerViewAdapter = null;

    private int[] visibleItem1 = null;
    private int[] visibleItem2 = null;

    public RCLView(Activity activity) {
        this.search = (Search) activity;

        init();
        init2();
    }

    private void init() {
        myRecyclerView = (MyRecyclerView) search.findViewById(R.id.myRecyclerView);
        // With one span, each position array below has a single entry, so index 0 holds the whole
        // answer.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        searchRecyclerViewAdapter = new SearchRecyclerViewAdapter(search);
    }

    private void init2() {
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(searchRecyclerViewAdapter);
    }

    /**
     * 设置是否能滑动
     *
     * @param isScroll true:能  false:不能
     */
    public void setRecyclerViewCanScroll(boolean isScroll) {
        myRecyclerView.setCanScroll(isScroll);
    }

    public SearchRecyclerViewAdapter getSearchRecyclerViewAdapter() {
        return searchRecyclerViewAdapter;
    }

    /**
     * 判断是否能下拉
     */
    public boolean isCanPullDown() {
        // True when nothing is visible (position -1) or when position 0 is shown with its top edge
        // at 0. Any other first position means the list is scrolled away from the top.
        boolean isTop = true;
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        if (visibleItem1[0] == 0) {
            View topChildView = myRecyclerView.getChildAt(0);
            if (topChildView.getTop() != 0) {
                isTop = false;
            }
        } else if (visibleItem1[0] != -1) {
            isTop = false;
        }

        return isTop;
    }

    /**
     * 判断是否能上拉
     */
    public boolean isCanPullUp() {
        boolean isBottom = true;
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // True when the last adapter item is visible and its bottom fits inside the view, or when
        // no item is visible. Example: a view height of 1000 and a last child bottom of 1020 give
        // false until the list scrolls 20 more pixels.
        if (staggeredGridLayoutManager.getItemCount() > 0
                && visibleItem2[0] == (staggeredGridLayoutManager.getItemCount() - 1)) {
            View bottomChildView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            if (myRecyclerView.getHeight() < bottomChildView.getBottom()) {
                isBottom = false;
            }

        } else if (visibleItem1[0] != -1) {
            isBottom = false;
        }

        return isBottom;
    }

}
