/*
 * Applies one of two colour schemes, light or dark, to the views of a Content fragment, chosen by
 * the stored Skin setting. Callers construct it with the fragment, pass the inflated root to
 * setView to look up every view, then call load to read the Skin rows and apply a scheme. Each
 * scheme first releases the drawables the other one set, then loads new ones and sets backgrounds
 * and text colours. clear releases everything; drawables are kept in fields only so they can be
 * detached later.
 */
package source.code.watch.film.detail.atcontents.fragment.contents;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.fragment.contents.myviewgroup.MyLinearLayout;

public class Change
{
    /**
     * The fragment's activity supplies every resource, so the fragment must be attached whenever a
     * scheme is applied.
     */
    private Content content;
    private View view;

    private RelativeLayout top_layout;
    private View view_icon_back;
    private TextView top_center;
    private TextView top_center_right;
    private TextView text_right_top;
    private View view_right_top;
    private View line;

    private MyLinearLayout myLinearLayout;

    private RelativeLayout layout_bottom;
    private View view1;
    private TextView text;
    private View line2;
    private Button view2;
    private View view3;
    private Button view4;

    private Button share_wx;
    private Button share_pyq;
    private Button share_wb;
    private Button share_qq;
    private Button share_db;
    private Button share_yj;

    /**
     * Drawables currently set on the views, held so that clearAll and clearBlack can detach them.
     * A null field means that view has no drawable from this class.
     */
    private Drawable top_layout_drawable;
    private Drawable view_icon_back_drawable;
    private Drawable view_right_top_drawable;
    private Drawable view1_drawable;
    private Drawable view2_drawable;
    private Drawable view3_drawable;
    private Drawable view4_drawable;

    private Drawable share_wx_drawable;
    private Drawable share_pyq_drawable;
    private Drawable share_wb_drawable;
    private Drawable share_qq_drawable;
    private Drawable share_db_drawable;
    private Drawable share_yj_drawable;

    /**
     * Database named zyb that holds the Skin rows.
     */
    private ZYBDb zybDb;

    /**
     * Every field is nulled first. Only content and zybDb get values here; the views wait for
     * setView and the drawables wait for a scheme.
     */
    public Change(Fragment fragment)
    {
        content=null;
        view=null;

        top_layout=null;
        view_icon_back=null;
        top_center=null;
        top_center_right=null;
        text_right_top=null;
        view_right_top=null;
        line=null;

        myLinearLayout=null;

        layout_bottom=null;
        view1=null;
        text=null;
        line2=null;
        view2=null;
        view3=null;
        view4=null;

        share_wx=null;
        share_pyq=null;
        share_wb=null;
        share_qq=null;
        share_db=null;
        share_yj=null;

        top_layout_drawable=null;
        view_icon_back_drawable=null;
        view_right_top_drawable=null;
        view1_drawable=null;
        view2_drawable=null;
        view3_drawable=null;
        view4_drawable=null;

        share_wx_drawable=null;
        share_pyq_drawable=null;
        share_wb_drawable=null;
        share_qq_drawable=null;
        share_db_drawable=null;
        share_yj_drawable=null;

        zybDb=null;

        // The fragment must be a Content, or this cast fails.
        content=(Content) fragment;
        zybDb=ZYBDb.create(content.getActivity(),"zyb");
    }

    /**
     * Must run before load or clear, because every view field is filled here and later used
     * without a null check.
     */
    public void setView(View view)
    {
        this.view=view;
        init();
    }

    /**
     * Each id must exist under the given root and each cast must match the layout's widget type;
     * otherwise a cast fails or a later call hits null.
     */
    private void init()
    {
        top_layout=(RelativeLayout) view.findViewById(R.id.top_layout);
        view_icon_back=view.findViewById(R.id.view_icon_back);
        top_center=(TextView) view.findViewById(R.id.top_center);
        top_center_right=(TextView) view.findViewById(R.id.top_center_right);
        text_right_top=(TextView) view.findViewById(R.id.text_right_top);
        view_right_top=view.findViewById(R.id.view_right_top);
        line=view.findViewById(R.id.line);

        myLinearLayout=(MyLinearLayout) view.findViewById(R.id.myLinearLayout);

        layout_bottom=(RelativeLayout) view.findViewById(R.id.layout_bottom);
        view1=view.findViewById(R.id.view1);
        text=(TextView) view.findViewById(R.id.text);
        line2=view.findViewById(R.id.line2);
        view2=(Button) view.findViewById(R.id.view2);
        view3=view.findViewById(R.id.view3);
        view4=(Button) view.findViewById(R.id.view4);

        share_wx=(Button) view.findViewById(R.id.share_wx);
        share_pyq=(Button) view.findViewById(R.id.share_pyq);
        share_wb=(Button) view.findViewById(R.id.share_wb);
        share_qq=(Button) view.findViewById(R.id.share_qq);
        share_db=(Button) view.findViewById(R.id.share_db);
        share_yj=(Button) view.findViewById(R.id.share_yj);
    }

