/*
 * Stand-in for the share service's sign-in handler, which no registry here serves. It holds
 * its request code; addToSocialSDK puts it in the service's settings. No sign-in activity is
 * ever started, so authorizeCallBack has nothing to finish.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * One handler of each kind is kept.
	 */
	public String getKey() {
		return getClass().getName();
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocialConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
