/*
 * Creates the left sliding menu, attaches it over Frame's content and sizes it from the screen
 * width. It also offers helpers to open the menu, hand out its view and close it on back.
 */
package source.code.watch.film.hub;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import source.code.watch.film.R;

/**
 * 左侧menu view 
 */
public class SDMenu {
	private Frame frame = null;
	private SlidingMenu slidingMenu = null;

	public SDMenu(FragmentActivity fragmentActivity) {
		frame = (Frame) fragmentActivity;
		init();
		// Widths are integer arithmetic on the screen width. Example: at 720 px the touch margin
		// is 720/11 = 65 px and the behind offset is 720*225/640 = 253 px.
		setSlidingMenu();
	}

	private void init() {
		slidingMenu = new SlidingMenu(frame);
	}

	/*
	 * 左侧滑动菜单设置
	 */
	private void setSlidingMenu() {
		// 设置滑动菜单侧重方向
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 侧重背景颜色
		slidingMenu.setBackgroundColor(Color.BLACK);
		// 设置附加到Activity上的样式
		slidingMenu.attachToActivity(frame, SlidingMenu.SLIDING_CONTENT);
		// 设置触碰屏幕的模式
		slidingMenu
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// 距离之内都会自动有击活效果
		slidingMenu.setTouchmodeMarginThreshold(frame.getMetrics().x / 11);
		// 右半边留白
		slidingMenu.setBehindOffset(frame.getMetrics().x * 225 / 640);
		// 设置侧滑的窗口
		slidingMenu.setMenu(R.layout.activity_left);
	}

	/*
	 * 左侧动作事件 for call
	 */
	public void setMenu() {
		if (!slidingMenu.isMenuShowing()) {
			slidingMenu.showMenu();
		}
	}

	/*
	 * 获得左框View for call
	 */
	public View getSDView() {
		// Returns the inflated activity_left view, which exists only after setSlidingMenu() has
		// set the menu layout.
		return slidingMenu.getMenu();
	}

	/*
	 * onBackPressed
	 */
	public boolean finish() {
		// Returns true when it has consumed the back press by closing the menu. Returns false when
		// the menu was already closed.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
