/*
 * Divider line whose colour follows the skin number. firstLoad always applies it, while change
 * applies it only when it differs from the stored skin. Values other than 0 and 1 leave both
 * colour and stored skin unchanged.
 */
package source.code.watch.film.fragments.news.deepread.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 新闻详细页面的分割线自定义view
 */

public class MyViewLine extends View {

    /**
     * Starts at 0, so change(0) before any firstLoad does nothing and leaves the default
     * background.
     */
    private int skins = 0;

    public MyViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void firstLoad(int skins) {
        load(skins);
    }

    public void change(int skins) {
        if (this.skins != skins) {
            load(skins);
        }
    }

    private void load(int skins) {
        if (skins == 0) {
            white();
        } else if (skins == 1) {
            black();
        }
    }

    private void white() {
        skins = 0;
        setBackgroundColor(0xffcccccc);
    }

    private void black() {
        skins = 1;
        setBackgroundColor(0x66ffffff);
    }
}
