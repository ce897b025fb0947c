/*
 * Sets up the screen's RecyclerView with a single-column vertical staggered layout and a new
 * CollectRecyclerViewAdapter, which other classes get through getCollectRecyclerViewAdapter.
 * isCanPullDown and isCanPullUp report whether the list sits at its top or bottom edge, so a
 * surrounding pull container can decide whether to take the gesture.
 */
package source.code.watch.film.collect;

import android.app.Activity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.collect.myviewgroup.MyRecyclerView;

public class RCLView {
    private Collect collect=null;
    private MyRecyclerView myRecyclerView=null;
    private StaggeredGridLayoutManager staggeredGridLayoutManager=null;
    private CollectRecyclerViewAdapter collectRecyclerViewAdapter=null;
    private int[] visibleItem1=null;
    private int[] visibleItem2=null;

    /*构造方法*/
    public RCLView(Activity activity){
        collect=(Collect)activity;
        init();
        init2();
    }

    private void init(){
        myRecyclerView=(MyRecyclerView)collect.findViewById(R.id.myRecyclerView);
        // With a span count of 1, each array of visible positions has one entry, read as index
        // [0].
        staggeredGridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        collectRecyclerViewAdapter=new CollectRecyclerViewAdapter(collect);
    }

    private void init2(){
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(collectRecyclerViewAdapter);
    }

    /*设置列表是否可以以滑动*/
    public void setRecyclerViewCanScroll(boolean canScroll){
        myRecyclerView.setCanScroll(canScroll);
    }

    public CollectRecyclerViewAdapter getCollectRecyclerViewAdapter(){
        return collectRecyclerViewAdapter;
    }

    /*设置LinearLayout是否可以下拉刷新*/
    public boolean isCanPullDown(){
        boolean isCanPullDown=true;
        visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // Returns true when position 0 is visible with its top at 0, or when nothing is visible
        // (-1, an empty list); position 0 scrolled to a top of -30 gives false.
        if(visibleItem1[0]==0){
            View topChildView=myRecyclerView.getChildAt(0);
            if(topChildView.getTop()!=0)
                isCanPullDown=false;
        }else if(visibleItem1[0]!=-1)
            isCanPullDown=false;
        return isCanPullDown;
    }

    public boolean isCanPullUp(){
        boolean isCanPullUp=true;
        visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // Returns true when the last item is visible and its bottom fits inside the view, or when
        // nothing is visible; with a view height of 800 and a last child bottom of 820 it returns
        // false.
        if(staggeredGridLayoutManager.getItemCount()>0&&visibleItem2[0]==staggeredGridLayoutManager.getItemCount()-1){
            View bottomChildView=myRecyclerView.getChildAt(myRecyclerView.getChildCount()-1);
            if(myRecyclerView.getHeight()<bottomChildView.getBottom())
                isCanPullUp=false;
        }else if(visibleItem1[0]!=-1)
            isCanPullUp=false;
        return isCanPullUp;
    }
}
