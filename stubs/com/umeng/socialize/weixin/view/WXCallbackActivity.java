/*
 * Stand-in for the share service's WeChat callback screen, which no registry here serves: a
 * plain Activity that closes once created, as the callback screen does after handing the
 * response on (no WeChat client answers here, so there is nothing to hand on).
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
