/*
 * Hosts the screening-share page as a lazily built fragment: onCreateView inflates only a
 * ViewStub, and the real layout is inflated once the view exists and the page is visible. The
 * Change, Incident, Layout1_6Adapter and HttpGetControl helpers all receive this fragment and,
 * after init, the same inflated view. The firstRefresh flag records that inflation has happened
 * and gates skin changes, hiding and teardown.
 */
package source.code.watch.film.fragments.pp;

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

public class PP extends Fragment {
	private MyApplication myApplication = null ;
	private View view = null ;
	private ViewStub viewStub = null ;
	private Change change = null ;
	private Incident incident = null ;
	private Layout1_6Adapter layout1_6Adapter = null ;
	private HttpGetControl httpGetControl = null ;
	private boolean isOnCreate = false ;
	private boolean isOnCreateView = false ;
	private boolean isVisible = false ;
	/**
	 * True once the stub has been inflated for the current view; onDestroyView resets it so a
	 * recreated view inflates its new stub.
	 */
	private boolean firstRefresh = false ;
	private Handler handler = null ;
	private Runnable runnable = null ;
	private MyLog myLog = null ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) this.getActivity().getApplication() ;
		myLog = new MyLog() ;
		isOnCreate = true ;
		change = new Change(this) ;
		incident = new Incident(this);
		layout1_6Adapter = new Layout1_6Adapter(this) ;
		httpGetControl = new HttpGetControl(this);
		handler = new Handler() ;
		// Posted rather than run inline, so the stub is inflated after onCreateView has returned
		// its root; firstRefresh is set before HttpGetControl is asked for the first load.
		runnable = new Runnable() {
			@Override
			public void run() {
				init() ;
				firstRefresh = true ;
				httpGetControl.firstRefresh();
			}
		} ;
		myLog.e("pp","onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.stub, container, false);
		viewStub = (ViewStub)views.findViewById(R.id.viewStub) ;
		viewStub.setLayoutResource(R.layout.fragments_lists_pp);
		myLog.e("pp", "onCreateView");
		isOnCreateView = true ;
		firstRefresh() ;
		return views;
	}

	private void init()
	{
		// Replaces the stub with fragments_lists_pp and returns the new layout, which every helper
		// below then shares.
		view = viewStub.inflate() ;
		change.setView(view);
		layout1_6Adapter.setView(view);
		load() ;
		incident.setView(view) ;
		httpGetControl.setView(view) ;
	}

	private void load()
	{
		change.load();
	}

	public void firstRefresh()
	{
		// Called from both onCreateView and setUserVisibleHint, so whichever of view creation and
		// visibility comes last posts the inflation.
		if(!firstRefresh && isOnCreateView && isVisible)
			handler.post(runnable) ;
	}

	public String getUrl()
	{
		return myApplication.getUrl();
	}

	public void setToast(String text)
	{
		myApplication.setToasts(text, 0);
	}

	public Point getMetrics()
	{
		return myApplication.getMetrics();
	}

	public void getPFRefresh()
	{
		incident.refresh();
		incident.fresh();
		httpGetControl.getPFRefresh();
	}

	public void httpGet()
	{
		httpGetControl.getPFRefresh();
	}

	public void change()
	{
		// Skipped until the first inflation, since the helpers have no views to restyle before
		// then.
		if(firstRefresh)
		{
			change.load();
			incident.change();
			layout1_6Adapter.setLayout();
		}
	}

	public Incident getIncident()
	{
		return incident;
	}

	public Layout1_6Adapter getLayout1_6Adapter()
	{
		return layout1_6Adapter ;
	}

	public boolean getVisible()
	{
		// Layout1_6Adapter checks this before drawing, so data arriving while the page is hidden
		// or its view is destroyed is parsed but not shown.
		return isVisible && isOnCreateView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hints delivered before onCreate or after onDestroy only reach the superclass, since the
		// helpers may not exist then.
		if(isOnCreate)
		{
			if(isVisibleToUser)
			{
				isVisible = true ;
				firstRefresh() ;
				myLog.e("pp","visible");
			}else {
				isVisible = false ;
				if(isOnCreateView && firstRefresh)
				{
					httpGetControl.restore2() ;
				}
				myLog.e("pp","invisible");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PP") ;
		MobclickAgent.onEvent(getActivity(),"5");
		MobclickAgent.onEvent(getActivity(),"7");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PP") ;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a still-pending inflation so it cannot run against the destroyed view.
		handler.removeCallbacks(runnable);
		isOnCreateView = false ;
		if(firstRefresh)
		{
			change.clear();
			layout1_6Adapter.restore();
		}
		firstRefresh = false ;
		System.gc();
		System.runFinalization();
		myLog.e("pp","destroyview");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isOnCreate = false ;
		myLog.e("pp","destroy");
	}
}
