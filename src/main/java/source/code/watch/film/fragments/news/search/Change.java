/*
 * Applies the stored skin to the search screen's header, back icon, loading text and list
 * container. load reads the Skin table from the "zyb" database and picks the white or black theme.
 * Each theme first detaches drawables left by the other, and clear detaches whatever is still held
 * so the views drop their references when the screen is destroyed.
 */
package source.code.watch.film.fragments.news.search;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.news.search.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.news.search.myviewgroup.MyLoadingView;

public class Change {

    public Change(Activity activity) {
        newsSearch = (NewsSearch) activity;
        zybDb = ZYBDb.create(newsSearch, "zyb");
        init();
    }

    private NewsSearch newsSearch = null;
    private TextView loading = null;
    private MyLoadingView load_view = null;
    private RelativeLayout top_layout = null;
    private View view_icon_back = null;
    private MyLinearLayout linearLayout = null;
    private ZYBDb zybDb = null;

    /**
     * These drawables are kept in fields only so the clear methods can detach them later; a null
     * field means that view holds no drawable set by this class.
     */
    private Drawable top_layout_drawable = null, view_icon_back_drawable = null;

    private void init() {
        loading = (TextView) newsSearch.findViewById(R.id.loading);
        load_view = (MyLoadingView) newsSearch.findViewById(R.id.load_view);
        top_layout = (RelativeLayout) newsSearch.findViewById(R.id.top_layout);
        view_icon_back = (View) newsSearch.findViewById(R.id.view_icon_back);
        linearLayout = (MyLinearLayout) newsSearch.findViewById(R.id.linearLayout);
    }

    private void white() {
        // The black theme may have put a drawable on the header, so both drawables are removed
        // before the white theme sets a plain color.
        clearBlack();
        loading.setTextColor(0xff1a1a1a);
        load_view.white();
        view_icon_back_drawable = newsSearch.getResources().getDrawable(R.mipmap.icon_back_white);
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);

        linearLayout.setBackgroundColor(Color.WHITE);
    }

    private void black() {
        // The white theme sets the header as a color, so only the back icon drawable needs
        // removing here.
        clearWhite();
        loading.setTextColor(0xffe5e5e5);
        load_view.black();
        top_layout_drawable = newsSearch.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable = newsSearch.getResources().getDrawable(R.mipmap.icon_back_black);
        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);

        linearLayout.setBackgroundColor(0xff1a0806);
    }

    private void clearWhite() {
        clearAll();
    }

    private void clearBlack() {
        if (top_layout_drawable != null) {
            // Detaching the background and clearing the callback breaks the links between view and
            // drawable before the field is dropped.
            top_layout.setBackgroundDrawable(null);
            top_layout_drawable.setCallback(null);
            top_layout_drawable = null;
        }
        clearAll();
    }

    private void clearAll() {
        if (view_icon_back_drawable != null) {
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable = null;
        }
    }

    public void load() {
        List<Skin> list = zybDb.findAll(Skin.class);
        // Only the first Skin row counts: 0 or an empty table gives white, 1 gives black, and any
        // other value leaves the views unchanged.
        if (list.size() != 0) {
            if (list.get(0).getSkin() == 0) {
                white();
            } else if (list.get(0).getSkin() == 1) {
                black();
            }
        } else {
            white();
        }
    }

    public void clear() {
        clearWhite();
        clearBlack();
    }
}
