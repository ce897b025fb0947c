/*
 * Stand-in for the share service's WeChat callback screen, which no registry here serves: a
 * plain Activity (nothing starts it, as no WeChat client answers here).
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
