/*
 * Applies the search screen's light or dark colour scheme, chosen from the first Skin record
 * stored in the local database. The constructor looks up all the themed views on the Search
 * activity once. load then reads the stored skin and calls white or black. Each of those first
 * releases the drawables set by the previous theme before loading new ones. clear releases those
 * drawables when the activity is destroyed.
 */
package source.code.watch.film.search;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.search.myviewgroup.MyLinearLayout;

public class Change {
    private Search search = null;

    private RelativeLayout relativeLayout = null;
    private RelativeLayout top_layout = null;
    private EditText edit_text = null;
    private Button cancel = null;
    private View line = null;
    private View view_find = null;

    private MyLinearLayout linearLayout = null;

    private Drawable edit_text_drawable = null;
    private Drawable view_find_drawable = null;

    private ZYBDb zybDb = null;

    /**
     * The activity must be a Search whose content view is already set, because init looks up the
     * views by id straight away.
     */
    public Change(Activity activity) {
        this.search = (Search) activity;

        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        zybDb = ZYBDb.create(search, "zyb");

        relativeLayout = (RelativeLayout) this.search.findViewById(R.id.relativeLayout);
        top_layout = (RelativeLayout) this.search.findViewById(R.id.top_layout);
        edit_text = (EditText) this.search.findViewById(R.id.edit_text);
        cancel = (Button) this.search.findViewById(R.id.cancel);
        line = this.search.findViewById(R.id.line);
        view_find = this.search.findViewById(R.id.view_find);

        linearLayout = (MyLinearLayout) this.search.findViewById(R.id.linearLayout);
    }

    /**
     * 白色
     */
    private void white() {
        // Releases any drawables left from an earlier call before new ones replace them, so the
        // old ones are detached from their views.
        clearBlack();

        // Both themes load the same two resources; only the colours set below differ between them.
        edit_text_drawable = this.search.getResources().getDrawable(R.drawable.search_edit_bg);
        view_find_drawable = this.search.getResources().getDrawable(R.mipmap.search_icon_find);

        relativeLayout.setBackgroundColor(0xffE5E5E5);
        top_layout.setBackgroundColor(0xffffffff);
        edit_text.setBackgroundDrawable(edit_text_drawable);
        cancel.setTextColor(0xffB3B3B3);
        line.setBackgroundColor(0xffB3B3B3);
        view_find.setBackgroundDrawable(view_find_drawable);

        linearLayout.setBackgroundColor(0xffffffff);
    }

    /**
     * 黑色
     */
    private void black() {
        clearWhite();

        edit_text_drawable = this.search.getResources().getDrawable(R.drawable.search_edit_bg);
        view_find_drawable = this.search.getResources().getDrawable(R.mipmap.search_icon_find);

        relativeLayout.setBackgroundColor(0xff1A0806);
        top_layout.setBackgroundColor(0xff1A0806);
        edit_text.setBackgroundDrawable(edit_text_drawable);
        cancel.setTextColor(0xffB3B3B3);
        line.setBackgroundColor(0xff1A0806);
        view_find.setBackgroundDrawable(view_find_drawable);

        linearLayout.setBackgroundColor(0xff1A0806);
    }

    /**
     * 清除白色
     */
    private void clearWhite() {
        /** 清空白色*/
        clearAll();
    }

    /**
     * 清除黑色
     */
    private void clearBlack() {
        /** 清空黑色*/
        clearAll();
    }

    /**
     * Shared by both clear methods. Each drawable is detached from its view, its callback is
     * dropped and its field is nulled, so a second call finds nothing to do.
     */
    private void clearAll() {
        /** 清除背景 */
        if (edit_text_drawable != null) {
            edit_text.setBackgroundDrawable(null);
            edit_text_drawable.setCallback(null);
            edit_text_drawable = null;
        }
        if (view_find_drawable != null) {
            view_find.setBackgroundDrawable(null);
            view_find_drawable.setCallback(null);
            view_find_drawable = null;
        }

    }

    /**
     * 加载
     */
    public void load() {
        // Only the first stored record counts. A skin of 0, or no record at all, gives the white
        // theme; 1 gives black; any other value leaves the views as laid out.
        List<Skin> list = zybDb.findAll(Skin.class);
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
     * The second call does nothing, because the first already nulled both drawable fields.
     */
    public void clear() {
        clearWhite();
        clearBlack();
    }

}
