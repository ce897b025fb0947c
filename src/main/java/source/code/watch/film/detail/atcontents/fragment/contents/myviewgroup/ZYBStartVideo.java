/*
 * Wraps a URL in an ACTION_VIEW intent typed as video/mp4, built once in the constructor and
 * handed out unchanged by getIntent so another app can play it.
 */
package source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup;

import android.content.Intent;
import android.net.Uri;

/**
 * 作用:启动视频意图
 */
public class ZYBStartVideo {

    private Intent intent=null;

    public ZYBStartVideo(String url){

        intent=new Intent(Intent.ACTION_VIEW);
        Uri uri=Uri.parse(url);
        intent.setDataAndType(uri,"video/mp4");

    }

    /**
     * 获取意图
     * @return
     */
    public Intent getIntent(){
        return intent;
    }

}
