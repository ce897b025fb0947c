/*
 * Splash activity that hides the navigation bar, shows the welcome layout and builds its helpers
 * in order. Metrics stores the screen size, DiskLruCacheDelete trims the bitmap cache,
 * HttpGetControl fetches app info, and Jump is created and then started from init2. The helpers
 * call back into this activity for the application object's URL, metrics and toasts. isShow lets
 * late network callbacks skip UI work once the screen is gone. Analytics and push tracking are
 * tied to onResume and onPause.
 */
package source.code.watch.film.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import source.code.watch.film.R;
import source.code.watch.film.application.MyApplication;

public class Welcome extends Activity {

	private MyApplication myApplication = null;//公用工具类
	private Metrics metrics = null;//分辨率
	private DiskLruCacheDelete diskLruCacheDelete = null;
	private HttpGetControl httpgetControl = null;
	private Jump jump = null;
	private boolean isShow = true;//界面是否未销毁
	@SuppressLint("InlinedApi")//System.UI标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19. Below that only the hide flag is
		// set, so the bar comes back when the user touches the screen.
		if(Build.VERSION.SDK_INT >= 19)//4.4及其以上
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//隐藏导航栏(沉浸式)
		} else //小于4.4
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//隐藏导航栏
		}
		setContentView(R.layout.activity_welcome);
		init();//初始化
		init2();//初始化2
	}
	/**
	 * 初始化
	 */
	private void init()
	{
		// This is assigned first because the Metrics constructor immediately calls setMetrics,
		// which uses myApplication.
		myApplication = (MyApplication) getApplication();//获取公用工具类
		metrics = new Metrics(this);//创建分辨率对象
		diskLruCacheDelete = new DiskLruCacheDelete(this);
		httpgetControl = new HttpGetControl(this);
		jump = new Jump(this);
	}
	/**
	 * 储存屏幕分辨率宽高
	 * @param width
	 * @param height
	 */
	public void setMetrics(int width,int height)
	{
		myApplication.setMetrics(width, height);
	}
	/**
	 * 返回屏幕分辨率宽高
	 * @return
	 */
	public Point getMetrics()
	{
		return myApplication.getMetrics();
	}
	/**
	 * 获取URL
	 * @return
	 */
	public String getUrl()
	{
		return myApplication.getUrl();
	}
	/**
	 * 弹出提示信息
	 */
	public void setToast(String toast)
	{
		myApplication.setToasts(toast, 0);
	}
	/**
	 * 初始化2
	 */
	private void init2()
	{
		jump.Jump();
	}
	/**
	 * 获取界面是否未销毁
	 * @return
	 */
	public boolean isShow()
	{
		return isShow;
	}
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 友盟分析返回
		 */
		MobclickAgent.onPageStart("Welcome");
		MobclickAgent.onResume(this);
		/**
		 * 极光推送返回
		 */
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 友盟分析暂停
		 */
		MobclickAgent.onPageEnd("Welcome");
	    MobclickAgent.onPause(this);
	    /**
		 * 极光推送暂停
		 */
		JPushInterface.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on isShow returns false, so HttpGetControl's error callback skips its toast.
		isShow = false;
		// These calls only ask the VM to collect and finalize; they do not force it.
		System.gc();
		System.runFinalization();
	}
	@Override
	public void onBackPressed() {
		// jump is checked for null before cancel is called, then the activity finishes.
		if(jump != null)
		{
			jump.cancel();
		}
		finish();
	}
}
