/*
 * Connects MyRecyclerView to a single-column vertical staggered layout and the adapter, and
 * reports whether the list sits exactly at its top or bottom edge for pull gestures. The adapter
 * is created in the constructor, so it exists before setView. The scroll and edge methods need
 * setView to have run first.
 */
package source.code.watch.film.fragments.pieces.search;

import android.app.Activity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyRecyclerView;

public class RCLView {

	private PiecesSearch piecesSearch=null;

	private MyRecyclerView myRecyclerView=null;
	private StaggeredGridLayoutManager staggeredGridLayoutManager=null;
	private PiecesRecyclerViewAdapter piecesRecyclerViewAdapter=null;

	private View view=null;

	private int visibleItem1[]=null;
	private int visibleItem2[]=null;
	
	public RCLView(Activity activity) {
		piecesSearch=(PiecesSearch)activity;
		piecesRecyclerViewAdapter=new PiecesRecyclerViewAdapter(piecesSearch);
	}

	public void setView(View view) {
		this.view=view;
		init();
		init2();
	}

	private void init(){
		myRecyclerView=(MyRecyclerView)view.findViewById(R.id.myRecyclerView);

		//单列，垂直线性展示
		staggeredGridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
	}

	private void init2(){
		myRecyclerView.setHasFixedSize(false);
		myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		myRecyclerView.setAdapter(piecesRecyclerViewAdapter);
	}

	public void setRecyclerViewCanScroll(boolean canScroll){
		myRecyclerView.setCanScroll(canScroll);
	}

	public PiecesRecyclerViewAdapter getPiecesRecyclerViewAdapter(){
		return piecesRecyclerViewAdapter;
	}

	public boolean isCanPullDown(){
		// The layout manager returns -1 when no item is visible. When item 0 is first, the list is
		// at its top only if the first child's top is exactly 0, for example 0 but not -35 after a
		// partial scroll.
		visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
		visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
		return visibleItem1[0]==0?myRecyclerView.getChildAt(0).getTop()==0:visibleItem1[0]==-1;
	}

	public boolean isCanPullUp(){
		visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
		visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
		// With items present and the last one visible, the result is true when the list's height
		// reaches the last child's bottom. For example, a height of 1200 with a bottom of 1180
		// gives true. If the last item is not visible, or there are no items, the result is true
		// only when no item is visible at all.
		return staggeredGridLayoutManager.getItemCount()>0?(visibleItem2[0]==staggeredGridLayoutManager.getItemCount()-1?(myRecyclerView.getHeight()
				>=myRecyclerView.getChildAt(myRecyclerView.getChildCount()-1).getBottom()):(visibleItem1[0]==-1)):(visibleItem1[0]==-1);
	}
}
