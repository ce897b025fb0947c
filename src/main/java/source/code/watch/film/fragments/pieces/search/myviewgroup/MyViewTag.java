/*
 * Shows a tag icon as this view's background, chosen by skin number and, for skin 0, by position
 * index 0 to 2. The last skin is remembered so that a background released on detach comes back on
 * the next attach. Call setIndex before firstLoad or change.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewTag extends View {

    private Context context = null;
    private Drawable drawable = null;
    private int index = 0;
    /**
     * Last skin requested, used by onAttachedToWindow to reload the icon after a detach. It starts
     * at 0.
     */
    private int skins = 0;

    public MyViewTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void firstLoad(int skins) {
        load(skins);
    }

    public void change(int skins) {
        load(skins);
    }

    private void load(int skins) {
        this.skins = skins;
        if (skins == 0) {
            white();
        } else if (skins == 1) {
            black();
        }
    }


    private void white() {
        // Releasing first means a skin swap never leaves two drawables on the view. An index
        // outside 0 to 2 leaves no background at all.
        clear();
        if (index == 0) {
            drawable = context.getResources().getDrawable(R.mipmap.pieces_tag_white_1);
            setBackgroundDrawable(drawable);
        } else if (index == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.pieces_tag_white_2);
            setBackgroundDrawable(drawable);
        } else if (index == 2) {
            drawable = context.getResources().getDrawable(R.mipmap.pieces_tag_white_3);
            setBackgroundDrawable(drawable);
        }
    }

    private void black() {
        clear();
        drawable = context.getResources().getDrawable(R.mipmap.pieces_tag_black);
        setBackgroundDrawable(drawable);
    }


    /**
     * Drops the background and the drawable's callback, so the released image holds no reference
     * back to this view.
     */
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
        // This reloads only when no drawable is held, which covers a background that was never
        // loaded or one that was cleared on an earlier detach.
        if (drawable == null) {
            load(skins);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }
}
