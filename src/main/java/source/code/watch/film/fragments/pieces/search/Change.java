/*
 * Applies the search screen's light or dark skin to its loading text, loading view, top bar, back
 * icon and list container. load reads the stored Skin rows from the "zyb" database and picks the
 * white or black look; setView must run first because it looks up the views that load recolours.
 * Each skin first releases the drawables held for the other one, and clear releases all of them.
 */
package source.code.watch.film.fragments.pieces.search;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyLoadingView;

public class Change {
    private PiecesSearch piecesSearch = null;
    private TextView loading = null;
    private MyLoadingView load_view = null;
    private View view = null;
    private RelativeLayout top_layout = null;
    private View view_icon_back = null;
    private MyLinearLayout linearLayout = null;
    private ZYBDb zybDb = null;
    private Drawable top_layout_drawable = null;
    private Drawable view_icon_back_drawable = null;

    /**
     * The activity must be a PiecesSearch; it supplies the resources and the database context.
     */
    public Change(Activity activity){
        piecesSearch = (PiecesSearch)activity;
        zybDb = ZYBDb.create(piecesSearch,"zyb");
    }

    public void setView(View view){
        this.view = view;
        init();
    }

    private void init(){
        loading = (TextView)view.findViewById(R.id.loading);
        load_view = (MyLoadingView)view.findViewById(R.id.load_view);
        top_layout = (RelativeLayout)view.findViewById(R.id.top_layout);
        view_icon_back = view.findViewById(R.id.view_icon_back);
        linearLayout = (MyLinearLayout)view.findViewById(R.id.linearLayout);
    }

    /**
     * 换肤
     */
    private void white(){

        clearBlack();

        loading.setTextColor(0xff1a1a1a);
        load_view.white();
        // Only the back icon uses a drawable in this skin; the top bar gets a plain colour, so no
        // top bar drawable is kept.
        view_icon_back_drawable = piecesSearch.getResources().getDrawable(R.mipmap.icon_back_white);
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        linearLayout.setBackgroundColor(0xffffffff);
    }
    private void black(){

        clearWhite();

        loading.setTextColor(0xffe5e5e5);
        load_view.black();
        top_layout_drawable = piecesSearch.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable = piecesSearch.getResources().getDrawable(R.mipmap.icon_back_black);
        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        linearLayout.setBackgroundColor(0xff1a0806);
    }

    private void clearWhite(){

        clearAll();

    }
    /**
     * Each release detaches the view's background and the drawable's callback before dropping the
     * reference, so the drawable no longer points back at the view.
     */
    private void clearBlack(){
        if(top_layout_drawable!=null) {
            top_layout.setBackgroundDrawable(null);
            top_layout_drawable.setCallback(null);
            top_layout_drawable = null;
        }

        clearAll();
    }

    private void clearAll(){

        if(view_icon_back_drawable!=null) {
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable = null;
        }
    }

    /**
     * Only the first Skin row counts: 0 selects white, 1 black, any other value changes nothing,
     * and an empty table falls back to white.
     */
    public void load(){
        List<Skin> skins = zybDb.findAll(Skin.class);
        if(skins.size() != 0){
            if(skins.get(0).getSkin() == 0){
                white();
            }else if(skins.get(0).getSkin() == 1){
                black();
            }
        }else {
            white();
        }
    }

    /**
     * Releases both skins' drawables, including the top bar drawable that only the black skin
     * sets.
     */
    public void clear(){
        clearWhite();
        clearBlack();
    }
}
