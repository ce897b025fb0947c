/*
 * Sets up the page's recycler view with a one-column vertical staggered grid and the subscription
 * adapter, and reports whether the list rests at its top or bottom edge so pull-down refresh or
 * pull-up loading may begin. Subscription forwards these checks and the scroll toggle to this
 * class.
 */
package source.code.watch.film.subscription.secondpage;

import android.app.Activity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyRecyclerView;

public class RCLView {
	private Subscription subscription=null;
	private MyRecyclerView myRecyclerView=null;
	private StaggeredGridLayoutManager staggeredGridLayoutManager=null;
	private SubscriptionRecyclerViewAdapter subscriptionRecyclerViewAdapter=null;
	private int[] visibleItem1=null;
	private int[] visibleItem2=null;
	public RCLView(Activity activity){
		subscription=(Subscription)activity;
		init();
		init2();
	}
	private void init() {
		myRecyclerView=(MyRecyclerView)subscription.findViewById(R.id.myRecyclerView);
		// A span count of 1 with orientation 1 (VERTICAL) gives a single vertical column, so each
		// position array below has one entry.
		staggeredGridLayoutManager=new StaggeredGridLayoutManager(1, 1);
		subscriptionRecyclerViewAdapter=new SubscriptionRecyclerViewAdapter(subscription);
	}
	private void init2() {
		myRecyclerView.setHasFixedSize(false);
		myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		myRecyclerView.setAdapter(subscriptionRecyclerViewAdapter);
	}
	public void setRecyclerViewCanScroll(boolean flag) {
		myRecyclerView.setCanScroll(flag);
	}
	public SubscriptionRecyclerViewAdapter getSubscriptionRecyclerViewAdapter() {
		return subscriptionRecyclerViewAdapter;
	}
	/**
	 * Returns true when item 0 is the first visible item and its top is exactly 0, or when nothing
	 * is visible (-1, for example an empty list). A first child whose top is -12 means the list is
	 * slightly scrolled, so the result is false.
	 */
	public boolean isCanPullDown() {
		boolean flag=true;
		visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
		visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
		if(visibleItem1[0] ==0){
			View topChildView=myRecyclerView.getChildAt(0);
			if(topChildView.getTop()!=0){
				flag=false;
			}
		}else if(visibleItem1[0]==-1 ){
		}else {
			flag = false;
		}
		return flag;
	}
	/**
	 * Returns true when the last adapter item is visible and its bottom fits within the view's
	 * height, or when no item is visible; any other scroll position returns false.
	 */
	public boolean isCanPullUp() {
		boolean flag=true;
		visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
		visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
		if(staggeredGridLayoutManager.getItemCount() >0 &&visibleItem2[0]==staggeredGridLayoutManager.getItemCount() -1){
			View bottomChildView=myRecyclerView.getChildAt(myRecyclerView.getChildCount() -1);
			if(myRecyclerView.getHeight()<bottomChildView.getBottom()){
				flag = false;
			}
		}else if(visibleItem1[0]==-1 ){
		}else {
			flag = false;
		}
		return flag;
	}
}
