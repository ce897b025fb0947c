/*
 * Shows a location icon as this view's background, chosen by skin number and, for skin 0, by
 * position index 0 to 2. The view remembers the last skin, releases its drawable when detached,
 * and loads it again on attach if none is held. Set the index before firstLoad or change.
 */
package source.code.watch.film.fragments.pieces.search.myviewgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import source.code.watch.film.R;

public class MyViewLocation extends View {

    private Context context = null;
    private Drawable drawable = null;
    private int index = 0;
    /**
     * Last skin requested, kept so onAttachedToWindow can rebuild the background after a detach
     * cleared it. It defaults to 0.
     */
    private int skins = 0;

    public MyViewLocation(Context context, AttributeSet attrs) {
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
        // The old drawable is released first. With an index outside 0 to 2, no new image is set
        // and the background stays empty.
        clear();
        if (index == 0) {
            drawable = context.getResources().getDrawable(R.mipmap.pieces_location_white_1);
            setBackgroundDrawable(drawable);
        } else if (index == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.pieces_location_white_2);
            setBackgroundDrawable(drawable);
        } else if (index == 2) {
            drawable = context.getResources().getDrawable(R.mipmap.pieces_location_white_3);
            setBackgroundDrawable(drawable);
        }
    }

    private void black() {
        clear();
        drawable = context.getResources().getDrawable(R.mipmap.pieces_location_black);
        setBackgroundDrawable(drawable);
    }


    /**
     * Removes the background and clears the drawable's callback so the released image no longer
     * refers to this view.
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
        // A null drawable means the background was cleared on detach or never loaded, so it is
        // rebuilt from the remembered skin; when no skin was set yet, this gives skin 0.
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
