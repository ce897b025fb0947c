/*
 * Fetches one film's box office data over HTTP and hands the JSON to the activity's LayoutAdapter,
 * or shows a toast on failure. Both callbacks check isShow(), so nothing touches the views after
 * the activity is destroyed.
 */
package source.code.watch.film.fragments.pf.activity;

import android.app.Activity;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pf.activity.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pf.activity.myviewgroup.MyScrollView;

public class HttpGetControl {

	private PFDetail pfDetail = null; //父类
	private ZYBGet zybGet = null; //网络请求
	private MyLinearLayout linearLayout = null; //布局1 
	private MyScrollView myScrollView = null; //滚动布局
	private LayoutAdapter layoutAdapter = null; //布局内容
	private MyLog myLog = null; //日志

	public HttpGetControl(Activity activity) {
		this.pfDetail = (PFDetail) activity;
		this.myLog = new MyLog();
		init();
	}

	private void init() {
		zybGet = new ZYBGet();
		linearLayout = (MyLinearLayout) pfDetail.findViewById(R.id.linearLayout);
		myScrollView = (MyScrollView) pfDetail.findViewById(R.id.myScrollView);
		linearLayout.setMyScrollView(myScrollView);
		// Relies on PFDetail having created its LayoutAdapter before this object; otherwise this
		// field stays null.
		layoutAdapter = pfDetail.getLayoutAdapter();
	}

	/**
	 * 获取影片详情
	 * @param id
	 * @param type 0内地 1北美
	 */
	public void getPFDetail(String id, final int type) {

		// Cancels any task still pending on this client before the new request starts.
		zybGet.cancelTask();
		zybGet.get(pfDetail.getUrl() + "/Boxoffice/GetDataByMovie?id=" + id, new ZYBGet.OnGetListener() {
			@Override
			public void getSuccess(String json) {

				myLog.e("json", json);

				if (pfDetail.isShow()) {
					layoutAdapter.setPFDetail(json, type);
				}

			}
			@Override
			public void getError() {

				if (pfDetail.isShow()) {
					pfDetail.setToast("服务器连接失败!");
				}

			}
		});

	}

}
