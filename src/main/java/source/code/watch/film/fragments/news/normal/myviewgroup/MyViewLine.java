/*
 * Divider view with two skins: 0 sets one background color and 1 sets another, and any other value
 * leaves the view unchanged.
 */
package source.code.watch.film.fragments.news.normal.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyViewLine extends View {

    /**
     * Last skin applied. It starts at 0 before any color is set, so change(0) on a new view does
     * nothing and firstLoad is needed.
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
        this.setBackgroundColor(0xffcccccc);
    }

    private void black() {
        skins = 1;
        this.setBackgroundColor(0x66ffffff);
    }

}
