/*
 * Stand-in for the share service's QQ sign-in handler, which no registry here serves.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(10102);
	}
}
