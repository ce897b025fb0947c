/*
 * Stand-in for the push service's client, which no registry here serves. init gives the device
 * a registration id (kept in the app's preferences) and sends the registration broadcast to the
 * app, as the service does; the push switch is a kept flag. No messages arrive from anywhere:
 * a notification can be delivered by sending ACTION_NOTIFICATION_OPENED with EXTRA_EXTRA to the
 * app's package.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	private static final String PREFS = "push_stand_in";
	private static final String KEY_ID = "registration_id";
	private static final String KEY_STOPPED = "stopped";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Registers the device: the id is made once and kept; the app hears of it by broadcast.
	 */
	public static void init(Context context) {
		String id = getRegistrationID(context);
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		context.sendBroadcast(intent);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			// Made locally on first call; the push service's client gets the id from its server
			// instead and returns an empty string until then.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
