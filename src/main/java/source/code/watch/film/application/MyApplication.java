/*
 * Application subclass that starts JPush when the process starts, then builds the app-wide
 * Metrics, Toasts and Data helpers that activities reach through its methods.
 */
package source.code.watch.film.application;

import android.app.Application;
import android.graphics.Point;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

	private Metrics metrics = null;
	private Toasts toasts = null;
	private Data data = null;

	@Override
	public void onCreate() {
		super.onCreate();

		{ // 极光推送
			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);
		}
		
		// Must run before any other method here is used, since each of them dereferences a field
		// that init creates.
		init();
	}

	private void init() {
		metrics = new Metrics();
		toasts = new Toasts(getApplicationContext());
		data = new Data();
	}

	public String getUrl() {
		return data.getUrl1();
	}

	public void setMetrics(int x, int y) {
		metrics.setMetrics(x, y);
	}

	public Point getMetrics() {
		return metrics.getPoint();
	}

	public void setToasts(String str, int index) {
		toasts.toastIng(str, index);
	}

}
