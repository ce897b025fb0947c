/*
 * Puts a statics MyWebView into the WebViews activity's relative layout and handles the custom URL
 * schemes its pages request. load picks a white or black asset page from the first stored Skin
 * row. changeSkin swaps the page's stylesheet in place and uses myUrl, which only load sets, so
 * load must run before changeSkin. destroy releases the WebView, after which it cannot be used.
 */
package source.code.watch.film.webview.statics;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;

public class WebViewSet {

    private WebViews webViews = null;//上下文
    private RelativeLayout relativeLayout = null;//webView布局
    private LayoutParams layoutParams = null;//布局参数
    private MyWebView myWebView = null;//自定义Webview
    private String myUrl = null;
    private ZYBDb zybDb = null;//数据库操作对象

    /**
     * 带参数的构造器
     *
     * @param activity
     */
    public WebViewSet(Activity activity) {
        // The activity passed in must be a WebViews, or this cast throws ClassCastException.
        webViews = (WebViews) activity;//获取传递过来的上下文
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        zybDb = ZYBDb.create(webViews, "zyb");//创建数据库操作对象

        relativeLayout = (RelativeLayout) webViews.findViewById(R.id.relativeLayout);//获取webView布局
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//创建布局参数对象
        myWebView = new MyWebView(webViews.getApplicationContext());
        myWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("skin", url);

                if (url.startsWith("exit")) {
                    String exitType = url.replace("exit://", "");//获取退出类型

                    if (exitType.equals("normal")) {
                        webViews.finish();//杀掉这个activity
                    } else if (exitType.equals("special")) {
                        webViews.finish();//杀掉这个activity
                    }
                } else if (url.startsWith("function")) {

                    String function = url.replace("function://", "");//获取功能类型

                    if (function.equals("skin")) {
                        List<Skin> skins = zybDb.findAll(Skin.class);//查询主题信息
                        Skin skin = new Skin();//创建主题对象
                        // Only the first Skin row is read. A stored 0 becomes 1, any other value
                        // becomes 0, and that value is written over the row with the first row's
                        // id. An empty table gets a new row with 1.
                        if (skins.size() != 0) {//如果skins中存在数据
                            if (skins.get(0).getSkin() == 0) {//如果获取的主题信息是0
                                skin.setSkin(1);//更新主题信息
                            } else //如果获取的主题信息不是0
                            {
                                skin.setSkin(0);//更新主题信息
                            }
                            zybDb.update(skin, "id=" + skins.get(0).getId());//更新数据库信息
                        } else //如果skins中不存在数据
                        {
                            skin.setSkin(1);//更新主题信息
                            zybDb.save(skin);//保存信息
                        }

                        //发送通知
                        Intent msgIntent = new Intent("MenuSet");
                        msgIntent.putExtra("skin", "change");
                        webViews.sendBroadcast(msgIntent);
                    }
                } else if (url.startsWith("intent")) {
                    String type = url.replace("intent://", "");//获取页面类型

                    Intent intent = new Intent(webViews, WebViews.class);
                    intent.putExtra("type", type);
                    webViews.startActivityForResult(intent, 0);
                }
                // Returning true for every URL stops the WebView from navigating by itself, so any
                // URL without one of the three prefixes is simply dropped.
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView is hidden but stays in the layout.
                myWebView.setVisibility(View.INVISIBLE);//不可见
            }
        });
        relativeLayout.addView(myWebView, layoutParams);//向布局中添加组件
    }

    /**
     * 加载url
     */
    public void load(String url) {

        // The page name is kept so changeSkin can build the stylesheet id and file name.
        myUrl = url;
        List<Skin> skins = zybDb.findAll(Skin.class);//查询主题信息
        if (skins.size() != 0) {//如果skins中存在数据
            if (skins.get(0).getSkin() == 0)//如果获取的主题信息是0
            {
                myWebView.loadUrl("file:///android_asset/" + url + "/" + url + "white.html");//设置加载地址
            } else if (skins.get(0).getSkin() == 1)//如果获取的主题信息是1
            {
                myWebView.loadUrl("file:///android_asset/" + url + "/" + url + "black.html");//设置加载地址
            }
        } else {//skins中不存在数据
            myWebView.loadUrl("file:///android_asset/" + url + "/" + url + "white.html");//设置加载地址
        }
    }

    /**
     * 切换主题
     */
    public void changeSkin() {

        List<Skin> skins = zybDb.findAll(Skin.class);//查询主题信息
        if (skins.size() != 0) //如果skins中存在
        {
            if (skins.get(0).getSkin() == 0)//如果获取的主题信息是0
            {
                // Running JavaScript in the loaded page sets the href of the element with id
                // myUrl+"css" to myUrl+"white.css". For "home", element "homecss" gets
                // "homewhite.css", resolved against the page's own folder.
                myWebView.loadUrl("javascript:document.getElementById('" + myUrl + "css').href = '" + myUrl + "white.css'");
            } else if (skins.get(0).getSkin() == 1)//如果获取的主题信息是1
            {
                myWebView.loadUrl("javascript:document.getElementById('" + myUrl + "css').href = '" + myUrl + "black.css'");
            }
        } else //如果skins中不存在
        {
            myWebView.loadUrl("javascript:document.getElementById('" + myUrl + "css').href = '" + myUrl + "white.css'");
        }
    }

    public void destroy() {
        // Child views are removed before destroy, so the WebView is released with no children
        // still attached.
        myWebView.removeAllViews();
        myWebView.destroy();
    }
}
