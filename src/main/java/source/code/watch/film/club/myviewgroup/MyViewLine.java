/*
 * A divider line coloured by skin code: 0 gives light grey, 1 gives dark brown, and any other code
 * changes nothing. skins records the last code applied.
 */
package source.code.watch.film.club.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyViewLine extends View {

    private int skins = 0;

    public MyViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void firstLoad(int c) {
        load(c);
    }

    public void change(int c) {
        // skins starts at 0, so calling change(0) before any load leaves the default background.
        if(skins != c) {
            load(c);
        }
    }

    private void load(int c) {
        if(c == 0) {
            white();
        } else if(c == 1) {
            black();
        }
    }

    private void white() {
        skins = 0;
        this.setBackgroundColor(0xffcccccc);
    }

    private void black() {
        skins = 1;
        this.setBackgroundColor(0xff423836);
    }
}
