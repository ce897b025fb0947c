/*
 * Wraps a URL in a VIEW intent with the browsable category and no explicit component, so the
 * system picks an app that handles the link; getIntent returns that one intent.
 */
package source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup;

import android.content.Intent;
import android.net.Uri;

//生成打开网络链接的Intent
public class ZYBStartHttp{
    private Intent intent=null;//打开的意图

    public ZYBStartHttp(String url){
        this.intent=new Intent();
        this.intent.setAction("android.intent.action.VIEW");
        this.intent.addCategory(Intent.CATEGORY_BROWSABLE);
        this.intent.setComponent(null);
        Uri uri=Uri.parse(url);
        this.intent.setData(uri);
    }

    public Intent getIntent(){
        return intent;
    }
}
