/*
 * Divider that colours itself by skin: 0 gives light grey and 1 gives translucent white. firstLoad
 * always applies the colour, while change skips it when the skin is unchanged.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MyViewLine extends View {

    /**
     * Updated only by white() and black(), so it holds the last skin actually applied; other
     * values change nothing.
     */
    private int skins=0;

    public MyViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void firstLoad(int skins){
        load(skins);
    }

    public void change(int skins){
        if (this.skins!=skins){
            load(skins);
        }
    }

    private void load(int skins){
        if (skins==0){
            white();
        }else if (skins==1){
            black();
        }
    }

    private void white(){
        skins=0;
        this.setBackgroundColor(Color.LTGRAY);
    }

    private void black(){
        skins=1;
        this.setBackgroundColor(0x66ffffff);
    }
}
