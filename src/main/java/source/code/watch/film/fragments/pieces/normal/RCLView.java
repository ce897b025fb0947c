/*
 * Connects the pieces fragment's MyRecyclerView to a one-column vertical staggered grid and the
 * pieces adapter, and reports whether the list is at its top or bottom edge so a pull gesture may
 * start. The adapter is created in the constructor. setView must run before any other method,
 * since it finds the view and sets up the layout manager that the edge checks query.
 */
package source.code.watch.film.fragments.pieces.normal;

import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyRecyclerView;

public class RCLView {

    private Pieces pieces=null;
    private MyRecyclerView myRecyclerView=null;
    private StaggeredGridLayoutManager staggeredGridLayoutManager=null;
    private PiecesRecyclerViewAdapter piecesRecyclerViewAdapter=null;
    private View view=null;
    private int visibleItem1[]=null;
    private int visibleItem2[]=null;

    public RCLView(Fragment f){
        pieces=(Pieces) f;
        piecesRecyclerViewAdapter=new PiecesRecyclerViewAdapter(pieces);
    }

    public void setView(View view){
        this.view=view;
        init();
        init2();
    }

    private void init(){
        myRecyclerView=(MyRecyclerView)view.findViewById(R.id.myRecyclerView);
        // One span, so each position array below holds a single entry at index 0.
        staggeredGridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
    }

    private void init2(){
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(piecesRecyclerViewAdapter);
    }

    public void setRecyclerViewCanScroll(boolean b){
        myRecyclerView.setCanScroll(b);
    }

    public PiecesRecyclerViewAdapter getPiecesRecyclerViewAdapter(){
        return piecesRecyclerViewAdapter;
    }

    /**
     * True when nothing is visible (position -1), or when item 0 is visible with its top exactly
     * at the list's top. Scrolled partway, or with a later first item, it is false.
     */
    public boolean isCanPullDown(){
        boolean isCanPullDown=true;
        visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (visibleItem1[0]==0){
            View topView=myRecyclerView.getChildAt(0);
            if (topView.getTop()!=0){
                isCanPullDown=false;
            }
        }else if (visibleItem1[0]!=-1){
            isCanPullDown=false;
        }
        return isCanPullDown;
    }

    /**
     * When the last item is visible, pulling is allowed only if its bottom fits within the list's
     * height. Otherwise it is true only when no item is visible (position -1), as with an empty
     * adapter.
     */
    public boolean isCanPullUp(){
        boolean isCanPullUp=true;
        visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (staggeredGridLayoutManager.getItemCount()>0 && visibleItem2[0]==staggeredGridLayoutManager.getItemCount()-1){
            View bottomView=myRecyclerView.getChildAt(myRecyclerView.getChildCount()-1);
            if (myRecyclerView.getHeight()<bottomView.getBottom()){
                isCanPullUp=false;
            }
        }else if (visibleItem1[0]!=-1){
            isCanPullUp=false;
        }
        return isCanPullUp;
    }
}
