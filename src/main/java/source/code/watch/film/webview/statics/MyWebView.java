/*
 * A WebView that always loads from the network and never from the cache, with JavaScript and
 * plugins on and a default chrome client. It is configured once in the constructor.
 */
package source.code.watch.film.webview.statics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {

    /**
     * 带参数的构造器
     *
     * @param context
     */
    public MyWebView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);

        setWebChromeClient(new WebChromeClient());

    }
}
