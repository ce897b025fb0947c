/*
 * Sets up the headlines RecyclerView with a one-column vertical staggered grid and the adapter it
 * creates, and exposes that adapter through getHeadlinesRecyclerViewAdapter. It reports whether
 * the list sits at its top or bottom edge so pull gestures can be allowed, and after scrolling
 * stops it snaps a partly scrolled top area fully open or fully past. The constructor runs first;
 * setView must run before the pull checks or any scrolling, as it binds the view and resets the
 * scroll tracking.
 */
package source.code.watch.film.fragments.headlines;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.headlines.myviewgroup.MyRecyclerView;

public class RCLView {

    private Headlines headlines = null;
    private MyRecyclerView myRecyclerView = null;
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
    private HeadlinesRecyclerViewAdapter headlinesRecyclerViewAdapter = null;
    private View view = null;
    private int[] visibleItem1 = null;
    private int[] visibleItem2 = null;
    /**
     * Running sum of every vertical scroll delta since setView, in pixels.
     */
    private float scrollY = 0;
    private boolean up = false;
    /**
     * Set by any scroll movement and cleared once a snap decision is made, so a snap happens once
     * per scroll that comes to rest.
     */
    private boolean cansss = false;

    public RCLView(Fragment fragment) {
        headlines = (Headlines) fragment;

        headlinesRecyclerViewAdapter = new HeadlinesRecyclerViewAdapter(headlines);
    }

    public void setView(View view) {
        this.view = view;
        init();
        init2();
    }

    private void init() {
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myRecyclerView);

        // Reset so a new view passed to setView starts tracking from the top.
        scrollY = 0;
        up = false;
        cansss = false;

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    }

    private void init2() {
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(headlinesRecyclerViewAdapter);
        myRecyclerView.setOnScrollListener(new Scroll());
    }

    public void setRecyclerViewCanScroll(boolean isCan) {
        myRecyclerView.setCanScroll(isCan);
    }

    public HeadlinesRecyclerViewAdapter getHeadlinesRecyclerViewAdapter() {
        return headlinesRecyclerViewAdapter;
    }

    /**
     * True when item 0 is first and its top sits exactly at the list's top, or when nothing is
     * visible (position -1).
     */
    public boolean isCanPullDown() {
        boolean cl = true;

        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        if (visibleItem1[0] == 0) {
            View v = myRecyclerView.getChildAt(0);
            if (v.getTop() != 0) {
                cl = false;
            }
        } else if (visibleItem1[0] != -1) {
            cl = false;
        }
        return cl;
    }

    public boolean isCanPullUp() {
        boolean cl = true;

        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        // True when the last item is visible and its bottom fits within the list's height, or when
        // nothing is visible.
        if (staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
            View v = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            if (myRecyclerView.getHeight() - v.getBottom() < 0) {
                cl = false;
            }
        } else if (visibleItem1[0] != -1) {
            cl = false;
        }
        return cl;
    }

    private class Scroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE && up && cansss) {
                //向上
                cansss = false;
                // Upward case: if less than headlineRH plus 1 pixel has been scrolled, the rest is
                // scrolled, e.g. with a 100 px dimension and scrollY 60 it scrolls 41 more.
                if (scrollY < headlines.getResources().getDimension(R.dimen.headlineRH) + 1) {
                    recyclerView.smoothScrollBy(0, (int) (headlines.getResources().getDimension(R.dimen.headlineRH) + 1 - scrollY));
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && !up && cansss) {
                //向下
                cansss = false;
                // Downward case: the same threshold, but it scrolls back by scrollY, e.g. 60 px
                // back to the top.
                if (scrollY < headlines.getResources().getDimension(R.dimen.headlineRH) + 1) {
                    recyclerView.smoothScrollBy(0, -(int) scrollY);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            cansss = true;
            // Accumulated rather than read from the layout, so it depends on every onScrolled call
            // since setView.
            scrollY = scrollY + dy;
            if (dy > 0) {
                up = true;
            } else if (dy < 0) {
                up = false;
            }
        }
    }

}
