/*
 * Registers a broadcast receiver for the action "Frame" for as long as Frame lives. The string
 * extra "extra" selects the action: "change" triggers Frame.change(), "login" triggers
 * Frame.login(), and any other value is ignored. destroy() unregisters the receiver and is called
 * from Frame.onDestroy.
 */
package source.code.watch.film.hub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import source.code.watch.film.Manifest;

/**
 * 广播管理
 */
public class Receiver {
	private Frame frame = null;
	private MessageReceiver messageReceiver = null;

	public Receiver(FragmentActivity fragmentActivity) {
		frame = (Frame) fragmentActivity;
		init();
	}

	private void init() {
		messageReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The priority only affects the order of ordered broadcasts among receivers of the same
		// action.
		intentFilter.setPriority(1000);
		intentFilter.addAction("Frame");
		// Only senders holding the app's signature permission reach it, so other apps cannot.
		frame.registerReceiver(messageReceiver, intentFilter, Manifest.permission.BROADCAST, null);
	}

	/**
	 * 广播接收事件
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Frame
			if (intent.getAction().equals("Frame")) {
				// 换网
				if (intent.getStringExtra("extra").equals("change")) {
					frame.change();
				}

				// 重新加载登陆
				else if (intent.getStringExtra("extra").equals("login")) {
					frame.login();
				}
			}

		}

	}

	/*
	 * 注销广播 for call
	 */
	public void destroy() {
		// Skips unregistering when no receiver was created.
		if (messageReceiver != null) {
			frame.unregisterReceiver(messageReceiver);
		}
	}
}
