/*
 * Sets up the subscription list and answers whether it sits at its top or bottom edge, which the
 * page's touch layout uses to decide when an overscroll may start. A StaggeredGridLayoutManager
 * with one vertical span lays the rows out as a single column. The adapter is created here and
 * handed to the rest of the page through Subscription.
 */
package source.code.watch.film.subscription.firstpage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
        this.subscription=(Subscription)activity;
        init();
        init2();
    }

    private void init(){
        myRecyclerView=(MyRecyclerView)subscription.findViewById(R.id.myRecyclerView);

        // One span, so every position array below has a single entry at index 0.
        staggeredGridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);

        subscriptionRecyclerViewAdapter=new SubscriptionRecyclerViewAdapter(subscription);
    }

    private void init2(){
        myRecyclerView.setHasFixedSize(false);
        myRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        myRecyclerView.setAdapter(subscriptionRecyclerViewAdapter);
    }

    public void setRecyclerViewCanScroll(boolean canScroll){
        myRecyclerView.setCanScroll(canScroll);
    }

    public SubscriptionRecyclerViewAdapter getSubscriptionRecyclerViewAdapter(){
        return this.subscriptionRecyclerViewAdapter;
    }

    public boolean isCanPullDown(){
        boolean b=true;
        visibleItem1=null;
        // Passing null makes the layout manager allocate a new array sized to the span count.
        visibleItem1=staggeredGridLayoutManager.findFirstVisibleItemPositions(visibleItem1);

        visibleItem2=null;
        visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(visibleItem2);

        // At the top only if position 0 is shown with its top flush at 0; an empty list reports
        // NO_POSITION and also counts as at the top.
        if(visibleItem1[0]==0){
            View topChildView = myRecyclerView.getChildAt(0);
            if(topChildView.getTop()!=0){
                b=false;
            }
        }else if(visibleItem1[0]!=RecyclerView.NO_POSITION){
            b=false;
        }

        return b;
    }

    public boolean isCanPullUp(){
        boolean b=true;

        visibleItem1=null;
        visibleItem1= staggeredGridLayoutManager.findFirstVisibleItemPositions(visibleItem1);

        visibleItem2=null;
        visibleItem2=staggeredGridLayoutManager.findLastVisibleItemPositions(visibleItem2);

        // At the bottom only if the last item is shown and ends inside the view; for example a
        // height of 1000 with a last child bottom of 1020 leaves 20 px hidden and returns false.
        if (staggeredGridLayoutManager.getItemCount()>0 && visibleItem2[0] == staggeredGridLayoutManager.getItemCount() - 1) {
            View bottomChildView = myRecyclerView.getChildAt(myRecyclerView.getChildCount() - 1);
            if(myRecyclerView.getHeight()<bottomChildView.getBottom()){
                b=false;
            }
        }else if(visibleItem1[0]!=RecyclerView.NO_POSITION){
            b=false;
        }
        return b;
    }
}
