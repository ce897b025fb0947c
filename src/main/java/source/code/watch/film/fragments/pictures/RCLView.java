/*
 * Wires the Pictures fragment's MyRecyclerView to a single-column vertical
 * StaggeredGridLayoutManager and the picture adapter. It also reports whether the list sits at its
 * top or bottom edge, for pull-to-refresh. The adapter is created in the constructor, but the
 * view, the layout manager and every scroll query depend on setView having run first.
 */
package source.code.watch.film.fragments.pictures;

import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pictures.myviewgroup.MyRecyclerView;

/**
 *
 * *此类是图文新闻的MyRecyclerView的支持类
 * */
public class RCLView {
    /**
     *此类是pictures的组成部分
     */

    private Pictures pictures = null;//此成员是此类的持有者
    private MyRecyclerView myRecyclerView = null;//此成员是可设置是否滚动的RecyclerView
    private StaggeredGridLayoutManager staggeredGridLayoutManager = null;//此成员用于MyRecyclerView的规划布局
    private PicturesRecyclerViewAdapter picturesRecyclerViewAdapter = null;//此成员用于适配MyRecyclerView展示界面项
    private View view = null;//此成员用于保存主Fragment-Pictures对象的布局
    //此两个数组用于在上拉和下拉刷新的时候判断是否到达顶部或底部。
    private int[] visibleItem1 = null,visibleItem2 = null;//visibleItem数组1是第一个可见item数组，visibleItem2是最后一个可见item数组

    //此构造器用于初始化类
    public RCLView(Fragment f){
        pictures = (Pictures)f;
        picturesRecyclerViewAdapter = new PicturesRecyclerViewAdapter(pictures);
    }

    /**
     * Must be called before setRecyclerViewCanScroll, isCanPullDown or isCanPullUp, because the
     * fields those methods use stay null until init runs.
     */
    public void setView(View v){
        view = v;
        init();//画面元素实例化
        init2();//为实例化的元素设置布局管理器和适配器
    }

    private void init(){
        myRecyclerView = (MyRecyclerView)(view.findViewById(R.id.myRecyclerView));
        //第一个参数指示列数；第二个参数指示布局方向：1代表垂直，0代表水平
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
    }

    private void init2(){
        myRecyclerView.setHasFixedSize(false);//数据源改变时RecyclerView的大小可变
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);//为RecyclerView设置布局管理器
        myRecyclerView.setAdapter(picturesRecyclerViewAdapter);//为RecyclerView设置适配器
    }

    //设置图文界面myRecyclerView是否可以滚动
    public void setRecyclerViewCanScroll(boolean can){
        myRecyclerView.setCanScroll(can);
    }

    public PicturesRecyclerViewAdapter getPicturesRecyclerViewAdapter(){
        return picturesRecyclerViewAdapter;
    }

    //此方法用于检测是否已到达顶部、可以继续下拉
    public boolean isCanPullDown(){
        boolean can = true;

        // With one span, each array holds a single position. A -1 there means nothing is visible,
        // as with an empty list, and in that case pulling stays allowed.
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if(visibleItem1[0]==0){//第一项可见时，需其顶部紧贴列表顶部
            View childAt = myRecyclerView.getChildAt(0);
            // getChildAt(0) is the topmost laid-out child, here item 0, so any offset above it
            // blocks the pull.
            if (childAt.getTop() != 0) {
                can = false;
            }
        }else if(visibleItem1[0]!=-1){
            can = false;
        }

        return can;
    }

    //此方法用于检测是否已到达底部、可以继续上拉
    public boolean isCanPullUp(){
        boolean can = true;

        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {//最后一项可见时，需其底部不超出列表
            View childAt = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            // A last row whose bottom passes the list height, for example a bottom of 1650 in a
            // 1600 px list, still has content to scroll to, so pulling up is refused.
            if (myRecyclerView.getHeight() < childAt.getBottom()) {
                can = false;
            }
        }else if(visibleItem1[0]!=-1){
            can = false;
        }

        return can;
    }
}
