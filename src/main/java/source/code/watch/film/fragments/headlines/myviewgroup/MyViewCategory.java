/*
 * Category icon view. setCategory stores a code, and change() or attaching loads the matching
 * mipmap as the background. Codes 1 and 5 both show icon_news; any other code leaves no
 * background. Detaching releases the drawable.
 */
package source.code.watch.film.fragments.headlines.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewCategory extends View {

    private Context context=null;

    private Drawable drawable=null;

    private int category=0;

    public MyViewCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public void setCategory(int category){
        this.category=category;
    }

    public void change(){
        load();
    }

    private void load(){
        clear();
        // clear() has already run, so an unmatched code leaves the view blank.
        if (category==1){
            drawable=context.getResources().getDrawable(R.mipmap.icon_news);
            setBackgroundDrawable(drawable);
        }else if (category==2){
            drawable=context.getResources().getDrawable(R.mipmap.icon_pieces);
            setBackgroundDrawable(drawable);
        }else if (category==3){
            drawable=context.getResources().getDrawable(R.mipmap.icon_xp);
            setBackgroundDrawable(drawable);
        }else if (category==5){
            drawable=context.getResources().getDrawable(R.mipmap.icon_news);
            setBackgroundDrawable(drawable);
        }else if (category==6){
            drawable=context.getResources().getDrawable(R.mipmap.icon_pictures);
            setBackgroundDrawable(drawable);
        }
    }

    private void clear(){
        if (drawable!=null){
            setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable=null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads only when nothing is loaded, so a change() made before attaching is not redone;
        // after a detach the drawable is null and is reloaded.
        if (drawable==null){
            load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }
}
