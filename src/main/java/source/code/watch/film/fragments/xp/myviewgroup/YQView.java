/*
 * Shows one of three background images, chosen by a skin number and an index. setSkins records
 * both values and loads the image at once. The drawable is released on detach and reloaded from
 * the recorded values on the next attach.
 */
package source.code.watch.film.fragments.xp.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

/**
 * YQView 是改变皮肤使用的view
 */

public class YQView extends View {

    private Context context = null;
    private Drawable drawable = null;
    private int skins = 0;
    private int index = 0;

    public YQView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //设置皮肤
    public void setSkins(int skins,int index) {
        this.skins = skins;
        this.index = index;
        load();
    }

    //加载
    private void load() {
        // Only index 0 or 1 changes anything, and other indexes keep the current image. Within
        // those two indexes, a skins value other than 0 or 1 clears the background and sets
        // nothing.
        if (index == 0) {
            clear();
            if (skins == 0) {
                drawable = context.getResources().getDrawable(R.mipmap.lists_xp_yq_white);
                setBackgroundDrawable(drawable);
            } else if (skins == 1) {
                drawable = context.getResources().getDrawable(R.mipmap.lists_xp_yq_grey);
                setBackgroundDrawable(drawable);
            }
        } else if (index == 1) {
            clear();
            if (skins == 0) {
                drawable = context.getResources().getDrawable(R.mipmap.lists_xp_yq_black);
                setBackgroundDrawable(drawable);
            } else if (skins == 1) {
                drawable = context.getResources().getDrawable(R.mipmap.lists_xp_yq_white);
                setBackgroundDrawable(drawable);
            }
        }
    }

    //释放背景图
    private void clear() {
        if (drawable != null) {
            setBackgroundDrawable(null);
            drawable.setCallback(null);
            drawable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image is reloaded only when none is held. Without any setSkins call, the defaults
        // (skins 0, index 0) show the white image.
        if (drawable == null) {
            load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }
}
