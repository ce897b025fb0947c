/*
 * Wires up the news list. The constructor builds the adapter from the given fragment, which must
 * be a News. setView must come next: it finds the MyRecyclerView in the inflated layout, gives it
 * a one-column vertical staggered grid and attaches the adapter. After that, the two pull checks
 * compare the layout manager's first and last visible positions and the edge child's pixel bounds
 * to tell whether the list sits at its top or bottom.
 */
package source.code.watch.film.fragments.news.normal;

import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.news.normal.myviewgroup.MyRecyclerView;

/**
 * 列表的内容
 */
public class RCLView {

    private News news = null;

    private MyRecyclerView myRecyclerView = null;

    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;

    private NewsRecyclerViewAdapter newsRecyclerViewAdapter = null;

    private View view = null;

    private int[] visibleItem1 = null;

    private int[] visibleItem2 = null;

    public RCLView(Fragment news) {
        // The cast throws ClassCastException if any other kind of Fragment is passed in.
        this.news = (News) news;

        newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(this.news);
    }

    public void setView(View view) {
        this.view = view;

        // init must run before init2, because init2 uses the recycler view and layout manager that
        // init creates.
        init();
        init2();
    }

    private void init() {
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myRecyclerView);
        // Span count 1 means each visible-position array has exactly one entry, which is why the
        // pull checks read only index 0.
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

    public boolean isCanPullDown() {
        // True when item 0 is the first visible item and its top edge is at the list's top, so the
        // list is scrolled fully up. A first position of -1, which means no item is visible, also
        // counts as the top, so an empty list can still be pulled.
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (visibleItem1[0] == 0) {
            View childAt = myRecyclerView.getChildAt(0);
            if (childAt.getTop() == 0) {
                return true;
            }
        } else if (visibleItem1[0] == -1) {
            return true;
        }
        return false;

    }

    public boolean isCanPullUp() {
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // The getItemCount() > 0 guard keeps an empty list from matching its last position of -1
        // against count minus 1, which is also -1; that case falls through to the -1 branch
        // instead. Otherwise pull-up is allowed once the last item is visible and its bottom lies
        // within the list's height.
        if (staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
            View childAt = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            if (myRecyclerView.getHeight() >= childAt.getBottom()) {
                return true;
            }
        } else if (visibleItem1[0] == -1) {
            return true;
        }
        return false;
    }

}
