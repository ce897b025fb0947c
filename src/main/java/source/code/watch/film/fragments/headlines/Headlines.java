/*
 * Fragment that shows the headlines list and builds its real content only once it is both created
 * and visible. onCreateView inflates only a placeholder holding a ViewStub. When onCreate,
 * onCreateView and a true visibility hint have all happened, firstRefresh posts a runnable that
 * inflates the stub, hands the view to Change, RCLView and HttpGetControl, applies the skin and
 * starts the first network refresh. The other public methods pass calls through to the application
 * and those helpers. onDestroyView cancels any pending runnable and resets the flags, so a
 * recreated view goes through the same sequence.
 */
package source.code.watch.film.fragments.headlines;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

/**
 * 头条类
 */
public class Headlines extends Fragment {

    private MyApplication myApplication = null;

    private View view = null;
    private ViewStub viewStub = null;

    //改换皮肤类
    private Change change = null;

    //视图控制类
    private RCLView rclView = null;

    //HTTP请求类
    private HttpGetControl httpGetControl = null;

    //判断类是否已初始化
    private boolean isOnCreate = false;

    //判断视图是否已初始化
    private boolean isOnCreateView = false;

    //判断该页是否可见
    private boolean isVisible = false;

    //第一次刷新
    private boolean firstRefresh = false;

    //延迟加载
    private Handler handler = null;
    /**
     * Posted rather than run directly, so the stub inflation happens on a later turn of the main
     * looper and can still be cancelled in onDestroyView.
     */
    private Runnable runnable = null;

    //日志
    private MyLog myLog = null;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        myApplication = (MyApplication)getActivity().getApplication();

        //初始化
        isOnCreate = true;
        change = new Change(this);
        rclView = new RCLView(this);
        httpGetControl = new HttpGetControl(this);
        myLog = new MyLog();

        //延迟加载
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                init();
                // Set only after init has inflated the stub. ViewStub.inflate works once per stub,
                // and this flag is what stops firstRefresh from posting again for the same view.
                firstRefresh = true;
                httpGetControl.firstRefresh(); //网络请求类设置第一次刷新
            }
        };

        myLog.e("headlines","onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        //构建视图
        View view = inflater.inflate(R.layout.stub,container,false);

        //引用ViewStub
        viewStub = (ViewStub)view.findViewById(R.id.viewStub);
        // The stub gets its real layout here but is not inflated until the deferred runnable calls
        // init.
        viewStub.setLayoutResource(R.layout.fragments_headlines);


        myLog.e("headlines","onCreateView");

        //设置已初始化
        isOnCreateView = true;

        //可见时进行第一次刷新
        firstRefresh();

        //返回View
        return view;
    }


    /**
     * 设置控件
     */
    private void init(){

        //加载数据绑定View
        view = viewStub.inflate();


        change.setView(view);
        rclView.setView(view);
        httpGetControl.setView(view);

        load(); //加载皮肤
    }

    /**
     * 加载
     */
    private void load(){
        change.load();
    }



    /**
     * 第一次刷新
     */
    public void firstRefresh(){
        // All three conditions must hold. A visible hint that arrives before onCreateView only
        // records isVisible, and the refresh then starts from onCreateView's own call.
        if(!firstRefresh && isOnCreateView && isVisible){
            handler.post(runnable);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * Application获取网址域名
     */
    public String getUrl(){
        return myApplication.getUrl();
    }

    public void setToast(String text) {myApplication.setToasts(text,0);}

    /**
     * 设置RecyclerView可否滑动
     */
    public void setRecyclerViewCanScroll(boolean b){
        rclView.setRecyclerViewCanScroll(b);
    }

    /**
     * 获取自定义适配器
     */
    public HeadlinesRecyclerViewAdapter getHeadlinesRecyclerViewAdapter(){
        return rclView.getHeadlinesRecyclerViewAdapter();
    }

    /**
     * 获取是否滑到头了
     */
    public boolean isCanPullDown(){
        return rclView.isCanPullDown();
    }
    public boolean isCanPullUp(){
        return rclView.isCanPullUp();
    }

    /**
     * 获取屏幕参数
     */
    public Point getMetrics(){
        return myApplication.getMetrics();
    }

    /**
     * 刷新
     */
    public void getHeadlinesRefresh(){
        httpGetControl.getHeadlinesRefresh();
    }

    /**
     * 加载
     */
    public void getHeadlinesLoad(){
        httpGetControl.getHeadlinesLoad();
    }

    /**
     * 改换皮肤
     */
    public void change(){
        // The skin view exists only after init, so before the first refresh there is nothing to
        // recolour.
        if(firstRefresh){
            change.load();
        }

    }

    /**
     * 获取是否可见
     */
    public boolean getVisible(){
        // Reports visible only while a view exists, so a page whose view was destroyed reads as
        // hidden even if its last hint was true.
        return isVisible && isOnCreateView;
    }

    /**
     * 获取是否允许图片显示
     */
    public boolean getIsImageShow(){
        return httpGetControl.getIsImageShow();
    }

    /**
     * 获取图片URL,长按保存
     */
    public String getMyUrl(){
        return httpGetControl.getMyUrl();
    }



    ////////////////////////////////////////////////////////////////////////////////////




    /**
     * 判断该页是否可见,
     * 这里判断该Fragment是否已初始化
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before onCreate are ignored entirely, so isVisible stays false until a
        // hint comes after creation.
        if(isOnCreate) {
            if (isVisibleToUser) {
                //该页可见
                isVisible = true;


                //第一次刷新
                firstRefresh();
                myLog.e("headlines","visible");
            } else{
                //该页不可见
                isVisible = false;
                // restore2 is called only when the content was actually inflated, since the
                // helpers have been given no view otherwise.
                if(isOnCreateView && firstRefresh) {
                    httpGetControl.restore2();
                }
                myLog.e("headlines","invisible");
            }
        }
    }


    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Headlines"); // 统计页面
        MobclickAgent.onEvent(getActivity(),"1");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Headlines");
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //取消延迟加载
        handler.removeCallbacks(runnable);

        //清理回收资源
        isOnCreateView = false;

        // Uses the same guard as setUserVisibleHint. firstRefresh is then cleared so that the next
        // onCreateView's stub is inflated and refreshed again.
        if(firstRefresh) {
            httpGetControl.restore();
        }

        firstRefresh = false;

        System.gc();
        System.runFinalization();

        myLog.e("headlines","destroyview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnCreate = false;
        myLog.e("headlines","destroy");
    }
}
