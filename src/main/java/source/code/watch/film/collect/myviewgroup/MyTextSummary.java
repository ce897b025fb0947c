/*
 * Text view that switches its text colour between two skins. firstLoad always applies the given
 * skin, change applies it only when it differs from the last one applied, and values other than 0
 * or 1 are ignored.
 */
package source.code.watch.film.collect.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextSummary extends TextView{

    /**
     * Last skin applied; it starts at 0, so change(0) before firstLoad sets no colour.
     */
    private int skins = 0;

    public MyTextSummary(Context context, AttributeSet attrs) {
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
        setTextColor(0xFF424242);
    }

    private void black(){
        skins = 1;
        setTextColor(0xFFCACACA);
    }
}
