package source.code.watch.film.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import source.code.watch.film.hub.Frame;

/**
 * After the splash delay opens the main screen and closes Welcome, unless cancelled first.
 */
public class Jump {

	private Welcome welcome = null;//上下文对象
	private Handler handler = null;
	private Runnable runnable = null;
	private static final long DELAY = 2500;//停留时间(毫秒)

	/**
	 * 带参数的构造器
	 *
	 * @param activity
	 */
	public Jump(Activity activity) {
		// The activity must be a Welcome; any other activity throws ClassCastException.
		welcome = (Welcome) activity;
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// Welcome may be gone by now (back pressed, or destroyed): then nothing opens.
				if (welcome.isShow()) {
					welcome.startActivity(new Intent(welcome, Frame.class));
					welcome.finish();
				}
			}
		};
	}

	/**
	 * 延时跳转到主界面
	 */
	public void Jump() {
		// Calling this twice posts the runnable twice. cancel removes every pending post of it.
		handler.postDelayed(runnable, DELAY);
	}

	/**
	 * 取消跳转
	 */
	public void cancel() {
		handler.removeCallbacks(runnable);
	}
}
