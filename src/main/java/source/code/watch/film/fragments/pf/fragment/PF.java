/*
 * Builds this fragment's content lazily. onCreate creates the helper objects, and onCreateView
 * inflates only a placeholder stub. The real layout is inflated in init, which is posted to the
 * main handler once the view exists and the page is visible. The firstRefresh flag marks that init
 * and the first request have run for the current view; onDestroyView clears it, so a recreated
 * view repeats the sequence. Helpers get the inflated view in init, and later calls such as change
 * and getPFRefresh route work to them.
 */
package source.code.watch.film.fragments.pf.fragment;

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

public class PF extends Fragment {
	
	private MyApplication myApplication = null;
	private View view = null;
	private ViewStub viewStub = null;
	private Change change = null;
	private Incident incident = null;
	private Layout1_6Adapter layout1_6Adapter = null;
	private HttpGetControl httpGetControl = null;
	/**
	 * isOnCreate gates visibility hints. isOnCreateView and isVisible must both be true before the
	 * first load is posted. firstRefresh stays true from the runnable's run until onDestroyView.
	 */
	private boolean isOnCreate = false;
	private boolean isOnCreateView = false;
	private boolean isVisible = false;
	private boolean firstRefresh = false;
	private Handler handler = null;
	private Runnable runnable = null;
	private MyLog myLog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myApplication = (MyApplication) getActivity().getApplication();
		
		myLog = new MyLog();
		
		isOnCreate = true;
		change = new Change(this);
		incident = new Incident(this);
		layout1_6Adapter = new Layout1_6Adapter(this);
		httpGetControl = new HttpGetControl(this);
		
		handler = new Handler();
		// Runs on a later main-thread message. It sets firstRefresh after init and before the
		// first request, so change() and the destroy path treat the view as inflated.
		runnable = new Runnable() {
			
			@Override
			public void run() {
				init();
				firstRefresh = true;
				httpGetControl.firstRefresh();
			}
		};
		
		myLog.e("pf", "onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.stub, container,false);
		viewStub = (ViewStub) view.findViewById(R.id.viewStub);
		// The stub only records the real layout here; nothing is inflated until init runs.
		viewStub.setLayoutResource(R.layout.fragments_lists_pf);
		
		myLog.e("pf", "onCreateView");
		isOnCreateView = true;
		// Posts the first load only if the page is already visible; otherwise
		// setUserVisibleHint(true) triggers it later.
		firstRefresh();
		
		return view;
	}
	
	private void init(){
		// ViewStub.inflate replaces the stub with the layout and can be called only once per stub;
		// the returned root is shared with every helper.
		view = viewStub.inflate();
		change.setView(view);
		layout1_6Adapter.setView(view);
		load();
		incident.setView(view);
		httpGetControl.setView(view);
	}
	
	private void load(){
		change.load();
	}
	
	public void firstRefresh(){
		// Example: a visible hint arrives before the view exists, so nothing is posted;
		// onCreateView then calls this again and posts.
		if (!firstRefresh && isOnCreateView && isVisible) {
			handler.post(runnable);
		}
	}
	
	/** 获取刷新链接 */
	public String getUrl(){
		return myApplication.getUrl();
	}
	
	public void setToast(String message){
		myApplication.setToasts(message,0);
	}
	/** 获取分辨率尺寸 */
	public Point getMetrics(){
		return myApplication.getMetrics();
	}
	
	/**
	 * Called when a refresh starts, for instance from MyLinearLayout's firstRefresh and restore.
	 * It notifies incident twice, then issues the request.
	 */
	public void getPFRefresh(){
		incident.refresh();
		incident.fresh();
		httpGetControl.getPFRefresh();
	}
	
	public void httpGet(){
		httpGetControl.getPFRefresh();
	}
	
	public void setPf(){
		layout1_6Adapter.setZS();
		layout1_6Adapter.setCharts();
		layout1_6Adapter.setLayout();
	}
	
	/**
	 * Does nothing until the stub has been inflated, since the helpers have no view before then.
	 */
	public void change(){
		if (firstRefresh) {
			change.load();
			incident.change();
			layout1_6Adapter.setLayout();
		}
	}
	
	public Incident getIncident(){
		return incident;
	}
	
	public Layout1_6Adapter getLayout1_6Adapter(){
		return layout1_6Adapter;
	}
	
	/**
	 * True only while the page is visible and its view exists; firstRefresh may still be false.
	 */
	public boolean getVisible(){
		return isVisible && isOnCreateView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hints arriving before onCreate or after onDestroy are not recorded.
		if (isOnCreate) {
			if (isVisibleToUser) {
				isVisible = true;
				firstRefresh();
				myLog.e("pf", "visible");
			}else{
				isVisible = false;
				// restore2 is called only once the helpers have a view.
				if (isOnCreateView && firstRefresh) {
					httpGetControl.restore2();
				}
				myLog.e("pf", "invisible");
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// onPageStart here pairs with onPageEnd in onPause for Umeng page tracking.
		MobclickAgent.onPageStart("PF");
		MobclickAgent.onEvent(getActivity(), "5");
		MobclickAgent.onEvent(getActivity(), "6");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("PF");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Drops a pending init so it cannot inflate the stub after the view is gone.
		handler.removeCallbacks(runnable);
		isOnCreateView = false;
		// Helpers are cleared only if init ran for this view.
		if (firstRefresh) {
			change.clear();
			layout1_6Adapter.restore();
		}
		firstRefresh = false;
		
		System.gc();
		System.runFinalization();
		
		myLog.e("pf", "destroyview");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		isOnCreate = false;
		
		myLog.e("pf", "destroy");
	}
}
