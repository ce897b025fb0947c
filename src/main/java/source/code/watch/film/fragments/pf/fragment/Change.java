/*
 * Applies one of two colour schemes to views in a fragment's layout, choosing the scheme from the
 * first Skin row stored in a ZYBDb database. The order of calls matters: setView must come before
 * load or clear, because the scheme methods use view fields that init fills in. Each scheme first
 * runs clearAll. That releases the drawables the previous scheme attached, then the new scheme
 * loads fresh ones into the same fields. Those drawable fields are the state shared between the
 * scheme methods and clearAll, and clear gives outside callers the same release.
 */
package source.code.watch.film.fragments.pf.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.LineCharts;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyButtonNdBm;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyButtonZS;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyLoadingView;

public class Change {

    private PF pf = null;
    private View view = null;
    private MyLoadingView load_view = null;
    private RelativeLayout layout1 = null;
    private LinearLayout layout1_1 = null;
    private MyButtonNdBm ndpf_but = null;
    private MyButtonNdBm bmpf_but = null;
    private TextView day = null;
    private RelativeLayout layout1_2_1 = null;
    private TextView text_rq = null;
    private LinearLayout layout1_3 = null;
    private MyButtonZS rpf_but = null;
    private MyButtonZS ypf_but = null;
    private MyButtonZS jpf_but = null;
    private TextView text_tt = null;
    private LineCharts view_tu = null;
    private LinearLayout layout1_5 = null;
    private RelativeLayout layout1_7 = null;
    private TextView text_bt = null;
    private View vl = null;
    private TextView text_t = null;
    private TextView next = null;
    private TextView last = null;
    /**
     * Each drawable field holds the background currently attached to its view, so clearAll can
     * detach it later; null means there is nothing to release for that view.
     */
    private Drawable layout1_1_drawable = null;
    private Drawable layout1_2_1_drawable = null;
    private Drawable ndpf_but_drawable = null;
    private Drawable bmpf_but_drawable = null;
    private Drawable day_drawable = null;
    private Drawable rpf_but_drawable = null;
    private Drawable ypf_but_drawable = null;
    private Drawable jpf_but_drawable = null;
    private Drawable next_drawable = null;
    private Drawable last_drawable = null;
    private ZYBDb zybDb = null;

    //---------------------构造

    public Change(Fragment fragment) {
        // The cast throws ClassCastException if the fragment passed in is of any other type.
        pf = (PF) fragment;
        zybDb = ZYBDb.create(pf.getActivity(),"zyb");
    }

    /**
     * Must run before load or clear: white and black dereference the fields that init fills, and
     * would throw NullPointerException otherwise.
     */
    public void setView(View view) {
        this.view = view;
        init();
    }

    //-初始化

    private void init() {
        // Each cast assumes the layout defines that id with that view type; a mismatched type
        // throws here, while a missing id leaves the field null and fails later in white or black.
        load_view = (MyLoadingView)view.findViewById(R.id.load_view);
        layout1 = (RelativeLayout)view.findViewById(R.id.layout1);
        layout1_1 = (LinearLayout)view.findViewById(R.id.layout1_1);
        layout1_2_1 = (RelativeLayout)view.findViewById(R.id.layout1_2_1);
        text_rq = (TextView)view.findViewById(R.id.text_rq);
        ndpf_but = (MyButtonNdBm)view.findViewById(R.id.ndpf_but);
        bmpf_but = (MyButtonNdBm)view.findViewById(R.id.bmpf_but);
        day = (TextView)view.findViewById(R.id.day);
        layout1_3 = (LinearLayout)view.findViewById(R.id.layout1_3);
        rpf_but = (MyButtonZS)view.findViewById(R.id.rpf_but);
        ypf_but = (MyButtonZS)view.findViewById(R.id.ypf_but);
        jpf_but = (MyButtonZS)view.findViewById(R.id.jpf_but);
        text_tt = (TextView)view.findViewById(R.id.text_tt);
        view_tu = (LineCharts)view.findViewById(R.id.view_tu);
        layout1_5 = (LinearLayout)view.findViewById(R.id.layout1_5);
        layout1_7 = (RelativeLayout)view.findViewById(R.id.layout1_7);
        text_bt = (TextView)view.findViewById(R.id.text_bt);
        vl = view.findViewById(R.id.vl);
        text_t = (TextView)view.findViewById(R.id.text_t);
        next = (TextView)view.findViewById(R.id.next);
        last = (TextView)view.findViewById(R.id.last);
    }

    //-皮肤一

