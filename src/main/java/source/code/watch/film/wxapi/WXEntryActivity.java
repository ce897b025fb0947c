package source.code.watch.film.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/***
 * 微信回调
 */

public class WXEntryActivity extends WXCallbackActivity {

}
