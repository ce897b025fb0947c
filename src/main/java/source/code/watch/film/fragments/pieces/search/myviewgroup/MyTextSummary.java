/*
 * Colors this summary TextView from a skin number and a position index: skin 0 chooses by index
 * among three colors, and skin 1 uses a single color. setIndex has to run before firstLoad or
 * change.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextSummary extends TextView {

    private int index = 0;

    public MyTextSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void firstLoad(int skins) {
        load(skins);
    }

    public void change(int skins) {
        load(skins);
    }

    /**
     * A skin value other than 0 or 1, or in skin 0 an index outside 0 to 2, keeps whatever text
     * color was already set.
     */
    private void load(int skins) {
        if (skins == 0) {
            white();
        } else if (skins == 1) {
            black();
        }
    }

    private void white() {
        if (index == 0) {
            setTextColor(0xffffffff);
        } else if (index == 1) {
            setTextColor(0xff000000);
        } else if (index == 2) {
            setTextColor(0xffffffff);
        }
    }

    private void black() {
        setTextColor(0xffffffff);
    }
}
