/*
 * Shows one picture inside a local HTML page and passes the view's size to that page once
 * everything is ready. load sets the picture URL and opens the asset page, onMeasure and onLayout
 * capture the measured size, and onPageFinished marks the page as loaded. Three flags shared by
 * these callbacks gate finished(), which sends the size and calls the page's im() only when all
 * three are set, in whatever order they arrive. Every navigation is intercepted, and one special
 * URL calls the owning PictureDetail's imageClick.
 */
package source.code.watch.film.detail.atpictures.myviewgroup;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import my.zyb.tools.MyLog;

import org.json.JSONObject;

import source.code.watch.film.detail.atpictures.PictureDetail;

public class MyWebView extends WebView {

    private PictureDetail pictureDetail = null;
    private String myUrl = null;
    private int width = 0;
    private int height = 0;
    private int getWidth = 0;
    private int getHeight = 0;
    private boolean isSet = false;
    private boolean isFinished = false;
    private boolean isOnLayout = false;
    private MyLog myLog = null;

    public MyWebView(Context context) {
        super(context);
        // The context must be a PictureDetail, or this cast throws ClassCastException.
        pictureDetail = (PictureDetail) context;
        init();
    }

    private void init() {
        myLog = new MyLog();
        getSettings().setCacheMode((WebSettings.LOAD_NO_CACHE));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        setWebChromeClient(new WebChromeClient() {});
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the page from ever leaving; only a URL
                // beginning with zyb and ending with change calls imageClick.
                if (url.startsWith("zyb") && url.endsWith("change"))
                    pictureDetail.imageClick();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first page finish counts; after that, size pushes come only from
                // onLayout until detach resets the flag.
                if (isFinished)
                    return;
                isFinished = true;
                finished();
                // The URL goes in as a quoted JavaScript string literal, not as raw text.
                loadUrl("javascript:(img.src=" + toJsString(myUrl) + ")");
            }

        });
        // This colour has zero alpha, so the background is transparent.
        setBackgroundColor(0xffffff);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    private static String toJsString(String value) {
        // JSONObject.quote gives a quoted, escaped literal, and % becomes %25 so the
        // percent-decoding of javascript: URLs restores it; for example a%20b becomes a%2520b and
        // decodes back to a%20b.
        return JSONObject.quote(value).replace("%", "%25");
    }

    private void finished() {
        // Called from both onLayout and onPageFinished, so whichever sets the last of the three
        // flags triggers the JavaScript.
        if (isSet && isOnLayout && isFinished) {
            myLog.e("httttt", "three");
            loadUrl("javascript:(outWidth=" + width + ")");
            loadUrl("javascript:(outHeight=" + height + ")");
            loadUrl("javascript:(im())");
        }
    }

    public void load(String url) {
        myLog.e("httttt", url);
        isSet = true;
        myUrl = url;
        loadUrl("file:///android_asset/img_center.html");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared so that the layout following each measure copies the new size and tries
        // finished() again.
        isOnLayout = false;
        // Subtracting the mode bits leaves only the size part, as MeasureSpec.getSize would; for
        // example EXACTLY plus 720 gives 720.
        getWidth = widthMeasureSpec
                - MeasureSpec.getMode(widthMeasureSpec);
        getHeight = heightMeasureSpec
                - MeasureSpec.getMode(heightMeasureSpec);
        myLog.e("httttt", "one");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout after a measure pushes the size; later layouts with no new measure
        // return here.
        if (isOnLayout)
            return;
        isOnLayout = true;
        width = getWidth;
        height = getHeight;
        myLog.e("httttt", width + ";" + height);
        finished();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All flags go back to their initial state, and destroy() leaves this WebView unusable
        // afterwards.
        isSet = false;/** 回复初始化状态*/
        isFinished = false;/** 回复初始化状态*/
        isOnLayout = false;/** 回复初始化状态*/
        stopLoading();/** 停止加载 */
        removeAllViews();/** 移除子控件*/
        destroy();/** 销毁webView */
    }

}
