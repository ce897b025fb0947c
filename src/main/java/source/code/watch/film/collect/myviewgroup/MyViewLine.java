/*
 * Divider-style view whose background colour follows a skin value. firstLoad applies it directly,
 * change applies it only when the skin differs, and values outside 0 and 1 are ignored.
 */
package source.code.watch.film.collect.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyViewLine extends View{

    /**
     * Skin last set; because it starts at 0, change(0) on a fresh view paints nothing.
     */
    private int skins = 0;

    public MyViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void firstLoad(int skins){
        load(skins);
    }

    public void change(int skins){
        if(this.skins != skins){
            load(skins);
        }
    }

    private void load(int skins){
        if(skins == 0){
            white();
        }else if(skins == 1){
            black();
        }
    }

    private void white(){
        skins = 0;
        setBackgroundColor(0xFFCCCCCC);
    }

    private void black(){
        skins = 1;
        setBackgroundColor(0xFF3B3B3B);
    }
}
