/*
 * Sets its background color from a skin value and an index; call setIndex before firstLoad or
 * change, since index is read only when they run.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyColorRelativeLayout extends RelativeLayout {
    private int index=0;
    public MyColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public void setIndex(int index){
        this.index=index;
    }
    public void firstLoad(int skins){
        load(skins);
    }
    public void change(int skins){
        load(skins);
    }
    private void load(int skins){
        // Skin 0 picks a color by index 0 to 2 and skin 1 ignores index; any other skin value
        // changes nothing.
        if(skins==0) white();
        else if(skins==1) black();
    }
    private void white(){
        if(index==0) setBackgroundColor(0xffc7000b);
        else if(index==1) setBackgroundColor(0x00ffffff);
        else if(index==2) setBackgroundColor(0xff000000);
    }
    private void black(){
        setBackgroundColor(0x00ffffff);
    }
}
