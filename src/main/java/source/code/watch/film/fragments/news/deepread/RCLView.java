/*
 * Wires the activity's MyRecyclerView to a one-column vertical StaggeredGridLayoutManager and a
 * NewsRecyclerViewAdapter, and reports whether the list sits at its top or bottom edge. The
 * constructor must run once the activity's layout contains myRecyclerView, because init() looks
 * the view up and init2() uses it. isCanPullDown and isCanPullUp read the layout manager's visible
 * positions and child bounds, so they reflect the last layout pass.
 */
package source.code.watch.film.fragments.news.deepread;

import android.app.Activity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyRecyclerView;

public class RCLView {

    private NewsDeepRead newsDeepRead = null;

    private MyRecyclerView myRecyclerView = null;

    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;

    private NewsRecyclerViewAdapter newsRecyclerViewAdapter = null;
    private int[] visibleItem1 = null;
    private int[] visibleItem2 = null;

    /**
     * The activity must be a NewsDeepRead; the adapter is built first so that init2() can attach
     * it.
     */
    public RCLView(Activity activity){
        newsDeepRead = (NewsDeepRead) activity;

        //创建适配器
        newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(newsDeepRead);
        init();
        init2();
    }

    private void init(){
        myRecyclerView = (MyRecyclerView) newsDeepRead.findViewById(R.id.myRecyclerView);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    }

    private void init2(){
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(newsRecyclerViewAdapter);
    }

    public void setRecyclerViewCanScroll(boolean canScroll){
        myRecyclerView.setCanScroll(canScroll);
    }

    public NewsRecyclerViewAdapter getNewsRecyclerViewAdapter(){
        return newsRecyclerViewAdapter;
    }

    /**
     * With one span, only index 0 is read, and passing null makes the layout manager allocate the
     * array. If the first item is visible, the result is true only when its top is at 0. If no
     * item is visible (-1), e.g. for an empty list, the result is true. Otherwise it is false.
     */
    public boolean isCanPullDown(){
        boolean isCanPullDown = true;

        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        if(visibleItem1[0]==0){
            View topChildView = myRecyclerView.getChildAt(0);// 获取第一个孩子的视图对象
            isCanPullDown = topChildView.getTop() == 0;// 判断第一个孩子的视图位置的y轴距父亲视图的y轴的距离,也就是玩意容器顶部高度值
        }else if (visibleItem1[0] != -1) {
            isCanPullDown = false;
        }

        return isCanPullDown;
    }

    /**
     * True when the last item is visible and its bottom fits within the view's height; e.g. a
     * height of 800 and a bottom of 800 gives true. It is also true for an empty list and false
     * otherwise.
     */
    public boolean isCanPullUp(){
        boolean isCanPullUp = true;

        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        if (staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
            View bottomChildView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);// 获取最后一个孩子的视图对象
            isCanPullUp = myRecyclerView.getHeight() >= bottomChildView.getBottom();// 判断容器的高度是否不小于玩意容器底部高度值
        } else if (visibleItem1[0] != -1) {
            isCanPullUp = false;
        }

        return isCanPullUp;
    }

}
