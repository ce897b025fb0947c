/*
 * Activity that hosts the search result list. Its real layout sits behind a ViewStub that is
 * inflated one message-loop turn after onCreate. The inflated view is then handed to the Change,
 * RCLView, Incident and HttpGetControl helpers before the first data request. The helpers and the
 * adapter call back through its public methods for the base URL, toasts, the adapter, pull-edge
 * checks and skin changes.
 */
package source.code.watch.film.fragments.pieces.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.umeng.analytics.MobclickAgent;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class PiecesSearch extends Activity {

	private MyApplication myApplication=null;

	private View view=null;
	private Change change=null;
	private RCLView rclView=null;
	private Incident incident=null;
	private HttpGetControl httpGetControl=null;

	private int subId=0;

	private boolean isOnCreate=false;

	private Handler handler=null;
	private Runnable runnable=null;

	private ViewStub viewStub=null;

	private MyLog myLog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stub);

		myApplication=(MyApplication)getApplication();

		Intent intent=getIntent();
		// Defaults to -1 when the starting intent carries no "subId".
		subId=intent.getIntExtra("subId",-1);

		myLog=new MyLog();

		isOnCreate=true;

		// The helpers are built before any view exists and receive it only in init().
		change=new Change(this);

		rclView=new RCLView(this);
		incident=new Incident(this);
		httpGetControl=new HttpGetControl(this);

		handler=new Handler();
		// Defers inflation and the first request until after onCreate returns. The same Runnable
		// instance is removed in onDestroy.
		runnable=new Runnable() {
			@Override
			public void run() {
				init();
				httpGetControl.firstRefresh();
			}
		};

		viewStub=(ViewStub)super.findViewById(R.id.viewStub);
		viewStub.setLayoutResource(R.layout.activity_pieces_search);

		myLog.e("pieces","onCreateView");
		firstRefresh();
	}

	private void init(){
		// Every helper gets the inflated view before load() applies the skin through Change.
		view=viewStub.inflate();
		change.setView(view);
		rclView.setView(view);
		incident.setView(view);
		httpGetControl.setView(view);
		load();
	}

	public int getSubId(){
		return subId;
	}

	private void load(){
		change.load();
	}

	public void firstRefresh(){
		handler.post(runnable);
	}

	public String getUrl(){
		return myApplication.getUrl();
	}

	public void setToast(String toast){
		myApplication.setToasts(toast,0);
	}

	public void setRecyclerViewCanScroll(boolean canScroll){
		rclView.setRecyclerViewCanScroll(canScroll);
	}

	public PiecesRecyclerViewAdapter getPiecesRecyclerViewAdapter(){
		return rclView.getPiecesRecyclerViewAdapter();
	}

	public boolean isCanPullDown(){
		return rclView.isCanPullDown();
	}

	public boolean isCanPullUp(){
		return rclView.isCanPullUp();
	}

	public Point getMetrics(){
		return myApplication.getMetrics();
	}

	public void getPiecesRefresh(){
		httpGetControl.getPiecesRefresh();
	}

	public void getPiecesLoad(){
		httpGetControl.getPiecesLoad();
	}

	/**
	 * Updates Change, then makes the adapter reread the skin and rebind its rows.
	 */
	public void change(){
		change.load();
		getPiecesRecyclerViewAdapter().change();
	}

	/**
	 * True from onCreate until onDestroy starts.
	 */
	public boolean getVisible(){
		return isOnCreate;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PiecesSearch");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PiecesSearch");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isOnCreate=false;

		// Drops the runnable if it is still queued, so inflation and the first request cannot run
		// after destruction.
		handler.removeCallbacks(runnable);
		httpGetControl.restore2();
		httpGetControl.restore();
		change.clear();

		System.gc();
		System.runFinalization();

		myLog.e("pieces","destroy");
	}
}