    private void white() {
        // Releases the drawables left by the previous scheme before their fields are overwritten,
        // so the old drawables are not left attached with live callbacks.
        clearBlack();

        //初始化加载皮肤
        layout1_1_drawable = pf.getResources().getDrawable(R.drawable.pf_layout1_1_bg_white);
        layout1_2_1_drawable  = pf.getResources().getDrawable(R.drawable.pf_layout121_white);
        ndpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_nd_white);
        bmpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_bm_white);
        day_drawable = pf.getResources().getDrawable(R.mipmap.lists_pf_date);
        // The three buttons get separately loaded Drawable instances rather than one shared
        // object, because a Drawable keeps a single callback and setting it as a background on
        // several views would leave only the last view registered.
        rpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_zs_white);
        ypf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_zs_white);
        jpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_zs_white);
        next_drawable = pf.getResources().getDrawable(R.drawable.pf_last_next_white);
        last_drawable = pf.getResources().getDrawable(R.drawable.pf_last_next_white);
        load_view.white();
        // Colours are ARGB ints; a leading 0xff is full opacity.
        layout1.setBackgroundColor(0xff727071);
        layout1_1.setBackgroundDrawable(layout1_1_drawable);
        layout1_2_1.setBackgroundDrawable(layout1_2_1_drawable);
        text_rq.setTextColor(0xff130e0e);
        ndpf_but.setBackgroundDrawable(ndpf_but_drawable);
        bmpf_but.setBackgroundDrawable(bmpf_but_drawable);
        ndpf_but.setIsWhite(true);
        bmpf_but.setIsWhite(true);
        day.setBackgroundDrawable(day_drawable);
        layout1_3.setBackgroundColor(0xffd9d9d9);
        rpf_but.setBackgroundDrawable(rpf_but_drawable);
        ypf_but.setBackgroundDrawable(ypf_but_drawable);
        jpf_but.setBackgroundDrawable(jpf_but_drawable);
        rpf_but.setIsWhite(true);
        ypf_but.setIsWhite(true);
        jpf_but.setIsWhite(true);
        text_tt.setBackgroundColor(0xffffffff);
        text_tt.setTextColor(0xff4e4e4e);
        view_tu.setBackgroundColor(0xffffffff);
        // Skin 0 matches the stored value that load maps to this scheme.
        view_tu.setSkins(0);
        layout1_5.setBackgroundColor(0xff727071);
        layout1_7.setBackgroundColor(0xffd9d9d9);
        text_bt.setTextColor(0xff1a1a1a);
        vl.setBackgroundColor(0xff808080);
        text_t.setTextColor(0xff4b4b4b);
        next.setBackgroundDrawable(next_drawable);
        // Forces next to full opacity, because black() sets it transparent when next is not
        // clickable; in this scheme the disabled state shows through the text colour instead.
        next.getBackground().setAlpha(255);
        // Clickable gets 0xb3000000, which is alpha 179 of 255 (about 70% black); non-clickable
        // gets an opaque dark colour.
        if (next.isClickable()) {
            next.setTextColor(0xb3000000);
        } else {
            next.setTextColor(0xff130e0e);
        }
        last.setBackgroundDrawable(last_drawable);
        // last gets the same text colour whatever its clickable state.
        last.setTextColor(0xb3000000);
    }

    //-皮肤二

    private void black() {
        // Same release step as in white(), so switching from either scheme to this one starts from
        // detached views.
        clearWhite();

        //初始化加载皮肤
        layout1_1_drawable = pf.getResources().getDrawable(R.drawable.pf_layout1_1_bg_black);
        layout1_2_1_drawable  = pf.getResources().getDrawable(R.drawable.pf_layout121_black);
        ndpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_nd_black);
        bmpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_bm_black);
        day_drawable = pf.getResources().getDrawable(R.mipmap.lists_pf_date);
        rpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_zs_black);
        ypf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_zs_black);
        jpf_but_drawable = pf.getResources().getDrawable(R.drawable.pf_zs_black);
        next_drawable = pf.getResources().getDrawable(R.drawable.pf_last_next_black);
        last_drawable = pf.getResources().getDrawable(R.drawable.pf_last_next_black);
        load_view.black();
        layout1.setBackgroundColor(0xff000000);
        layout1_1.setBackgroundDrawable(layout1_1_drawable);
        layout1_2_1.setBackgroundDrawable(layout1_2_1_drawable);
        text_rq.setTextColor(0xffffffff);
        ndpf_but.setBackgroundDrawable(ndpf_but_drawable);
        bmpf_but.setBackgroundDrawable(bmpf_but_drawable);
        ndpf_but.setIsWhite(false);
        bmpf_but.setIsWhite(false);
        day.setBackgroundDrawable(day_drawable);
        layout1_3.setBackgroundColor(0xff655b56);
        rpf_but.setBackgroundDrawable(rpf_but_drawable);
        ypf_but.setBackgroundDrawable(ypf_but_drawable);
        jpf_but.setBackgroundDrawable(jpf_but_drawable);
        rpf_but.setIsWhite(false);
        ypf_but.setIsWhite(false);
        jpf_but.setIsWhite(false);
        // 0x26ffffff is white at alpha 38 of 255, roughly a 15% overlay; the chart below uses
        // 0x4dffffff, alpha 77, roughly 30%.
        text_tt.setBackgroundColor(0x26ffffff);
        text_tt.setTextColor(0xffffffff);
        view_tu.setBackgroundColor(0x4dffffff);
        // Skin 1 matches the stored value that load maps to this scheme.
        view_tu.setSkins(1);
        layout1_5.setBackgroundColor(0xff000000);
        layout1_7.setBackgroundColor(0xff655b56);
        text_bt.setTextColor(0xffefefef);
        vl.setBackgroundColor(0xffefefef);
        text_t.setTextColor(0xffefefef);
        next.setBackgroundDrawable(next_drawable);
        // In this scheme a non-clickable next is shown by hiding its background with alpha 0,
        // while the text stays white in both cases.
        if (next.isClickable()) {
            next.getBackground().setAlpha(255);
        } else {
            next.getBackground().setAlpha(0);
        }
        next.setTextColor(0xffffffff);
        last.setBackgroundDrawable(last_drawable);
        last.setTextColor(0xffffffff);
    }

    /**
     * Both clear methods only delegate to clearAll; each scheme calls one of them before loading
     * its own drawables.
     */
    private void clearWhite() {
        clearAll();
    }

    private void clearBlack() {
        clearAll();
    }

    /**
     * For each non-null drawable it detaches the drawable from its view, clears its callback so it
     * no longer refers to the view, and nulls the field. A second call therefore does nothing, and
     * a call before any scheme has loaded also does nothing because every field starts null. Plain
     * background colours set by the schemes are not reset here.
     */
    private void clearAll() {
        if (layout1_1_drawable != null) {
            layout1_1.setBackgroundDrawable(null);
            layout1_1_drawable.setCallback(null);
            layout1_1_drawable = null;
        }
        if (layout1_2_1_drawable != null) {
            layout1_2_1.setBackgroundDrawable(null);
            layout1_2_1_drawable.setCallback(null);
            layout1_2_1_drawable = null;
        }
        if (next_drawable != null) {
            next.setBackgroundDrawable(null);
            next_drawable.setCallback(null);
            next_drawable = null;
        }
        if (last_drawable != null) {
            last.setBackgroundDrawable(null);
            last_drawable.setCallback(null);
            last_drawable = null;
        }
        if (ndpf_but_drawable != null) {
            ndpf_but.setBackgroundDrawable(null);
            ndpf_but_drawable.setCallback(null);
            ndpf_but_drawable = null;
        }
        if (bmpf_but_drawable != null) {
            bmpf_but.setBackgroundDrawable(null);
            bmpf_but_drawable.setCallback(null);
            bmpf_but_drawable = null;
        }
        if (day_drawable != null) {
            day.setBackgroundDrawable(null);
            day_drawable.setCallback(null);
            day_drawable = null;
        }
        if (rpf_but_drawable != null) {
            rpf_but.setBackgroundDrawable(null);
            rpf_but_drawable.setCallback(null);
            rpf_but_drawable = null;
        }
        if (ypf_but_drawable != null) {
            ypf_but.setBackgroundDrawable(null);
            ypf_but_drawable.setCallback(null);
            ypf_but_drawable = null;
        }
        if (jpf_but_drawable != null) {
            jpf_but.setBackgroundDrawable(null);
            jpf_but_drawable.setCallback(null);
            jpf_but_drawable = null;
        }
    }

    public void load() {
        // Only the first stored Skin row is consulted; any further rows are ignored.
        List<Skin> list = zybDb.findAll(Skin.class);
        // No stored rows falls back to white. A stored value of 0 selects white and 1 selects
        // black; any other value runs neither, so the views keep whatever scheme they already had.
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
     * After this, the scheme drawables are detached from their views until load runs again.
     */
    public void clear() {
        clearAll();
    }
}
