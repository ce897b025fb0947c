/*
 * Applies the saved skin choice to the loading label and loading animation of the news page.
 * setView must run first, once the page layout is inflated, to look up both views. load then reads
 * the Skin rows from the local database and picks white() or black().
 */
package source.code.watch.film.fragments.news.normal;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.news.normal.myviewgroup.MyLoadingView;

/*
* 改变皮肤
* */

public class Change {
    private News news = null;
    private TextView loading = null;
    private MyLoadingView load_view = null;
    private View view = null;
    private ZYBDb zybDb = null;

    public Change(Fragment fragment) {
        news = (News) fragment;
        zybDb = ZYBDb.create(news.getActivity(), "zyb");
    }

    public void setView(View view) {
        this.view = view;
        init();
    }

    private void init() {
        loading = (TextView) view.findViewById(R.id.loading);
        load_view = (MyLoadingView) view.findViewById(R.id.load_view);
    }

    private void white() {
        loading.setTextColor(-15066598);
        load_view.white();
    }

    private void black() {
        loading.setTextColor(-1710619);
        load_view.black();
    }


    public void load() {
        List<Skin> list = zybDb.findAll(Skin.class);
        // Only the first Skin row counts. Skin 0 selects white and skin 1 black; any other value
        // leaves the views as they are. With no row stored, the white look is the default.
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
}
