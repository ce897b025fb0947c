/*
 * Defers building this film-list page until it is shown: onCreateView only prepares a ViewStub,
 * and the real layout is inflated once the view exists and the page is visible. The inflation
 * step, posted through a main-thread Handler, hands the inflated view to each helper object and
 * then asks the HTTP helper for the first refresh. Visibility comes from setUserVisibleHint, and
 * the flags set by the lifecycle callbacks decide when inflation, banner auto-scroll, restore and
 * teardown may touch the helpers. The helpers call back through the public getters and the
 * refresh, load, toast and URL methods.
 */
package source.code.watch.film.fragments.xp;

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
 * 影视 XP
 */

public class XP extends Fragment {

    private MyApplication myApplication = null;
    private View view = null;//根布局
    private ViewStub viewStub = null;
    private Change change = null;
    private Incident incident = null;
    private VPager vPager = null;
    private Layout2dapter layout2dapter = null;
    private Layout3Adapter layout3Adapter = null;
    private HttpGetControl httpGetControl = null;

    /**
     * isOnCreate, isOnCreateView and isVisible gate the deferred inflation. firstRefresh records
     * that the stub was inflated and the first refresh requested; skin changes, timer toggles and
     * teardown only touch the helpers when it is set.
     */
    private boolean isOnCreate = false;
    private boolean isOnCreateView = false;
    private boolean isVisible = false;
    private boolean firstRefresh = false;

    /**
     * Created in onCreate on the main thread, so the runnable runs on the UI thread, where
     * inflating views is allowed.
     */
    private Handler handler = null;
    private Runnable runnable = null;

    private MyLog myLog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到全局
        myApplication = (MyApplication) getActivity().getApplication();
        //Log
        myLog = new MyLog();
        //已创建
        isOnCreate = true;
        //切换
        change = new Change(this);
        //事件
        incident = new Incident(this);
        //滑动
        vPager = new VPager(this);
        //layout2 适配
        layout2dapter = new Layout2dapter(this);
        //layout3 适配
        layout3Adapter = new Layout3Adapter(this);
        //http
        httpGetControl = new HttpGetControl(this);
        //主线程
        handler = new Handler();
        //runnable
        runnable = new Runnable() {
            @Override
            public void run() {
                 // init has to run before httpGetControl.firstRefresh, because the helpers only
                 // receive the inflated view inside init.
                 init();
                //已经刷新过
                firstRefresh = true;
                //刷新
                httpGetControl.firstRefresh();
            }
        };
        myLog.e("xp","onCreate");
    }

    //创建根视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册 stub
        View view = inflater.inflate(R.layout.stub,container,false);
        // The stub's layout is set here but inflated later in init. A ViewStub can inflate only
        // once, and each onCreateView supplies a fresh stub for the next inflation.
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        viewStub.setLayoutResource(R.layout.fragments_lists_xp);
        //isOnCreateView = true
        isOnCreateView = true;
        // The firstRefresh call below covers pages that were already visible before their view
        // existed. Otherwise setUserVisibleHint triggers it later.
        myLog.e("xp","onCreateView");
        //firstRefresh
        firstRefresh();
        return view;
    }

    //加载
    private void init() {
        //加载 view
        view = viewStub.inflate();
        //设置 view
        change.setView(view);
        layout2dapter.setView(view);
        layout3Adapter.setView(view);
        incident.setView(view);
        vPager.setView(view);
        httpGetControl.setView(view);
        //加载
        load();
    }

    //加载
    private void load() {
        //切换
        change.load();
    }

    //refresh 刷新
    public void firstRefresh() {
        // All three conditions are required, so whichever of onCreateView or
        // setUserVisibleHint(true) happens last starts the inflation. The firstRefresh flag keeps
        // a second call from inflating the stub again.
        if (!firstRefresh && isOnCreateView && isVisible) {
            // The runnable is posted rather than run, so inflation happens after the current
            // lifecycle call returns. onDestroyView can still cancel it with removeCallbacks.
            handler.post(runnable);
        }
    }

    //返回网址
    public String getUrl() {
        return myApplication.getUrl();
    }

    //设置 toast
    public void setToast(String text) {
        myApplication.setToasts(text,0);
    }

    //返回 point
    public Point getMetrics() {
        return myApplication.getMetrics();
    }

    //refresh 刷新
    public void getXPRefresh() {
        // Called from MyLinearLayout when a pull-down passes its refresh height or when it
        // refreshes on its own.
        httpGetControl.getXPRefresh();
    }

    //load 加载
    public void getXPLoad() {
        httpGetControl.getXPLoad();
    }

    //改变皮肤
    public void change() {
        //已经刷新过
        if (firstRefresh) {
            //切换
            change.load();
            //yqview 图
            vPager.setYq_layout();
            //layout3 适配
            layout3Adapter.setLayout3();
        }
    }

    public Incident getIncident() {
        return incident;
    }

    public VPager getvPager() {
        return vPager;
    }

    public Layout2dapter getLayout2dapter() {
        return layout2dapter;
    }

    public Layout3Adapter getLayout3Adapter() {
        return layout3Adapter;
    }

    //是否可见
    public boolean getVisible() {
        // Reports true only while this page is visible and its view exists.
        return isVisible && isOnCreateView;
    }

    //是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreate is dropped entirely, so isVisible stays false until
        // the next hint.
        if (isOnCreate) {
            if (isVisibleToUser) {
                isVisible = true;
                firstRefresh();
                //定时切换 yq
                if (firstRefresh) {
                    // The banner timer is only restarted once the layout has been inflated,
                    // because VPager has no view before that.
                    vPager.setTimerScroll(true);
                }
                myLog.e("xp","visible");
            } else {
                isVisible = false;
                // restore2 and stopping the timer are skipped unless the view exists and has been
                // inflated.
                if (isOnCreateView && firstRefresh) {
                    //恢复 2
                    httpGetControl.restore2();
                    //关闭定时切换 yq
                    vPager.setTimerScroll(false);
                }
                myLog.e("xp","invisible");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("XP");
        //友盟统计
        MobclickAgent.onEvent(getActivity(),"5");
        MobclickAgent.onEvent(getActivity(),"8");
        //定时切换 yq
        if (firstRefresh) {
            vPager.setTimerScroll(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("XP");
        //关闭定时切换 yq
        if (firstRefresh) {
            vPager.setTimerScroll(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an inflation that was posted but has not run yet, so it cannot inflate into a
        // destroyed view.
        handler.removeCallbacks(runnable);
        //isOnCreateView = false
        isOnCreateView = false;
        //已经刷新
        if (firstRefresh) {
            //清除
            change.clear();
            //停止 yq 切换
            vPager.restore();
            //layout2
            layout2dapter.restore();
            //layout3
            layout3Adapter.restore();
        }
        // Resetting the flag lets the next onCreateView inflate its new stub and refresh again.
        firstRefresh = false;
        System.gc();
        System.runFinalization();
        myLog.e("xp","destroyview");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnCreate = false;
        myLog.e("xp","destroy");
    }
}
