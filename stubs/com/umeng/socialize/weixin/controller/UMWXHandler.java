/*
 * Stand-in for the share service's WeChat handler, which no registry here serves: it holds
 * whether it shares to moments (one of each is kept).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean toCircle = false;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10103);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public String getKey() {
		return super.getKey() + (toCircle ? ":circle" : "");
	}
}
