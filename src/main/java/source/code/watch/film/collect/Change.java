/*
 * Applies the stored skin to the Collect screen's top bar, back icon, title, divider, list area
 * and empty-state icon and text. load reads Skin records from the zyb database and picks white or
 * black. An empty table means white, and codes other than 0 and 1 change nothing. Each mode first
 * releases the drawables held from the other mode before loading its own, and clear releases
 * everything. The constructor must run after the Collect layout is set, because init looks up its
 * views.
 */
package source.code.watch.film.collect;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.collect.myviewgroup.MyLinearLayout;
import source.code.watch.film.data.Skin;

public class Change {

    private Collect collect = null;

    private RelativeLayout top_layout = null;
    private View view_icon_back = null;
    private TextView title = null;
    private View line = null;
    private MyLinearLayout linearLayout = null;
    private RelativeLayout relativeLayout2 = null;
    private View view_collect_null = null;
    private TextView textView_collect_null = null;

    private Drawable top_layout_drawable = null;
    private Drawable view_icon_back_drawable = null;
    private Drawable view_collect_null_drawable = null;

    private ZYBDb zybDb = null;

    public Change(Activity activity) {
        // The activity must be a Collect, or this cast throws ClassCastException.
        collect = (Collect)activity;

        init();
    }

    private void init() {
        zybDb = ZYBDb.create(collect,"zyb");

        top_layout = (RelativeLayout)collect.findViewById(R.id.top_layout);
        view_icon_back = collect.findViewById(R.id.view_icon_back);
        title = (TextView)collect.findViewById(R.id.title);
        line = collect.findViewById(R.id.line);
        linearLayout = (MyLinearLayout)collect.findViewById(R.id.linearLayout);
        relativeLayout2 = (RelativeLayout)collect.findViewById(R.id.relativeLayout2);
        view_collect_null = collect.findViewById(R.id.view_collect_null);
        textView_collect_null = (TextView)collect.findViewById(R.id.textView_collect_null);
    }

    //白色模式
    private void white() {
        // Releases the black top-bar background and both icons before new icons are loaded, so the
        // old drawables are unlinked from their views.
        clearBlack();

        view_icon_back_drawable = collect.getResources().getDrawable(R.mipmap.icon_back_white);
        view_collect_null_drawable = collect.getResources().getDrawable(R.mipmap.icon_collect_white);

        // Plain colours need no release, so only drawables are tracked in fields.
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        title.setTextColor(0xff1a1a1a);
        line.setBackgroundColor(0xff989898);
        linearLayout.setBackgroundColor(0xffffffff);
        relativeLayout2.setBackgroundColor(0xffffffff);
        view_collect_null.setBackgroundDrawable(view_collect_null_drawable);
        textView_collect_null.setTextColor(0xff787878);
    }

    //黑色模式
    private void black() {
        //清除多余
        clearWhite();

        // Only black mode uses a drawable for the top bar; white mode uses a plain colour, so
        // top_layout_drawable stays null in white mode.
        top_layout_drawable = collect.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable = collect.getResources().getDrawable(R.mipmap.icon_back_black);
        view_collect_null_drawable = collect.getResources().getDrawable(R.mipmap.icon_collect_black);

        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        title.setTextColor(0xffe5e5e5);
        line.setBackgroundColor(0xff000000);
        linearLayout.setBackgroundColor(0xff1a0806);
        relativeLayout2.setBackgroundColor(0xff1a0806);
        view_collect_null.setBackgroundDrawable(view_collect_null_drawable);
        textView_collect_null.setTextColor(0xff8c8282);
    }

    //清除多余 白色
    private void clearWhite() {
        clearAll();
    }

    //清除多余 黑色
    private void clearBlack() {
        // Clearing the callback stops the drawable from holding a reference back to its view.
        if(top_layout_drawable != null) {
            top_layout.setBackgroundDrawable(null);
            top_layout_drawable.setCallback(null);
            top_layout_drawable = null;
        }

        clearAll();
    }

    //清除多余 全部
    private void clearAll() {
        if(view_icon_back_drawable != null) {
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable = null;
        }
        if(view_collect_null_drawable != null) {
            view_collect_null.setBackgroundDrawable(null);
            view_collect_null_drawable.setCallback(null);
            view_collect_null_drawable = null;
        }
    }

    //加载换肤
    public void load() {
        // Only the first record decides the skin.
        List<Skin> list = zybDb.findAll(Skin.class);
        if(list.size() != 0) {
            if(list.get(0).getSkin() == 0) {
                white();
            } else if(list.get(0).getSkin() == 1) {
                black();
            }
        } else {
            white();
        }
    }

    //清除多余对象
    public void clear() {
        // clearBlack already covers what clearWhite releases, so after this every held drawable is
        // released and set to null.
        clearWhite();
        clearBlack();
    }
}
