/*
 * Drives the paged movie-list request of the XP fragment and the refresh indicators around it.
 * firstRefresh resets the paging point and shows the full loading view. getXPRefresh reloads from
 * the start, and getXPLoad asks for the page after the last one received. Both go through getXP,
 * whose callbacks hand the JSON to the pager and the list adapters and then call restore2 to hide
 * every indicator. fromId carries the paging point from one response to the next request.
 */
package source.code.watch.film.fragments.xp;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.fragments.xp.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.xp.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.xp.myviewgroup.MyRefreshView;
import source.code.watch.film.fragments.xp.myviewgroup.MyScrollView;
import source.code.watch.film.fragments.xp.myviewgroup.MyViewPager;

public class HttpGetControl {
	private XP xp = null;
	private View view = null;

	// 获取xp最新碎片数据接口

	private ZYBGet zybGet = null;

	private MyLinearLayout linearLayout = null;
	private MyScrollView myScrollView = null;
	private TextView loading = null;
	private MyViewPager myViewPager = null;
	private MyRefreshView refresh = null;
	private MyLoadingView load_view = null;

	private Incident incident = null;
	private VPager vPager = null;
	private Layout2dapter layout2dapter = null;
	private Layout3Adapter layout3Adapter = null;
	private View clickview = null;
	private ProgressBar pro = null;

	private boolean isFirstRefresh = false;

	// 获取数据的点

	private int fromId = 0;

	// 调试工具

	private MyLog myLog = null;

	public HttpGetControl(Fragment fragment) {
		this.xp = (XP) fragment;
		zybGet = new ZYBGet();
		// These collaborators are fetched only once, here, so XP must have created them before
		// this object is built.
		this.incident = xp.getIncident();
		this.vPager = xp.getvPager();
		this.layout2dapter = xp.getLayout2dapter();
		this.layout3Adapter = xp.getLayout3Adapter();
		myLog = new MyLog();
	}

	// 初始化view

	public void setView(View view) {
		this.view = view;
		init();
	}

	// 第一次刷新

	public void firstRefresh() {
		fromId = 0;
		isFirstRefresh = true;
		linearLayout.firstRefresh();
		if (load_view.getVisibility() == View.GONE) {
			load_view.setVisibility(View.VISIBLE);
			load_view.start();
		}
	}

	// 初始化

	private void init() {
		linearLayout = (MyLinearLayout) view.findViewById(R.id.linearLayout);
		myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);
		myViewPager = (MyViewPager) view.findViewById(R.id.myViewPager);
		loading = (TextView) view.findViewById(R.id.loading);
		refresh = (MyRefreshView) view.findViewById(R.id.refresh);
		load_view = (MyLoadingView) view.findViewById(R.id.load_view);
		clickview = view.findViewById(R.id.clickview);
		pro = (ProgressBar) view.findViewById(R.id.pro);
		linearLayout.setScrollView(myScrollView);
		linearLayout.setTextView(loading);
		linearLayout.setMyViewPager(myViewPager);
	}

	// 下拉刷新

	public void getXPRefresh() {
		if (clickview.getVisibility() == View.INVISIBLE) {
			clickview.setVisibility(View.VISIBLE);
		}
		// The progress bar is skipped on the refresh that directly follows firstRefresh, because
		// the loading view is already showing then. The flag is cleared so that later pulls do
		// show the bar.
		if (pro.getVisibility() == View.INVISIBLE && !isFirstRefresh) {
			pro.setVisibility(View.VISIBLE);
		}
		isFirstRefresh = false;
		getXP(0);
	}

	// 上拉加载

	public void getXPLoad() {
		getXP(fromId);
	}

	// 获取最新碎片数据

	public void getXP(final int id) {
		refresh.start();
		// 取消以前的请求

		zybGet.cancelTask();
		// For example, getXPLoad after a response that set fromId to 40 requests fromId=40 with
		// count=10, while a pull refresh always sends fromId=0.
		zybGet.get(xp.getUrl() + "/Article/GetNewMovieList?fromId=" + id
				+ "&&count=10", new ZYBGet.OnGetListener() {

			@Override
			public void getSuccess(String json) {
				myLog.e("json", json);
				// Responses that arrive while the fragment is not visible are dropped, and
				// restore2 is not run for them.
				if (xp.getVisible()) {
					// Only a request from the start rebuilds the pager and the second list. Later
					// pages go to the third adapter alone, which returns the paging point for the
					// next getXPLoad.
					if (id == 0) {
						vPager.setAdapter(json);
						layout2dapter.setPP(json);
					}
					fromId = id;
					fromId = layout3Adapter.setPP(json, fromId);
					restore2();
				}
			}

			@Override
			public void getError() {
				if (xp.getVisible()) {
					xp.setToast("服务器连接失败!");
					restore2();
				}
			}
		});
	}

	// 恢复

	public void restore2() {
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
