/*
 * Activity for the club article list: onCreate sets the layout, builds the skin, list, click and
 * HTTP helpers, applies the skin and starts the first refresh. The helpers call back into it for
 * the server URL, toasts, the adapter and scroll position, and isShow tells asynchronous HTTP
 * callbacks whether the screen is still alive.
 */
package source.code.watch.film.club;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Club extends Activity {

	private MyApplication myApplication = null;

	private Change change = null;
	private RCLView rclView = null;
	private Incident incident = null;
	private HttpGetControl httpGetControl = null;

	private boolean isShow = true;

	/**
	 * 重写
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because every helper looks up its views by id in its
		// constructor.
		setContentView(R.layout.activity_club);

		myApplication = (MyApplication) getApplication();

		init();
		load();
		firstRefresh();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// RCLView creates the adapter that HttpGetControl fetches in its own constructor, so
		// RCLView must be built first.
		change = new Change(this);
		rclView = new RCLView(this);
		incident = new Incident(this);
		httpGetControl = new HttpGetControl(this);
	}

	/**
	 * 换肤加载
	 */
	private void load() {
		change.load();
	}

	/**
	 * 第一次刷新
	 */
	public void firstRefresh() {
		httpGetControl.firstRefresh();
	}

	/**
	 * 获取url
	 * 
	 * @return
	 */
	public String getUrl() {
		return myApplication.getUrl();
	}

	/**
	 * 设置吐司
	 * 
	 * @param str
	 */
	public void setToast(String str) {
		// Duration 0 is Toast.LENGTH_SHORT.
		myApplication.setToasts(str, 0);
	}

	/**
	 * RecyclerView控制
	 * 
	 * @param canScroll
	 */
	public void setRecyclerViewCanScroll(boolean canScroll) {
		rclView.setRecyclerViewCanScroll(canScroll);
	}

	/**
	 * 获取ClubRecyclerViewAdapter
	 * 
	 * @return
	 */
	public ClubRecyclerViewAdapter getClubRecyclerViewAdapter() {
		return rclView.getClubRecyclerViewAdapter();
	}

	/**
	 * 是否处于刷新状态
	 * 
	 * @return
	 */
	public boolean isCanPullDown() {
		return rclView.isCanPullDown();
	}

	/**
	 * 是否处于加载状态
	 * 
	 * @return
	 */
	public boolean isCanPullUp() {
		return rclView.isCanPullUp();
	}

	/**
	 * 是否活着
	 * 
	 * @return
	 */
	public boolean isShow() {
		return isShow;
	}

	/**
	 * 刷新了
	 */
	public void getClubRefresh() {
		httpGetControl.getClubRefresh();
	}

	/**
	 * 加载了
	 */
	public void getClubLoad() {
		httpGetControl.getClubLoad();
	}

	/**
	 * 恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();

		{ // 友盟
			MobclickAgent.onPageStart("Club");
			MobclickAgent.onResume(this);
		}
	}

	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();

		{ // 友盟
			MobclickAgent.onPageEnd("Club");
			MobclickAgent.onPause(this);
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that HTTP callbacks arriving after destruction skip touching this activity's
		// views.
		isShow = false;

		change.clear();

		System.gc();
		System.runFinalization();
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// The back key finishes the activity through Incident, the same path as the on-screen back
		// view.
		incident.back();
	}

}
