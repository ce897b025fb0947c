/*
 * Sets up the comment list. It finds the MyRecyclerView in the fragment's view and gives it a
 * one-column vertical StaggeredGridLayoutManager and a CommentRecyclerViewAdapter bound to the
 * Comment fragment. setView must run before any other method, because the list, manager and
 * adapter are created there. isCanPullDown and isCanPullUp read the first and last visible
 * positions to tell whether the list rests at its top or bottom edge, so that a pull gesture can
 * take over. setRecyclerViewCanScroll turns off the list's own finger scrolling while that
 * happens.
 */
package source.code.watch.film.detail.tscontents.fragment.comments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup.MyRecyclerView;

// 评论区 控件
public class RCLView
{
	private Comment comment = null;//评论区
	
	private View view = null;// 评论区 View
	
	private MyRecyclerView myRecyclerView = null;// 自定义 可禁止滚动 RecyclerView
	private StaggeredGridLayoutManager staggeredGridLayoutManager = null;// 评论区 RecyclerView 样板管理器 
	private CommentRecyclerViewAdapter commentRecyclerViewAdapter = null;// 评论区 RecyclerView 适配器
	
	/**
	 * Both arrays are replaced on each pull check, and only isCanPullUp reads visibleItem2.
	 */
	private int[] visibleItem1 = null;// 获取当前可视范围内的第一个元素位置	
	private int[] visibleItem2 = null;// 获取当前可视范围里面的最后一个元素位置	
	
	public RCLView(Fragment f)
	{
		comment = (Comment)f;
	}
	
	public void setView(View v)
	{
		view = v;
		init();
		init2();		
	}
	
	private void init()
	{
		myRecyclerView = (MyRecyclerView)view.findViewById(R.id.myRecyclerView);
		
		// With a span count of 1, each array returned by findFirstVisibleItemPositions and
		// findLastVisibleItemPositions holds a single entry, which is why only index 0 is read
		// below.
		staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
		
		commentRecyclerViewAdapter = new CommentRecyclerViewAdapter(comment);		
	}
	
	private void init2()
	{
		myRecyclerView.setHasFixedSize(false);		
		myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		myRecyclerView.setAdapter(commentRecyclerViewAdapter);	
	}
	
	// 自定义 可禁止滚动 RecyclerView 禁止滚动
	public void setRecyclerViewCanScroll(final boolean b)
	{
		myRecyclerView.setCanScroll(b);
	}
	
	public CommentRecyclerViewAdapter getCommentRecyclerViewAdapter()
	{
		return commentRecyclerViewAdapter;
	}
	
	// 判断RecyclerView是否可以下拉操作(ListView，GridView一样)
	public boolean isCanPullDown()
	{
	    boolean b = true;
	    
	    // 获取当前可视范围内的第一个元素位置,类似listView中getFirstVisiblePosition()
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        
        // 获取当前可视范围里面的最后一个元素位置,类似listView中getLastVisiblePosition()
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        // When item 0 is visible, pulling down is allowed only if its top edge is exactly 0 (a top
        // of -12 gives false). A first position of -1 (RecyclerView.NO_POSITION, as with an empty
        // list) keeps true, and any other position means the list is not at its top.
        if( visibleItem1[0] == 0 )
        {
            View topView = myRecyclerView.getChildAt(0); // 第一个view

            if( topView.getTop() != 0 )
            {
                b = false;
            }
        }else if( visibleItem1[0] != -1 )
        {
            b = false;
        }
	    
	    return b;
	}
	
	// 判断RecyclerView是否可以上拉操作(ListView，GridView一样)
	public boolean isCanPullUp()
	{
	    boolean b = true;
	    
	    // 获取当前可视范围内的第一个元素位置,类似listView中getFirstVisiblePosition()
        visibleItem1 = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        
        // 获取当前可视范围里面的最后一个元素位置,类似listView中getLastVisiblePosition()
        visibleItem2 = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

        // When the last item is visible, pulling up is blocked if its bottom edge passes the list
        // height, so a bottom of 900 in an 800 px list gives false. With no items the count is 0,
        // and a first position of -1 keeps true.
        if( staggeredGridLayoutManager.getItemCount() > 0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1 )
        {
            View bottomView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);// 最后一个View
            
            if( myRecyclerView.getHeight() < bottomView.getBottom() )
            {
                b = false;
            }
        }else if( visibleItem1[0] != -1 )
        {
            b = false;
        }
        
	    return b;
	}
}
