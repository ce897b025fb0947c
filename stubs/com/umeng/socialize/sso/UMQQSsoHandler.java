/*
 * Stand-in for the share service's QQ sign-in handler, which no registry here serves: it holds
 * the app id and key it is given.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	private final String appId;
	private final String appKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(10102);
		this.appId = appId;
		this.appKey = appKey;
	}
}
