/*
 * Applies a white or black skin to the deep-read screen's loading text, loading view, top bar,
 * back icon and list container, and later releases the drawables it set. load() reads the first
 * Skin record from the local database and picks white() or black(). Each skin first detaches the
 * drawables left by the other skin, then loads and assigns its own. The two drawable fields are
 * the state the clear methods use to detach backgrounds and callbacks, and clear() undoes both
 * skins.
 */
package source.code.watch.film.fragments.news.deepread;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyLoadingView;

public class Change {

    private NewsDeepRead newsDeepRead = null;

    private TextView loading = null;
    private MyLoadingView load_view = null;
    private RelativeLayout top_layout = null;
    private View view_icon_back = null;
    private MyLinearLayout linearLayout = null;

    private ZYBDb zybDb = null;

    private Drawable top_layout_drawable = null;
    private Drawable view_icon_back_drawable = null;

    /**
     * The activity is cast to NewsDeepRead, so any other activity throws here; its content view
     * must already be set, because init() looks the views up at once.
     */
    public Change(Activity activity) {
        newsDeepRead = (NewsDeepRead) activity;

        zybDb = ZYBDb.create(newsDeepRead, "zyb");

        init();
    }

    private void init() {
        loading = (TextView) newsDeepRead.findViewById(R.id.loading);
        load_view = (MyLoadingView) newsDeepRead.findViewById(R.id.load_view);
        top_layout = (RelativeLayout) newsDeepRead.findViewById(R.id.top_layout);
        view_icon_back = newsDeepRead.findViewById(R.id.view_icon_back);
        linearLayout = (MyLinearLayout) newsDeepRead.findViewById(R.id.linearLayout);
    }

    // white skin
    private void white() {
        // clearBlack detaches both the black top-bar drawable and the back-icon drawable, so
        // switching from black leaves neither attached.
        clearBlack();
        loading.setTextColor(0xff1a1a1a);
        load_view.white();

        view_icon_back_drawable = newsDeepRead.getResources().getDrawable(R.mipmap.icon_back_white);

        // The white top bar is a plain color, so top_layout_drawable stays null and clearBlack
        // skips it.
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        linearLayout.setBackgroundColor(0xffffffff);
    }

    // black skin
    private void black() {
        // Only the back-icon drawable needs clearing here, because white() never stores a top-bar
        // drawable.
        clearWhite();
        loading.setTextColor(0xffe5e5e5);
        load_view.black();

        top_layout_drawable = newsDeepRead.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable = newsDeepRead.getResources().getDrawable(R.mipmap.icon_back_black);

        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        linearLayout.setBackgroundColor(0xff1a0806);
    }

    private void clearWhite() {
        clearAll();
    }

    private void clearBlack() {
        if (top_layout_drawable != null) {
            top_layout.setBackgroundDrawable(null);
            // Clearing the callback stops the drawable from keeping a reference to the view it was
            // drawn in.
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

        // Only the first record counts: an empty table falls back to white, and a skin value other
        // than 0 or 1 leaves the views as they are.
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

    /**
     * Each clear step checks its field for null first, so calling clear() with nothing set, or
     * twice, does nothing further.
     */
    public void clear() {
        clearWhite();
        clearBlack();
    }
}
