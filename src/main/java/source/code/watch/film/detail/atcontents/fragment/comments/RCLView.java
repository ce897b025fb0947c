/*
 * Sets up the comment list's recycler view and reports whether it rests at its top or bottom edge,
 * so pull-to-refresh and pull-up loading can decide whether to start. setView looks up the
 * MyRecyclerView and attaches a one-column vertical staggered grid layout and a new adapter built
 * from the Comment fragment. Other classes reach that adapter through
 * getCommentRecyclerViewAdapter.
 */
package source.code.watch.film.detail.atcontents.fragment.comments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.fragment.comments.myviewgroup.MyRecyclerView;

public class RCLView {
    private Comment comment = null;
    private View view = null;
    private MyRecyclerView myRecyclerView = null;
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
    private CommentRecyclerViewAdapter commentRecyclerViewAdapter = null;
    private int[] visibleItem1 = null;
    private int[] visibleItem2 = null;

    public RCLView(Fragment fragment) {
        comment = (Comment) fragment;
    }

    public void setView(View view) {
        this.view = view;
        init();
        init2();
    }

    private void init() {
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myRecyclerView);
        // With one span the position arrays below have a single entry, so index 0 is the only one
        // read.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        commentRecyclerViewAdapter = new CommentRecyclerViewAdapter(comment);
    }

    private void init2() {
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(commentRecyclerViewAdapter);
    }

    /**
     * 设置RecyclerView是否可以滚动
     */
    public void setRecyclerViewCanScroll(boolean canScroll) {
        myRecyclerView.setCanScroll(canScroll);
    }

    public CommentRecyclerViewAdapter getCommentRecyclerViewAdapter() {
        return commentRecyclerViewAdapter;
    }

    /**
     * 是否可以下拉刷新
     */
    public boolean isCanPullDown() {
        // True when item 0 is the first visible item and its top is flush with the list's top, or
        // when the manager reports -1 because no item is laid out.
        boolean value = false;
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (visibleItem1[0] == 0) {
            View topChildView = myRecyclerView.getChildAt(0);
            if (topChildView.getTop() == 0)
                value = true;
        } else if (visibleItem1[0] == -1) {
            value = true;
        }
        return value;
    }

    /**
     * 是否可以上拉加载
     */
    public boolean isCanPullUp() {
        // True when the last visible item is the adapter's last item and its bottom fits within
        // the view's height, or when no item is laid out; with a count of 0 only the -1 case can
        // give true.
        boolean value = false;
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (staggeredGridLayoutManager.getItemCount() > 0 &&
                visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
            View bottomChildView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            if (myRecyclerView.getHeight() >= bottomChildView.getBottom())
                value = true;
        } else if (visibleItem1[0] == -1) {
            value = true;
        }
        return value;
    }
}
