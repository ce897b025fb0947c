/*
 * Runs a fetch-and-refresh cycle for the fragment's data. getPFRefresh shows busy indicators,
 * picks one of three request paths from the flags on the Incident object, and passes it to getPF.
 * getPF sends a GET through ZYBGet; its success or error callback feeds the adapter or shows a
 * toast and then calls restore2 to hide the indicators. The constructor reads the incident and
 * adapter from PF once, and setView must run before any other method. firstRefresh sets a one-shot
 * flag that keeps getPFRefresh from showing the small progress bar while the full loading view is
 * up.
 */
package source.code.watch.film.fragments.pf.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyRefreshView;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyScrollView;

public class HttpGetControl {

    private PF pf = null;
    private View view = null;
    private ZYBGet zybGet = null;
    private MyLinearLayout linearLayout = null;
    private MyScrollView myScrollView = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;
    private Incident incident = null;
    private Layout1_6Adapter layout1_6Adapter = null;
    private View clickview = null;
    private ProgressBar pro = null;
    /**
     * True only between firstRefresh and the next getPFRefresh, which clears it after using it to
     * skip showing pro.
     */
    private boolean isFirsRefresh = false;
    private MyLog myLog = null;

    //---------构造

    public HttpGetControl(Fragment fragment) {
        pf = (PF) fragment;
        zybGet = new ZYBGet();
        myLog = new MyLog();
        // Both references are taken once here, so PF must already hold them when this object is
        // constructed.
        incident = pf.getIncident();
        layout1_6Adapter = pf.getLayout1_6Adapter();
    }

    public void setView(View view) {
        this.view = view;
        init();
    }

    //第一次刷新

    public void firstRefresh() {
        isFirsRefresh = true;
        linearLayout.firstRefresh();
        // Only starts load_view when it is GONE; restore2 puts it back to GONE, so each cycle can
        // start it again.
        if (load_view.getVisibility() == View.GONE) {
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    //-初始化

    private void init() {
        linearLayout = (MyLinearLayout)view.findViewById(R.id.linearLayout);
        myScrollView = (MyScrollView)view.findViewById(R.id.myScrollView);
        refresh = (MyRefreshView)view.findViewById(R.id.refresh);
        load_view = (MyLoadingView)view.findViewById(R.id.load_view);
        clickview = view.findViewById(R.id.clickview);
        pro = (ProgressBar)view.findViewById(R.id.pro);
        linearLayout.setScrollView(myScrollView);
    }

    //条件进行刷新

    public void getPFRefresh() {
        // clickview and pro are shown for the duration of a request; restore2 returns them to
        // INVISIBLE.
        if (clickview.getVisibility() == View.INVISIBLE) {
            clickview.setVisibility(View.VISIBLE);
        }
        if (pro.getVisibility() == View.INVISIBLE && isFirsRefresh == false) {
            pro.setVisibility(View.VISIBLE);
        }
        isFirsRefresh = false;
        // The flags are checked in order and the first true one wins, with that flag's own
        // timestamp appended. If none is set, no request is sent and restore2 immediately undoes
        // the indicators just shown.
        if (incident.getIsRpf()) {
            //日票房
            getPF("/Boxoffice/GetDataByDate?timestamp=" + incident.getrTime());
        } else if (incident.getIsYpf()) {
            //月票房
            getPF("/Boxoffice/GetDateByMonth?timestamp=" + incident.getyTime());
        } else if (incident.getIsJpf()) {
            //季票房
            getPF("/Boxoffice/GetDateBySeason?timestamp=" + incident.getjTime());
        } else {
            restore2();
        }
    }

    //获取pf

    public void getPF(String url) {
        refresh.start();
        zybGet.cancelTask();
        // The request URL is pf.getUrl() followed by the path, e.g. the base URL plus
        // "/Boxoffice/GetDataByDate?timestamp=" plus the timestamp.
        zybGet.get(pf.getUrl() + url, new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json",json);
                // When the fragment reports not visible, the response is dropped and restore2 is
                // skipped, so the indicators stay in their busy state until a later cycle resets
                // them.
                if (pf.getVisible()) {
                    //根据json解析
                    layout1_6Adapter.setPf(json);
                    restore2();
                }
            }
            @Override
            public void getError() {
                if (pf.getVisible()) {
                    pf.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });
    }

    //恢复状态

    public void restore2() {
        // Shared end step for success, error and the no-flag case. Each hide is guarded by a
        // visibility check, so calling it when everything is already hidden changes nothing.
        linearLayout.getHttpOk();
        refresh.stop();
        if (load_view.getVisibility() == View.VISIBLE) {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
        if (clickview.getVisibility() == View.VISIBLE) {
            clickview.setVisibility(View.INVISIBLE);
        }
        if (pro.getVisibility() == View.VISIBLE) {
            pro.setVisibility(View.INVISIBLE);
        }
    }
}
