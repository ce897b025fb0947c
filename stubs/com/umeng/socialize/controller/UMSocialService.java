/*
 * Stand-in for the sign-in and share service, which no registry here serves. Nothing goes over
 * the network. Each platform has one local account on this device (a uid made once and kept in
 * the app's preferences, a name made from it, no avatar: "null"). doOauthVerify reports start,
 * then completes with that account's uid; getPlatformInfo answers 200 with its name and avatar
 * under the keys that platform uses; postShare reports start, then success (200). Every
 * callback is posted to the main thread. setShareMedia keeps nothing, as nothing reads it
 * back.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {

	private static final String PREFS = "social_stand_in";
	private static final int OK = 200;

	private final SocializeEntity entity = new SocializeEntity();

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocialConfig();
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final String uid = uid(context, platform);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				// Only the uid is given; the service's client also hands back the platform's
				// access token.
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		String uid = uid(context, platform);
		final Map<String, Object> info = new HashMap<String, Object>();
		String name = platform.name().toLowerCase() + "_" + uid.substring(0, 6);
		info.put("uid", uid);
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			info.put("nickname", name);
			info.put("headimgurl", "null");
		} else {
			info.put("screen_name", name);
			info.put("profile_image_url", "null");
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(OK, info);
			}
		});
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, OK, entity);
			}
		});
	}

	/**
	 * This device's account on a platform: made on first use, then kept.
	 */
	private static String uid(Context context, SHARE_MEDIA platform) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = "uid_" + platform.name();
		String uid = prefs.getString(key, null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			prefs.edit().putString(key, uid).commit();
		}
		return uid;
	}
}
