/*
 * Sets its text color from a skin value and an index; setIndex must precede firstLoad or change,
 * because index is read only when they run.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextSummary extends TextView {
    private int index=0;
    public MyTextSummary(Context context, AttributeSet attrs) {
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
        // Skin 0 chooses a color by index 0 to 2, skin 1 uses one color for any index; other skin
        // values change nothing.
        if(skins==0) white();
        else if(skins==1) black();
    }
    private void white(){
        if(index==0) setTextColor(0xffffffff);
        else if(index==1) setTextColor(0xff000000);
        else if(index==2) setTextColor(0xffffffff);
    }
    private void black(){
        setTextColor(0xffffffff);
    }
}
