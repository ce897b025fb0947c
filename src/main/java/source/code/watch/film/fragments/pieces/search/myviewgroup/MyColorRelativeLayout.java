/*
 * Sets this layout's background color from a skin number and a position index: skin 0 chooses one
 * of three colors by index, while skin 1 uses one color whatever the index. Call setIndex before
 * firstLoad or change, because both read index when they run.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyColorRelativeLayout extends RelativeLayout {

    private int index = 0;

    public MyColorRelativeLayout(Context context, AttributeSet attrs) {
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
     * Skin values other than 0 and 1 do nothing, and in skin 0 an index outside 0 to 2 also keeps
     * the previous background.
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
            setBackgroundColor(0xffc7000b);
        } else if (index == 1) {
            setBackgroundColor(0x00ffffff);
        } else if (index == 2) {
            setBackgroundColor(0xff000000);
        }
    }

    private void black() {
        setBackgroundColor(0x00ffffff);
    }
}
