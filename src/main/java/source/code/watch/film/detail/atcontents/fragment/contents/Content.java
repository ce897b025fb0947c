/*
 * Runs an article detail page as a fragment: it builds four helpers (Change, LayoutAdapter,
 * Incident, HttpGetControl) in onCreate, hands each the inflated view in onCreateView, and loads
 * the article only once the view exists and the fragment is visible. The flags isOnCreate,
 * isOnCreateView and isVisible gate that first load, and firstRefresh makes it run once per view.
 * HttpGetControl and Incident call back here for the article id, base URL, toasts and whether the
 * view is still alive. onDestroyView clears firstRefresh, so a recreated view loads again.
 */
package source.code.watch.film.detail.atcontents.fragment.contents;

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

public class Content extends Fragment{//碎片的处理

	private MyApplication myApplication = null;
	private View view = null;
	private Change change = null;
	private LayoutAdapter layoutAdapter = null;
	private Incident incident = null;
	private HttpGetControl httpGetControl = null;

	private boolean isOnCreate = false;// 是否初始化
	private boolean isOnCreateView = false;// 是否初始化
	private boolean isVisible = false;// 是否显示
	private boolean firstRefresh = false;// 是否已首次刷新

	private int id = 0;// 资讯id
	private int subId = 0;// 专题id
	private String subName = null;// 专题名称
	/**
	 * Read from the intent in firstRefresh and passed to Incident, where it picks which
	 * wvViewClick mode a topic click opens.
	 */
	private boolean fromPieces = false;
	private MyLog myLog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getActivity().getApplication();
		myLog = new MyLog();
		// Helpers are created before any view exists; they get their views only later, through
		// setView in init.
		change = new Change(this);
		layoutAdapter = new LayoutAdapter(this);
		incident = new Incident(this);
		httpGetControl = new HttpGetControl(this);

		isOnCreate = true;
		myLog.e("content", "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 创建view
		view = inflater.inflate(R.layout.fragments_content, container, false);
		myLog.e("content", "onCreateView");
		isOnCreateView = true;
		// init may already trigger the first load here if a visible hint arrived before the view
		// was created.
		init();
		return view;
	}

	/**
	 * Every helper must receive the view before load and firstRefresh run, because those steps use
	 * the views the helpers look up.
	 */
	private void init() {
		change.setView(this.view);
		layoutAdapter.setView(this.view);
		incident.setView(this.view);
		httpGetControl.setView(this.view);
		load();
		firstRefresh();
	}

	private void load() {
		change.load();
	}

	/**
	 * 首次刷新
	 */
	public void firstRefresh() {// 首次加载局部变量
		// Both onCreateView (through init) and setUserVisibleHint call this; whichever runs last
		// does the load. Example: hint true arrives first, so isOnCreateView is false and nothing
		// happens; the later call from init then finds both flags true and loads.
		if (firstRefresh==false && this.isOnCreateView && this.isVisible) {
			firstRefresh=true;
			id = getActivity().getIntent().getIntExtra("id", -1);
			subId = getActivity().getIntent().getIntExtra("subId", -1);
			fromPieces = getActivity().getIntent().getBooleanExtra("fromPieces", false);
			// -1 is the default when the intent has no subId, so the topic title is set only when
			// a topic was passed.
			if (subId != -1) {
				subName = getActivity().getIntent().getStringExtra("subName");
				incident.setTop_center(subName, subId, fromPieces);
			}
			
			
			incident.setStatus();
			// id is -1 here when the intent carried no id extra.
			layoutAdapter.load(id);
		}
	}

	public int getArticleId() {
		return id;
	}

	public boolean isOnCreateView() {
		return this.isOnCreateView;
	}

	public void setComment() {
		httpGetControl.setComment();
	}

	public void setJson(String json) {
		layoutAdapter.setJson(json);
	}

	public String getUrl() {
		return myApplication.getUrl();
	}

	public void setToast(String url) {
		myApplication.setToasts(url, 0);
	}

	public Point getMetrics() {
		return myApplication.getMetrics();
	}

	/**
	 * True only while the fragment is marked visible and its view exists.
	 */
	public boolean getVisible() {
		return isVisible && isOnCreateView;
	}

	public boolean isScroll() {
		return layoutAdapter.isScroll();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {// 看到了碎片
		super.setUserVisibleHint(isVisibleToUser);
		// Hints that arrive before onCreate, or after onDestroy, are ignored, so isVisible only
		// tracks hints received while created.
		if (isOnCreate) {
			if (isVisibleToUser) {
				this.isVisible = true;
				firstRefresh();
				myLog.e("content", "visible");
			} else {
				this.isVisible = false;
				if (isOnCreateView) {
					
				}
				myLog.e("content", "invisible");
			}
		}
	}

	@Override
	public void onResume() {// 显示状态
		super.onResume();
		// Starts the Umeng page count that onPause ends with onPageEnd.
		MobclickAgent.onPageStart("Content"); // 统计页面
		                                                   
	}

	@Override
	public void onPause() {// 暂停状态
		super.onPause();
		MobclickAgent.onPageEnd("Content");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.isOnCreateView = false;
		// Clearing firstRefresh lets the next onCreateView run the first load again for the new
		// view.
		this.firstRefresh=false;
		change.clear();
		layoutAdapter.destroy();
		myLog.e("content", "destroyview");
	}

	@Override
	public void onDestroy() {// 销毁
		super.onDestroy();
		this.isOnCreate = false;
		myLog.e("content", "destroy");
	}

	

}