    /**
     * Light scheme. clearBlack runs first because only the dark scheme sets a drawable on
     * top_layout, and this scheme gives top_layout a plain colour instead.
     */
    private void white()
    {
        clearBlack();

        // Every call loads fresh drawables from the activity's resources; the previous ones were
        // detached just above.
        view_icon_back_drawable=content.getActivity().getResources().getDrawable(R.mipmap.icon_back_white);
        view_right_top_drawable=content.getActivity().getResources().getDrawable(R.mipmap.icon_detail_top_right_white);
        view1_drawable=content.getActivity().getResources().getDrawable(R.mipmap.detail_bottom_pl_white);
        view2_drawable=content.getActivity().getResources().getDrawable(R.drawable.detail_bottom_share_white_xml);
        view3_drawable=content.getActivity().getResources().getDrawable(R.mipmap.detail_bottom_pl2_white);
        view4_drawable=content.getActivity().getResources().getDrawable(R.drawable.detail_bottom_sc_white_xml);

        share_wx_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_wx);
        share_pyq_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_pyq);
        share_wb_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_wb);
        share_qq_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_qq);
        share_db_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_db);
        share_yj_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_yj);

        // Colours are ARGB with full alpha, so 0xffffffff is opaque white.
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        top_center.setTextColor(0xff595959);
        top_center_right.setTextColor(0xff595959);
        text_right_top.setTextColor(0xff666666);
        view_right_top.setBackgroundDrawable(view_right_top_drawable);
        line.setBackgroundColor(0xff989898);

        // The layout background is white in both schemes.
        myLinearLayout.setBackgroundColor(0xffffffff);

        layout_bottom.setBackgroundColor(0xffdddddf);
        view1.setBackgroundDrawable(view1_drawable);
        text.setTextColor(0xff4b4b4b);
        line2.setBackgroundColor(0xff555557);
        view2.setBackgroundDrawable(view2_drawable);
        view3.setBackgroundDrawable(view3_drawable);
        view4.setBackgroundDrawable(view4_drawable);

        share_wx.setBackgroundDrawable(share_wx_drawable);
        share_pyq.setBackgroundDrawable(share_pyq_drawable);
        share_wb.setBackgroundDrawable(share_wb_drawable);
        share_qq.setBackgroundDrawable(share_qq_drawable);
        share_db.setBackgroundDrawable(share_db_drawable);
        share_yj.setBackgroundDrawable(share_yj_drawable);
    }

    /**
     * Dark scheme, which also puts a drawable on the top bar. clearWhite releases the icon
     * drawables before the new ones are loaded.
     */
    private void black()
    {
        clearWhite();

        top_layout_drawable=content.getActivity().getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable=content.getActivity().getResources().getDrawable(R.mipmap.icon_back_black);
        view_right_top_drawable=content.getActivity().getResources().getDrawable(R.mipmap.icon_detail_top_right_black);
        view1_drawable=content.getActivity().getResources().getDrawable(R.mipmap.detail_bottom_pl_black);
        view2_drawable=content.getActivity().getResources().getDrawable(R.drawable.detail_bottom_share_black_xml);
        view3_drawable=content.getActivity().getResources().getDrawable(R.mipmap.detail_bottom_pl2_black);
        view4_drawable=content.getActivity().getResources().getDrawable(R.drawable.detail_bottom_sc_black_xml);

        // The share icons are the same resources in both schemes. They are reloaded anyway,
        // because the clear step released them.
        share_wx_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_wx);
        share_pyq_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_pyq);
        share_wb_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_wb);
        share_qq_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_qq);
        share_db_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_db);
        share_yj_drawable=content.getActivity().getResources().getDrawable(R.mipmap.share_yj);

        // top_layout gets a drawable here rather than a colour, which is why clearBlack has an
        // extra step.
        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        top_center.setTextColor(0xffffffff);
        top_center_right.setTextColor(0xffffffff);
        text_right_top.setTextColor(0xffffffff);
        view_right_top.setBackgroundDrawable(view_right_top_drawable);
        line.setBackgroundColor(0xff000000);

        myLinearLayout.setBackgroundColor(0xffffffff);

        layout_bottom.setBackgroundColor(0xff0e0702);
        view1.setBackgroundDrawable(view1_drawable);
        text.setTextColor(0xffffffff);
        line2.setBackgroundColor(0xffffffff);
        view2.setBackgroundDrawable(view2_drawable);
        view3.setBackgroundDrawable(view3_drawable);
        view4.setBackgroundDrawable(view4_drawable);

        share_wx.setBackgroundDrawable(share_wx_drawable);
        share_pyq.setBackgroundDrawable(share_pyq_drawable);
        share_wb.setBackgroundDrawable(share_wb_drawable);
        share_qq.setBackgroundDrawable(share_qq_drawable);
        share_db.setBackgroundDrawable(share_db_drawable);
        share_yj.setBackgroundDrawable(share_yj_drawable);
    }

    /**
     * The light scheme holds no drawable beyond the icons, so clearing it is just clearAll.
     */
    private void clearWhite()
    {
        clearAll();
    }

    /**
     * Also releases the top bar drawable, which only the dark scheme sets.
     */
    private void clearBlack()
    {
        if(top_layout_drawable!=null)
        {
            top_layout.setBackgroundDrawable(null);
            top_layout_drawable.setCallback(null);
            top_layout_drawable=null;
        }

        clearAll();
    }

    /**
     * For each held drawable, this removes it as the view's background and sets its callback to
     * null, so it keeps no reference to the view, then drops the field. The null checks mean a
     * repeated call does nothing.
     */
    private void clearAll()
    {
        if(view_icon_back_drawable!=null)
        {
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable=null;
        }

        if(view_right_top_drawable!=null)
        {
            view_right_top.setBackgroundDrawable(null);
            view_right_top_drawable.setCallback(null);
            view_right_top_drawable=null;
        }

        if(view1_drawable!=null)
        {
            view1.setBackgroundDrawable(null);
            view1_drawable.setCallback(null);
            view1_drawable=null;
        }

        if(view2_drawable!=null)
        {
            view2.setBackgroundDrawable(null);
            view2_drawable.setCallback(null);
            view2_drawable=null;
        }

        if(view3_drawable!=null)
        {
            view3.setBackgroundDrawable(null);
            view3_drawable.setCallback(null);
            view3_drawable=null;
        }

        if(view4_drawable!=null)
        {
            view4.setBackgroundDrawable(null);
            view4_drawable.setCallback(null);
            view4_drawable=null;
        }

        if(share_wx_drawable!=null)
        {
            share_wx.setBackgroundDrawable(null);
            share_wx_drawable.setCallback(null);
            share_wx_drawable=null;
        }

        if(share_pyq_drawable!=null)
        {
            share_pyq.setBackgroundDrawable(null);
            share_pyq_drawable.setCallback(null);
            share_pyq_drawable=null;
        }

        if(share_wb_drawable!=null)
        {
            share_wb.setBackgroundDrawable(null);
            share_wb_drawable.setCallback(null);
            share_wb_drawable=null;
        }

        if(share_wx_drawable!=null)
        {
            share_wx.setBackgroundDrawable(null);
            share_wx_drawable.setCallback(null);
            share_wx_drawable=null;
        }

        if(share_qq_drawable!=null)
        {
            share_qq.setBackgroundDrawable(null);
            share_qq_drawable.setCallback(null);
            share_qq_drawable=null;
        }

        if(share_db_drawable!=null)
        {
            share_db.setBackgroundDrawable(null);
            share_db_drawable.setCallback(null);
            share_db_drawable=null;
        }

        if(share_yj_drawable!=null)
        {
            share_yj.setBackgroundDrawable(null);
            share_yj_drawable.setCallback(null);
            share_yj_drawable=null;
        }
    }

    public void load()
    {
        // Only the first Skin row counts: 0 selects the light scheme, 1 the dark scheme, and any
        // other value leaves the views unchanged. With no rows, the light scheme is used. The
        // setting is read on every call, so calling load again after it changes switches the views
        // over.
        List<Skin> skins=zybDb.findAll(Skin.class);
        if(skins.size()!=0)
        {
            if(skins.get(0).getSkin()==0)
            {
                white();
            }
            else if(skins.get(0).getSkin()==1)
            {
                black();
            }
        }
        else
        {
            white();
        }
    }

    /**
     * Releases every drawable from either scheme. Once clearWhite has run, clearBlack only has the
     * top bar drawable left to release. System.gc then asks the runtime for a collection, which it
     * may ignore.
     */
    public void clear()
    {
        clearWhite();
        clearBlack();
        System.gc();
    }
}
