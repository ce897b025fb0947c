/*
 * Loads the PP fragment's data for the selected day. getPF GETs pp.getUrl() plus a path and hands
 * the JSON to Layout1_6Adapter, and restore2 then stops every busy indicator. getPFRefresh builds
 * the path from Incident's selected timestamp. firstRefresh marks the next getPFRefresh so it
 * shows the full loading view instead of the small progress bar. The constructor takes Incident
 * and the adapter from pp, so pp must have created them beforehand.
 */
package source.code.watch.film.fragments.pp;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pp.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pp.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.pp.myviewgroup.MyRefreshView;
import source.code.watch.film.fragments.pp.myviewgroup.MyScrollView;

public class HttpGetControl
{
	private PP pp=null;
	private View view=null;
	private ZYBGet zybGet=null;
	private MyLinearLayout linearLayout=null;
	private MyScrollView myScrollView=null;
	private MyRefreshView refresh=null;
	private MyLoadingView load_view=null;
	
	private Incident incident=null;
	private Layout1_6Adapter layout1_6Adapter=null;
	
	private View clickview=null;
	private ProgressBar pro=null;
	
	/**
	 * Set by firstRefresh and cleared by the next getPFRefresh; while set, that call leaves pro
	 * hidden because load_view is already showing.
	 */
	private boolean isFirstRefresh=false;
	private MyLog myLog=null;

	public HttpGetControl(Fragment fragment)
	{
		pp=(PP)fragment;
		zybGet=new ZYBGet();
		myLog=new MyLog();
		incident=pp.getIncident();
		layout1_6Adapter=pp.getLayout1_6Adapter();
	}

	// 设置View
	public void setView(View view)
	{
		this.view=view;
		init();
	}

	public void firstRefresh()
	{
		isFirstRefresh=true;
		linearLayout.firstRefresh();
		if (load_view.getVisibility() == View.GONE)
		{
			load_view.setVisibility(View.VISIBLE);
			load_view.start();
		}
	}

	private void init()
	{
		linearLayout=(MyLinearLayout)view.findViewById(R.id.linearLayout);
		myScrollView=(MyScrollView)view.findViewById(R.id.myScrollView);
		refresh=(MyRefreshView)view.findViewById(R.id.refresh);
		load_view=(MyLoadingView)view.findViewById(R.id.load_view);

		clickview=view.findViewById(R.id.clickview);
		pro=(ProgressBar)view.findViewById(R.id.pro);
		linearLayout.setScrollView(myScrollView);
	}

	// Http刷新获得下拉的数据
	public void getPFRefresh()
	{
		if (clickview.getVisibility() == View.INVISIBLE)
		{
			clickview.setVisibility(View.VISIBLE);
		}
		if (pro.getVisibility() == View.INVISIBLE)
		{
			if (isFirstRefresh == false)
				pro.setVisibility(View.VISIBLE);
		}
		isFirstRefresh=false;
		// The timestamp is the selected day's rTime in epoch milliseconds, normalised by Incident
		// to 01:00 of that day.
		getPF("/MovieSheet/GetDataByDate?timestamp=" + incident.getrTime());
	}

	// HTTP请求
	public void getPF(String url)
	{
		
		refresh.start();
		zybGet.cancelTask();
		zybGet.get(pp.getUrl() + url, new ZYBGet.OnGetListener()
			{

				@Override
				public void getSuccess(String json)
				{
					myLog.e("json", json);
					// When the fragment is not visible, both callbacks skip their UI work,
					// including restore2, so indicators started by this request stay as they are.
					if (pp.getVisible())
					{
						layout1_6Adapter.setPP(json);
						restore2();
					}
				}

				@Override
				public void getError()
				{
					if (pp.getVisible())
					{
						pp.setToast("服务器连接失败!");
						restore2();
					}
				}
			});
	}

	public void restore2()
	{
		// Called after both success and failure. It stops the refresh animation and hides the
		// loading view, clickview and progress bar, but only those currently showing.
		linearLayout.getHttpOk();
		refresh.stop();
		if (load_view.getVisibility() == View.VISIBLE)
		{
			load_view.stop();
			load_view.setVisibility(View.GONE);
		}
		if (clickview.getVisibility() == View.VISIBLE)
			clickview.setVisibility(View.INVISIBLE);
		if (pro.getVisibility() == View.VISIBLE)
			pro.setVisibility(View.INVISIBLE);
	}
}
