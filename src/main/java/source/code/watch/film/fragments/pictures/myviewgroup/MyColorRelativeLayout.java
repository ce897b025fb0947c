/*
 * Paints this layout's background for one of two themes, 0 or 1, and remembers which one was
 * applied; firstLoad always applies the requested theme, while change repaints only when it
 * differs from the stored one.
 */
package source.code.watch.film.fragments.pictures.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyColorRelativeLayout extends RelativeLayout {

    private int skins = 0;                                           //主题 0：white 1：black

    public MyColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //首次进入加载
    public void firstLoad(int skins){
        load(skins);
    }

    //有变化时更新
    public void change(int skins){
        // Any value other than 0 or 1 leaves the background and the stored theme as they are.
        if(this.skins!=skins){
            load(skins);
        }
    }

    private void load(int skins){
        if(skins==0){
            white();
        }
        else if(skins==1){
            black();
        }
    }


    //设置主题
    private void white() {
        skins = 0;
        setBackgroundColor(-3355444);

    }

    private void black() {
        skins = 1;
        setBackgroundColor(-13492467);
    }



}
