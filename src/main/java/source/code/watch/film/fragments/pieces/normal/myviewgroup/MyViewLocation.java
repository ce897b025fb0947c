/*
 * Shows a location image as its background, chosen by skin and index: white() picks one of three
 * images by index 0 to 2, and black() uses one image for every index. load() stores the skin so
 * the background, dropped on detach, can be rebuilt on the next attach.
 */
package source.code.watch.film.fragments.pieces.normal.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewLocation extends View {
    private Context context=null;
    private Drawable drawable=null;
    private int index=0;
    private int skins=0;
    public MyViewLocation(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
    }
    /**
     * index is read only inside load, so set it before firstLoad or change.
     */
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
        this.skins=skins;
        if(skins==0) white();
        else if(skins==1) black();
    }
    private void white(){
        clear();
        // clear() has already removed the old background, so an index outside 0 to 2 leaves none.
        if(index==0){
            drawable=context.getResources().getDrawable(R.mipmap.pieces_location_white_1);
            setBackgroundDrawable(drawable);
        } else if(index==1){
            drawable=context.getResources().getDrawable(R.mipmap.pieces_location_white_2);
            setBackgroundDrawable(drawable);
        }else if(index==2){
            drawable=context.getResources().getDrawable(R.mipmap.pieces_location_white_3);
            setBackgroundDrawable(drawable);
        }
    }
    private void black(){
        clear();
        drawable=context.getResources().getDrawable(R.mipmap.pieces_location_black);
        setBackgroundDrawable(drawable);
    }
    private void clear(){
        if(drawable!=null){
            this.setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable=null;
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the background after a detach; if no load ran yet, skins is still 0 and white()
        // is used.
        if(drawable==null) load(skins);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }
}
