/*
 * Title text view with the same two-skin colour switching. firstLoad applies the skin
 * unconditionally, change skips a skin equal to the current one, and any value but 0 or 1 leaves
 * the colour as it is.
 */
package source.code.watch.film.collect.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextTitle extends TextView{

    /**
     * Records the applied skin; its starting 0 means change(0) does nothing until a skin has been
     * loaded.
     */
    private int skins = 0;

    public MyTextTitle(Context context, AttributeSet attrs) {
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
        setTextColor(0xFF000000);
    }

    private void black(){
        skins = 1;
        setTextColor(0xFFE5E5E5);
    }
}
