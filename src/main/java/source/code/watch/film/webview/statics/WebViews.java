package source.code.watch.film.webview.statics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import source.code.watch.film.Manifest;
import source.code.watch.film.R;

/**
 * Shows a bundled page: the intent's extra "type" names the page folder in assets.
 */
public class WebViews extends Activity {

    private WebViewSet webViewSet = null;//webView管理
    private BroadcastReceiver receiver = null;//换肤广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviews);
        webViewSet = new WebViewSet(this);
        webViewSet.load(getIntent().getStringExtra("type"));
        // A skin flip in any open page restyles this one too.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("change".equals(intent.getStringExtra("skin"))) {
                    webViewSet.changeSkin();
                }
            }
        };
        registerReceiver(receiver, new IntentFilter("MenuSet"), Manifest.permission.BROADCAST, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        webViewSet.destroy();
    }
}
