/*
 * Hosts the second subscription page and puts together its theme (Change), list (RCLView), back
 * handling (Incident) and network loading (HttpGetControl). The order in init matters: RCLView
 * must exist before HttpGetControl, which takes the adapter from it at construction. onCreate then
 * applies the theme and starts the first refresh. The other public methods pass calls between
 * these helpers.
 */
package source.code.watch.film.subscription.secondpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Subscription extends Activity{
	private MyApplication myApplication=null;
	private Intent intent=null;
	private Change change=null;
	private RCLView rclView=null;
	private Incident incident=null;
	private HttpGetControl httpGetControl=null;
	/**
	 * Goes false in onDestroy, so network callbacks that arrive late skip all view and adapter
	 * updates.
	 */
	private boolean isShow=true; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_two);
		myApplication=(MyApplication)getApplication();
		init();
		load();
		firstRefresh();
	}
	private void init() {
		intent=super.getIntent();
		change=new Change(this);
		rclView=new RCLView(this);
		incident=new Incident(this);
		// The article type comes from the launching Intent and defaults to 0 when the extra is
		// absent.
		httpGetControl=new HttpGetControl(this,intent.getIntExtra("type", 0));
	}
	private void load() {
		change.load();
	}
	private void firstRefresh() {
		httpGetControl.firstRefresh();
	}
	public String getUrl() {
		return myApplication.getUrl();
	}
	public void setToast(String s) {
		myApplication.setToasts(s, 0);
	}
	public void setRecyclerViewCanScroll(boolean flag) {
		rclView.setRecyclerViewCanScroll(flag);
	}
	public SubscriptionRecyclerViewAdapter getSubscriptionRecyclerViewAdapter() {
		return rclView.getSubscriptionRecyclerViewAdapter();
	}
	public boolean isCanPullDown() {
		return rclView.isCanPullDown();
	}
	public boolean isCanPullUp() {
		return rclView.isCanPullUp();
	}
	public boolean isShow() {
		return isShow;
	}
	public void getRefresh() {
		httpGetControl.getRefresh();
	}
	public void getLoad() {
		httpGetControl.getLoad();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking; the page name here must match the one in onPause so that start
		// and end pair up.
		MobclickAgent.onPageStart("Subscription2");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Subscription2");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marked as no longer shown before the theme drawables are released, so later callbacks
		// see the page as gone.
		isShow=false;
		change.clear();
		System.gc();
		System.runFinalization();
	}
	@Override
	public void onBackPressed() {
		incident.back();
	}
}
