/*
 * A WebView that favours cached content: it turns on DOM storage, JavaScript, plugins and file
 * access, and sizes an app cache from the free disk space. It loads from the cache before the
 * network and holds back network images. All setup runs once from the constructor through init,
 * which reads the context field, so that field must be set before init is called.
 */
package source.code.watch.film.webview.dynamic;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private Context context = null;//上下文

    /**
     * 带参数的构造器
     *
     * @param context
     */
    public MyWebView(Context context) {
        super(context);
        this.context = context;//获取传递过来的上下文
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        getSettings().setDomStorageEnabled(true);
        final String cacheDirPath = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        final StatFs statFs = new StatFs(cacheDirPath);
        long blocSize = statFs.getBlockSize();
        long availaBlock = statFs.getAvailableBlocks();
        // The block size is widened to long before the multiply, so the free byte count does not
        // overflow int on large volumes.
        long availableSpare = blocSize * availaBlock;
        // The quota is one fiftieth of the free space, capped at 100 MiB, with integer division
        // truncating. For example, 2 GiB free gives 42949672 bytes (about 40 MiB), which is used
        // as is, while 10 GiB free gives about 204 MiB and falls back to the cap.
        if ((((availableSpare / 50) / 1024) / 1024) < 100) {
            getSettings().setAppCacheMaxSize(availableSpare / 50);
        } else {
            getSettings().setAppCacheMaxSize(100 * 1024 * 1024);
        }
        Log.e("availableSpare", "" + availableSpare);
        getSettings().setAppCachePath(cacheDirPath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setBlockNetworkImage(true);

        setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // When the cache is full, the quota is raised to twice the storage the page asked
                // for.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });
    }
}
