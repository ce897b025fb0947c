/*
 * Sets up the club RecyclerView with a one-column vertical staggered layout and its adapter. It
 * also reports whether the list rests at its top or bottom edge, so a pull-to-refresh or
 * pull-to-load gesture may start. Both checks ask the layout manager for the first or last visible
 * positions of its one span.
 */
package source.code.watch.film.club;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.club.myviewgroup.MyRecyclerView;

/**
 * 控制RCLView
 * 
 * 
 */
public class RCLView {

	private Club club = null;
	private MyRecyclerView myRecyclerView = null;
	private StaggeredGridLayoutManager staggeredGridLayoutManager = null;
	private ClubRecyclerViewAdapter clubRecyclerViewAdapter = null;

	private int[] visibleItem1 = null;
	private int[] visibleItem2 = null;

	public RCLView(Activity activity) {
		club = (Club) activity;
		init();
		init2();
	}

	/**
	 * 初始化
	 */
	private void init() {
		myRecyclerView = (MyRecyclerView) club.findViewById(R.id.myRecyclerView);
		staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		clubRecyclerViewAdapter = new ClubRecyclerViewAdapter(club);
	}

	/**
	 * 设置
	 */
	private void init2() {
		myRecyclerView.setHasFixedSize(false);
		myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		myRecyclerView.setAdapter(clubRecyclerViewAdapter);
	}

	/**
	 * RecyclerView控制
	 * 
	 * @param canScroll
	 */
	public void setRecyclerViewCanScroll(boolean canScroll) {
		myRecyclerView.setCanScroll(canScroll);
	}

	/**
	 * 获取ClubRecyclerViewAdapter
	 * 
	 * @return
	 */
	public ClubRecyclerViewAdapter getClubRecyclerViewAdapter() {
		return clubRecyclerViewAdapter;
	}

	/**
	 * 是否处于刷新状态
	 * 
	 * @return
	 */
	public boolean isCanPullDown() {
		boolean isCanPullDown = false;

		// Passing null lets the layout manager allocate the arrays; with one span, index 0 is
		// their only entry.
		visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
		visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

		// At the top only when item 0 is visible and its view starts exactly at the list's top
		// edge; NO_POSITION, as for an empty list, also counts as at the top.
		if (visibleItem1[0] == 0) {
			View topChildView = myRecyclerView.getChildAt(0);
			isCanPullDown = topChildView.getTop() == 0;
		} else {
			isCanPullDown = visibleItem1[0] == RecyclerView.NO_POSITION;
		}

		return isCanPullDown;
	}

	/**
	 * 是否处于加载状态
	 * 
	 * @return
	 */
	public boolean isCanPullUp() {
		boolean isCanPullUp = false;

		visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
		visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

		// At the bottom when the last adapter item is visible and the last child's bottom lies
		// within the list height, e.g. height 1000 and bottom 980 allows the pull; an empty list
		// counts through NO_POSITION.
		if (staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
			View bottomChildView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
			isCanPullUp = myRecyclerView.getHeight() >= bottomChildView.getBottom();
		} else {
			isCanPullUp = visibleItem1[0] == RecyclerView.NO_POSITION;
		}

		return isCanPullUp;
	}

}
