/*
 * Shows one of two theme icons as the background and keeps the theme in skins so the icon can be
 * restored: it is released on detach and loaded again from skins on attach. firstLoad always
 * loads, while change loads only when the theme differs.
 */
package source.code.watch.film.fragments.pictures.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewIconKDY extends View {

    private Context context = null;
    private Drawable drawable = null;
    private int skins = 0;

    public MyViewIconKDY(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //首次进入加载
    public void firstLoad(int skins){
        load(skins);
    }

    //有变化时更新
    public void change(int skins){
        if(this.skins!=skins){
            load(skins);
        }
    }

    private void load(int skins){
        if(skins==0){
            white();
        }
        else if(skins==1){
            black();
        }
    }

    //设置主题
    private void white() {
        skins = 0;
        clear();
        drawable = context.getResources().getDrawable(R.mipmap.icon_picture_img_white);
        setBackgroundDrawable(drawable);
    }

    private void black() {
        skins = 1;
        clear();
        drawable = context.getResources().getDrawable(R.mipmap.icon_picture_img_black);
        setBackgroundDrawable(drawable);
    }

    /**
     * Removes the current icon and its callback before a new one is set, and on detach.
     */
    private void clear(){
        if(drawable!=null){
            setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The saved theme is reloaded only when the icon was released, so an attach right after
        // firstLoad keeps the loaded icon; with no earlier load, skins is 0 and theme 0's icon
        // appears.
        if(drawable==null) {
            load(skins);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

}
