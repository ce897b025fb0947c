/*
 * Paints a divider line in one of two colors and remembers which one is applied in skins.
 */
package source.code.watch.film.fragments.news.search.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyViewLine extends View {

    private int skins = 0;  //0白天，1夜晚

    public MyViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always applies the color, even when it matches the default 0.
     */
    public void firstLoad(int is) {
        load(is);
    }

    /**
     * Skips repainting when the requested value is already applied.
     */
    public void change(int is) {
        if (skins != is) {
            load(is);
        }
    }

    private void load(int is) {

        // Values other than 0 or 1 change neither the color nor skins.
        if (is == 0) {
            white();
        } else if (is == 1) {
            black();
        }

    }

    private void white() {
        skins = 0;
        setBackgroundColor(0xFFCCCCCC);
    }

    private void black() {
        skins = 1;
        // Translucent white, unlike the opaque grey used by white.
        setBackgroundColor(0x66FFFFFF);
    }

}
