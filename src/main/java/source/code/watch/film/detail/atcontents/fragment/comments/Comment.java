/*
 * Hosts the comment list shown on a detail page. It splits its work across four helpers, each
 * built in onCreate and bound to the inflated view in onCreateView: Change for the header images,
 * RCLView for the list, Incident and HttpGetControl for requests. Flags track the lifecycle, so
 * the first network load waits until the view exists and the page is visible to the user. The
 * helpers reach back through the public getters for the article id, base URL, screen size and
 * toast output.
 */
package source.code.watch.film.detail.atcontents.fragment.comments;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Comment extends Fragment {
    private MyApplication myApplication=null;
    private View view=null;
    private Change change=null;
    private RCLView rclView=null;
    private Incident incident=null;
    private HttpGetControl httpGetControl=null;
    /**
     * isOnCreate lets setUserVisibleHint ignore calls that arrive before onCreate. isOnCreateView
     * and firstRefresh are both reset in onDestroyView.
     */
    private boolean isOnCreate=false;
    private boolean isOnCreateView=false;
    private boolean isVisible=false;
    private boolean firstRefresh=false;
    private int id=0;
    private MyLog myLog=null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        myApplication=(MyApplication)getActivity().getApplication();
        myLog=new MyLog();
        change=new Change(this);
        rclView=new RCLView(this);
        incident=new Incident(this);
        httpGetControl=new HttpGetControl(this);
        isOnCreate=true;
        myLog.e("comment","onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState){
        view=layoutInflater.inflate(R.layout.fragments_comment,viewGroup,false);
        myLog.e("comment","onCreateView");
        isOnCreateView=true;
        init();
        return view;
    }

    /**
     * Every helper receives the view before load and firstRefresh run, because both of those work
     * on it.
     */
    private void init(){
        change.setView(view);
        rclView.setView(view);
        incident.setView(view);
        httpGetControl.setView(view);
        load();
        firstRefresh();
    }

    private void load(){
        change.load();
    }

    public void firstRefresh(){
        // This runs at most once per view lifetime, and only when the view exists and the page is
        // visible. Both onCreateView and the visibility callback call it, so whichever of the two
        // happens last starts the load.
        if((!firstRefresh)&&isOnCreateView&&isVisible){
            firstRefresh=true;
            // The article id comes from the host activity's intent and is -1 when the "id" extra
            // is absent.
            id=getActivity().getIntent().getIntExtra("id",-1);
            httpGetControl.firstRefresh();
        }
    }

    public void getRefresh(){
        httpGetControl.getRefresh();
    }

    public void getLoad(){
        httpGetControl.httpLoad();
    }

    public void setRecyclerViewCanScroll(boolean b){
        rclView.setRecyclerViewCanScroll(b);
    }

    public boolean isOnCreateView(){
        return isOnCreateView;
    }

    public int getArticleId(){
        return id;
    }

    public CommentRecyclerViewAdapter getCollectRecyclerViewAdapter(){
        return rclView.getCommentRecyclerViewAdapter();
    }

    public boolean isCanPullDown(){
        return rclView.isCanPullDown();
    }

    public boolean isCanPullUp(){
        return rclView.isCanPullUp();
    }

    public String getUrl(){
        return myApplication.getUrl();
    }

    public void setToast(String s){
        myApplication.setToasts(s,0);
    }

    public Point getMetrics(){
        return myApplication.getMetrics();
    }

    public boolean getVisible(){
        return (isVisible&&isOnCreateView);
    }

    public void setListChange(String s){
        // Changes are passed on only after the first load has started; before that they are
        // dropped.
        if(firstRefresh)
            httpGetControl.setListChange(s);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate, or after onDestroy, isVisible is left unchanged, so a hint given then
        // has no effect.
        if(isOnCreate){
            if(isVisibleToUser){
                isVisible=true;
                firstRefresh();
                myLog.e("comment","visible");
            }else{
                isVisible=false;
                if(isOnCreateView){

                }
                myLog.e("comment","invisible");
            }
        }
    }

    public void onResume() {
        super.onResume();
        // The page name "Comment1" must match the one in onPause so that the analytics start and
        // end events pair up.
        MobclickAgent.onPageStart("Comment1");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Comment1");
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        isOnCreateView=false;
        // Clearing firstRefresh here lets a recreated view fetch its data again.
        firstRefresh=false;
        change.clear();
        httpGetControl.restore();
        System.gc();
        System.runFinalization();
        myLog.e("comment","destroyview");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        isOnCreate=false;
        myLog.e("comment","destroy");
    }

}
