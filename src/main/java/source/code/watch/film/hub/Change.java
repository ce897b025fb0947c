/*
 * Applies one of two colour schemes, white or black, to the slide-out left menu and the main
 * content screen of the Frame activity. The constructor looks up each themed view once, from the
 * menu view Frame supplies and from the activity's own layout, and opens the database that load()
 * reads. load() picks the scheme from the first stored Skin row. Each scheme first releases the
 * drawables the previous one installed, then loads and sets its own. The drawable fields are the
 * shared state: a non-null field marks a background that a clear method must detach from its view,
 * and clear() releases all of them without applying a new scheme.
 */
package source.code.watch.film.hub;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.hub.myviewgroup.MyImageView;

/**
 * 换肤类
 */
public class Change {
    /**
     * The hosting activity, cast from the constructor argument; it supplies resources, the
     * main-content views and the left-menu view.
     */
    private Frame frame=null;
    /**
     * Root of the left menu, taken from Frame.getSDView(); each left-menu view is found under it.
     */
    private View sdView=null;
    //------------------------View------------------------//
    private RelativeLayout left_relativeLayout=null;
    private View left_head_imageView=null;                      //左侧菜单头部Logo
    private TextView one=null;
    private Button but_xl=null;
    private Button but_wx=null;
    private Button but_qq=null;
    private Button but_db=null;
    private Button but_email_login=null;
    private Button but_email_zc=null;
    /**
     * The app's own MyImageView; only its background is themed here.
     */
    private MyImageView left_head_view=null;
    private TextView name=null;
    private RelativeLayout left_dy_layout=null;
    private RelativeLayout left_sc_layout=null;
    private RelativeLayout left_jlb_layout=null;
    private RelativeLayout left_sz_layout=null;
    private View left_line=null;
    private View left_dy_view=null;
    private View left_sc_view=null;
    private View left_jlb_view=null;
    private View left_sz_view=null;
    private TextView text_dy=null;
    private TextView text_sc=null;
    private TextView text_jlb=null;
    private TextView text_sz=null;
    private View left_line2=null;
    private Button but_left_exit=null;

    private RelativeLayout frame_relativeLayout=null;           //主界面内容
    private View view_left=null;
    private View view_logo=null;
    private View view_find=null;
    /**
     * Main-content buttons themed by both schemes; they are found on the activity, not under
     * sdView.
     */
    private Button but_headlines=null;
    private Button but_news=null;
    private Button but_pieces=null;
    private Button but_pictures=null;
    private Button but_lists=null;
    private Button but_pf=null;
    private Button but_pp=null;
    private Button but_xp=null;
    //------------------------View------------------------//

    //left
    private Drawable left_relativeLayout_drawable=null;
    /**
     * Each drawable field holds the drawable this class last put on the matching view, or null
     * once released; the clear methods use that null check to decide which views to reset.
     */
    private Drawable left_head_imageView_drawable=null;         //左侧菜单头部Logo
    private Drawable but_xl_drawable=null;
    private Drawable but_wx_drawable=null;
    private Drawable but_qq_drawable=null;
    private Drawable but_db_drawable=null;
    private Drawable left_head_view_drawable=null;
    private Drawable left_dy_view_drawable=null;
    private Drawable left_sc_view_drawable=null;
    private Drawable left_jlb_view_drawable=null;
    private Drawable left_sz_view_drawable=null;
    private Drawable but_left_exit_drawable=null;
    //right
    private Drawable frame_relativeLayout_drawable=null;
    /**
     * Of the drawable fields, only left_relativeLayout_drawable and frame_relativeLayout_drawable
     * are black-only; the rest are set by both schemes.
     */
    private Drawable view_left_drawable=null;
    private Drawable view_logo_drawable=null;
    private Drawable view_find_drawable=null;
    private Drawable but_headlines_drawable=null;
    private Drawable but_news_drawable=null;
    private Drawable but_pieces_drawable=null;
    private Drawable but_pictures_drawable=null;
    private Drawable but_lists_drawable=null;

    /**
     * Drawables for the three list buttons, set by both schemes and released in clearAll like the
     * rest.
     */
    private Drawable but_pf_drawable=null;
    private Drawable but_pp_drawable=null;
    private Drawable but_xp_drawable=null;

    /**
     * Opened in init and read only by load().
     */
    private ZYBDb zybDb=null;

    /**
     * Expects the Frame activity; any other FragmentActivity makes the cast below throw
     * ClassCastException. All views are bound here, so the activity's content and the menu view
     * must already contain each id init looks up, or the later scheme calls hit a null view.
     */
    public Change(FragmentActivity context) {
        this.frame=(Frame)context;
        // Must be fetched before init(), which looks up the left-menu views under sdView.
        sdView=frame.getSDView();
        init();
    }

    /**
     * 初始化各个View
     */
    private void init(){
        // Opens the database named "zyb" through the ZYBDb library; load() reads the Skin table
        // from it.
        zybDb=ZYBDb.create(frame,"zyb");
        //左侧菜单内容
        left_relativeLayout=(RelativeLayout)sdView.findViewById(R.id.left_relativeLayout);
        left_head_imageView=sdView.findViewById(R.id.left_head_imageView);              //头部Logo
        // The left-menu views are children of sdView, so they are looked up there rather than on
        // the activity.
        one=(TextView)sdView.findViewById(R.id.one);
        but_xl=(Button)sdView.findViewById(R.id.but_xl);
        but_wx=(Button)sdView.findViewById(R.id.but_wx);
        but_qq=(Button)sdView.findViewById(R.id.but_qq);
        but_db=(Button)sdView.findViewById(R.id.but_db);
        but_email_login=(Button)sdView.findViewById(R.id.but_email_login);
        but_email_zc=(Button)sdView.findViewById(R.id.but_email_zc);
        left_head_view=(MyImageView)sdView.findViewById(R.id.left_head_view);
        name=(TextView)sdView.findViewById(R.id.name);
        left_line=sdView.findViewById(R.id.left_line);
        left_dy_layout=(RelativeLayout)sdView.findViewById(R.id.left_dy_layout);
        left_sc_layout=(RelativeLayout)sdView.findViewById(R.id.left_sc_layout);
        left_jlb_layout=(RelativeLayout)sdView.findViewById(R.id.left_jlb_layout);
        left_sz_layout=(RelativeLayout)sdView.findViewById(R.id.left_sz_layout);
        left_dy_view=sdView.findViewById(R.id.left_dy_view);
        left_sc_view=sdView.findViewById(R.id.left_sc_view);
        left_jlb_view=sdView.findViewById(R.id.left_jlb_view);
        left_sz_view=sdView.findViewById(R.id.left_sz_view);
        text_dy=(TextView)sdView.findViewById(R.id.text_dy);
        text_sc=(TextView)sdView.findViewById(R.id.text_sc);
        text_jlb=(TextView)sdView.findViewById(R.id.text_jlb);
        text_sz=(TextView)sdView.findViewById(R.id.text_sz);
        left_line2=sdView.findViewById(R.id.left_line2);
        but_left_exit=(Button)sdView.findViewById(R.id.but_left_exit);
        //主要项目内容
        frame_relativeLayout=(RelativeLayout)frame.findViewById(R.id.frame_relativeLayout);
        // Main-content views come from the activity's own layout via frame.findViewById.
        view_left=frame.findViewById(R.id.view_left);
        view_logo=frame.findViewById(R.id.view_logo);
        view_find=frame.findViewById(R.id.view_find);
        but_headlines=(Button)frame.findViewById(R.id.but_headlines);
        but_news=(Button)frame.findViewById(R.id.but_news);
        but_pieces=(Button)frame.findViewById(R.id.but_pieces);
        but_pictures=(Button)frame.findViewById(R.id.but_pictures);
        but_lists=(Button)frame.findViewById(R.id.but_lists);
        but_pf=(Button)frame.findViewById(R.id.but_pf);
        but_pp=(Button)frame.findViewById(R.id.but_pp);
        but_xp=(Button)frame.findViewById(R.id.but_xp);
    }

    //-----------------------------换白色皮-----------------------------//
    private void white(){
        // Releases whatever the previous scheme installed, including the two black panel
        // backgrounds, so every drawable field is null before it is reloaded below.
        clearBlack();
        //left
        left_head_imageView_drawable=frame.getResources().getDrawable(R.mipmap.icon_logo_white);
        // The four login-button images are the same resources in both schemes but are reloaded
        // each time, because the clear step above set their fields to null.
        but_xl_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_xl);
        but_wx_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_wx);
        but_qq_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_qq);
        but_db_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_db);
        left_head_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_left_head);
        left_dy_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_dy_white);
        left_sc_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_sc_white);
        left_jlb_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_jlb_white);
        left_sz_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_sz_white);
        but_left_exit_drawable=frame.getResources().getDrawable(R.drawable.left_exit_white);
        //right
        view_left_drawable=frame.getResources().getDrawable(R.mipmap.icon_hub_person_white);
        view_logo_drawable=frame.getResources().getDrawable(R.mipmap.icon_hub_logo_white);
        view_find_drawable=frame.getResources().getDrawable(R.mipmap.icon_hub_find_white);
        but_headlines_drawable=frame.getResources().getDrawable(R.drawable.btn_tt_white_xml);
        but_news_drawable=frame.getResources().getDrawable(R.drawable.btn_xw_white_xml);
        but_pieces_drawable=frame.getResources().getDrawable(R.drawable.btn_sp_white_xml);
        but_pictures_drawable=frame.getResources().getDrawable(R.drawable.btn_ts_white_xml);
        but_lists_drawable=frame.getResources().getDrawable(R.drawable.btn_bd_white_xml);

        but_pf_drawable=frame.getResources().getDrawable(R.drawable.lists_pf_white_xml);
        but_pp_drawable=frame.getResources().getDrawable(R.drawable.lists_pp_white_xml);
        but_xp_drawable=frame.getResources().getDrawable(R.drawable.lists_xp_white_xml);

        //left
        left_relativeLayout.setBackgroundColor(0xffe5e5e5);                     //主背景
        // The left-panel background set just above, like the main-content background below, is a
        // plain colour rather than a tracked drawable, so left_relativeLayout_drawable and
        // frame_relativeLayout_drawable stay null under this scheme.
        left_head_imageView.setBackgroundDrawable(left_head_imageView_drawable);//头部Logo
        one.setTextColor(0xff000000);
        but_xl.setBackgroundDrawable(but_xl_drawable);
        but_wx.setBackgroundDrawable(but_wx_drawable);
        but_qq.setBackgroundDrawable(but_qq_drawable);
        but_db.setBackgroundDrawable(but_db_drawable);
        // Colours are ARGB ints; the leading ff makes the email buttons fully opaque.
        but_email_login.setBackgroundColor(0xff1f1f1f);
        but_email_login.setTextColor(0xffe5e5e5);
        but_email_zc.setBackgroundColor(0xff1f1f1f);
        but_email_zc.setTextColor(0xffe5e5e5);
        left_head_view.setBackgroundDrawable(left_head_view_drawable);
        name.setTextColor(0xff1f1f1f);
        // Alpha byte 0x80 is 128 of 255, so the divider line is about half transparent grey.
        left_line.setBackgroundColor(0x80999999);
        // Each menu row gets an opaque white background over the light grey panel.
        left_dy_layout.setBackgroundColor(0xffffffff);
        left_sc_layout.setBackgroundColor(0xffffffff);
        left_jlb_layout.setBackgroundColor(0xffffffff);
        left_sz_layout.setBackgroundColor(0xffffffff);
        left_dy_view.setBackgroundDrawable(left_dy_view_drawable);
        left_sc_view.setBackgroundDrawable(left_sc_view_drawable);
        left_jlb_view.setBackgroundDrawable(left_jlb_view_drawable);
        left_sz_view.setBackgroundDrawable(left_sz_view_drawable);
        // All four menu labels share one dark text colour.
        text_dy.setTextColor(0xff323232);
        text_sc.setTextColor(0xff323232);
        text_jlb.setTextColor(0xff323232);
        text_sz.setTextColor(0xff323232);
        left_line2.setBackgroundColor(0x80999999);
        but_left_exit.setBackgroundDrawable(but_left_exit_drawable);
        // The exit text colour is the same light grey in both schemes.
        but_left_exit.setTextColor(0xffe5e5e5);

        //right
        frame_relativeLayout.setBackgroundColor(0xffffffff);
        // Toolbar icons sit on the opaque white content background set just above.
        view_left.setBackgroundDrawable(view_left_drawable);
        view_logo.setBackgroundDrawable(view_logo_drawable);
        view_find.setBackgroundDrawable(view_find_drawable);
        but_headlines.setBackgroundDrawable(but_headlines_drawable);
        but_news.setBackgroundDrawable(but_news_drawable);
        but_pieces.setBackgroundDrawable(but_pieces_drawable);
        but_pictures.setBackgroundDrawable(but_pictures_drawable);
        but_lists.setBackgroundDrawable(but_lists_drawable);

        but_pf.setBackgroundDrawable(but_pf_drawable);
        but_pp.setBackgroundDrawable(but_pp_drawable);
        but_xp.setBackgroundDrawable(but_xp_drawable);
    }
    //-----------------------------换白色皮-----------------------------//

    //-----------------------------换黑色皮-----------------------------//
    private void black(){
        // Only clearAll runs here, since the white scheme puts plain colours rather than drawables
        // on the two panels; the two panel background fields are assigned fresh below.
        clearWhite();
        //left
        left_relativeLayout_drawable=frame.getResources().getDrawable(R.drawable.hub_bg_black);
        // Both panels use hub_bg_black, each loaded by its own getDrawable call and held in its
        // own field, so clearBlack can release each panel separately.
        left_head_imageView_drawable=frame.getResources().getDrawable(R.mipmap.icon_logo_black);
        but_xl_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_xl);
        but_wx_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_wx);
        but_qq_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_qq);
        but_db_drawable=frame.getResources().getDrawable(R.mipmap.btn_login_db);
        left_head_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_left_head);
        left_dy_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_dy_black);
        left_sc_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_sc_black);
        left_jlb_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_jlb_black);
        left_sz_view_drawable=frame.getResources().getDrawable(R.mipmap.icon_sz_black);
        but_left_exit_drawable=frame.getResources().getDrawable(R.drawable.left_exit_black);
        //right
        frame_relativeLayout_drawable=frame.getResources().getDrawable(R.drawable.hub_bg_black);
        view_left_drawable=frame.getResources().getDrawable(R.mipmap.icon_hub_person_black);
        view_logo_drawable=frame.getResources().getDrawable(R.mipmap.icon_hub_logo_black);
        view_find_drawable=frame.getResources().getDrawable(R.mipmap.icon_hub_find_black);
        but_headlines_drawable=frame.getResources().getDrawable(R.drawable.btn_tt_black_xml);
        but_news_drawable=frame.getResources().getDrawable(R.drawable.btn_xw_black_xml);
        but_pieces_drawable=frame.getResources().getDrawable(R.drawable.btn_sp_black_xml);
        but_pictures_drawable=frame.getResources().getDrawable(R.drawable.btn_ts_black_xml);
        but_lists_drawable=frame.getResources().getDrawable(R.drawable.btn_bd_black_xml);

        but_pf_drawable=frame.getResources().getDrawable(R.drawable.lists_pf_black_xml);
        but_pp_drawable=frame.getResources().getDrawable(R.drawable.lists_pp_black_xml);
        but_xp_drawable=frame.getResources().getDrawable(R.drawable.lists_xp_black_xml);

        //left
        left_relativeLayout.setBackgroundDrawable(left_relativeLayout_drawable);//主背景
        left_head_imageView.setBackgroundDrawable(left_head_imageView_drawable);//头部Logo
        // Text turns white to read against the dark panel background.
        one.setTextColor(0xffffffff);
        but_xl.setBackgroundDrawable(but_xl_drawable);
        but_wx.setBackgroundDrawable(but_wx_drawable);
        but_qq.setBackgroundDrawable(but_qq_drawable);
        but_db.setBackgroundDrawable(but_db_drawable);
        // The email buttons keep the same text colour as in the white scheme; only their
        // background colour changes.
        but_email_login.setBackgroundColor(0xff34281a);
        but_email_login.setTextColor(0xffe5e5e5);
        but_email_zc.setBackgroundColor(0xff34281a);
        but_email_zc.setTextColor(0xffe5e5e5);
        left_head_view.setBackgroundDrawable(left_head_view_drawable);
        name.setTextColor(0xffffffff);
        // Half-transparent divider as in the white scheme (alpha 0x80), with a different base
        // colour.
        left_line.setBackgroundColor(0x80564534);
        // Alpha 0x19 is 25 of 255, about 10 percent, so each row is a faint white tint over the
        // black panel background rather than a solid block.
        left_dy_layout.setBackgroundColor(0x19ffffff);
        left_sc_layout.setBackgroundColor(0x19ffffff);
        left_jlb_layout.setBackgroundColor(0x19ffffff);
        left_sz_layout.setBackgroundColor(0x19ffffff);
        left_dy_view.setBackgroundDrawable(left_dy_view_drawable);
        left_sc_view.setBackgroundDrawable(left_sc_view_drawable);
        left_jlb_view.setBackgroundDrawable(left_jlb_view_drawable);
        left_sz_view.setBackgroundDrawable(left_sz_view_drawable);
        text_dy.setTextColor(0xffffffff);
        text_sc.setTextColor(0xffffffff);
        text_jlb.setTextColor(0xffffffff);
        text_sz.setTextColor(0xffffffff);
        left_line2.setBackgroundColor(0x80564534);
        but_left_exit.setBackgroundDrawable(but_left_exit_drawable);
        but_left_exit.setTextColor(0xffe5e5e5);

        //right
        frame_relativeLayout.setBackgroundDrawable(frame_relativeLayout_drawable);
        // The main-content background just above is the second hub_bg_black instance, tracked in
        // frame_relativeLayout_drawable.
        view_left.setBackgroundDrawable(view_left_drawable);
        view_logo.setBackgroundDrawable(view_logo_drawable);
        view_find.setBackgroundDrawable(view_find_drawable);
        but_headlines.setBackgroundDrawable(but_headlines_drawable);
        but_news.setBackgroundDrawable(but_news_drawable);
        but_pieces.setBackgroundDrawable(but_pieces_drawable);
        but_pictures.setBackgroundDrawable(but_pictures_drawable);
        but_lists.setBackgroundDrawable(but_lists_drawable);

        but_pf.setBackgroundDrawable(but_pf_drawable);
        but_pp.setBackgroundDrawable(but_pp_drawable);
        but_xp.setBackgroundDrawable(but_xp_drawable);
    }
    //-----------------------------换黑色皮-----------------------------//

    private void clearWhite(){
        clearAll();
    }

    /**
     * Releases the two panel background drawables that only black() loads, then everything else
     * through clearAll.
     */
    private void clearBlack(){
        // Non-null only after black() has run; in the white scheme the panel carries a colour and
        // this block is skipped.
        if(left_relativeLayout_drawable!=null){//主背景
            // Detaches the background from the view first, then clears the drawable's callback so
            // it keeps no link back to the view, then drops the field so a second call skips this
            // block.
            left_relativeLayout.setBackgroundDrawable(null);
            left_relativeLayout_drawable.setCallback(null);
            left_relativeLayout_drawable=null;
        }
        if(frame_relativeLayout_drawable!=null){//主背景
            frame_relativeLayout.setBackgroundDrawable(null);
            frame_relativeLayout_drawable.setCallback(null);
            frame_relativeLayout_drawable=null;
        }
        clearAll();
    }

    /**
     * Shared release step for the drawables both schemes load. Each block runs only when its field
     * is non-null, so calling this on an already cleared state, or twice in a row, changes
     * nothing; each run leaves the view with no background and the field null. Colours set with
     * setBackgroundColor or setTextColor are not tracked here and are simply replaced by the next
     * scheme.
     */
    private void clearAll(){
        if(left_head_imageView_drawable!=null){
            left_head_imageView.setBackgroundDrawable(null);
            left_head_imageView_drawable.setCallback(null);
            left_head_imageView_drawable=null;
        }
        if(left_head_view_drawable!=null){
            left_head_view.setBackgroundDrawable(null);
            left_head_view_drawable.setCallback(null);
            left_head_view_drawable=null;
        }
        if(but_xl_drawable!=null){
            but_xl.setBackgroundDrawable(null);
            but_xl_drawable.setCallback(null);
            but_xl_drawable=null;
        }
        if(but_wx_drawable!=null){
            but_wx.setBackgroundDrawable(null);
            but_wx_drawable.setCallback(null);
            but_wx_drawable=null;
        }
        if(but_qq_drawable!=null){
            but_qq.setBackgroundDrawable(null);
            but_qq_drawable.setCallback(null);
            but_qq_drawable=null;
        }
        if(but_db_drawable!=null){
            but_db.setBackgroundDrawable(null);
            but_db_drawable.setCallback(null);
            but_db_drawable=null;
        }
        if(left_dy_view_drawable!=null){
            left_dy_view.setBackgroundDrawable(null);
            left_dy_view_drawable.setCallback(null);
            left_dy_view_drawable=null;
        }
        if(left_sc_view_drawable!=null){
            left_sc_view.setBackgroundDrawable(null);
            left_sc_view_drawable.setCallback(null);
            left_sc_view_drawable=null;
        }
        if(left_jlb_view_drawable!=null){
            left_jlb_view.setBackgroundDrawable(null);
            left_jlb_view_drawable.setCallback(null);
            left_jlb_view_drawable=null;
        }
        if(left_sz_view_drawable!=null){
            left_sz_view.setBackgroundDrawable(null);
            left_sz_view_drawable.setCallback(null);
            left_sz_view_drawable=null;
        }
        if(but_left_exit_drawable!=null){
            but_left_exit.setBackgroundDrawable(null);
            but_left_exit_drawable.setCallback(null);
            but_left_exit_drawable=null;
        }
        //--------------right--------------//
        if(view_left_drawable!=null){
            // Same three-step release for the main-content views: detach, clear callback, null the
            // field.
            view_left.setBackgroundDrawable(null);
            view_left_drawable.setCallback(null);
            view_left_drawable=null;
        }
        if(view_logo_drawable!=null){
            view_logo.setBackgroundDrawable(null);
            view_logo_drawable.setCallback(null);
            view_logo_drawable=null;
        }
        if(view_find_drawable!=null){
            view_find.setBackgroundDrawable(null);
            view_find_drawable.setCallback(null);
            view_find_drawable=null;
        }
        if(but_headlines_drawable!=null){
            but_headlines.setBackgroundDrawable(null);
            but_headlines_drawable.setCallback(null);
            but_headlines_drawable=null;
        }
        if(but_news_drawable!=null){
            but_news.setBackgroundDrawable(null);
            but_news_drawable.setCallback(null);
            but_news_drawable=null;
        }
        if(but_pieces_drawable!=null){
            but_pieces.setBackgroundDrawable(null);
            but_pieces_drawable.setCallback(null);
            but_pieces_drawable=null;
        }
        if(but_pictures_drawable!=null){
            but_pictures.setBackgroundDrawable(null);
            but_pictures_drawable.setCallback(null);
            but_pictures_drawable=null;
        }
        if(but_lists_drawable!=null){
            but_lists.setBackgroundDrawable(null);
            but_lists_drawable.setCallback(null);
            but_lists_drawable=null;
        }

        // List-button drawables, released the same way.
        if(but_pf_drawable!=null){
            but_pf.setBackgroundDrawable(null);
            but_pf_drawable.setCallback(null);
            but_pf_drawable=null;
        }
        if(but_pp_drawable!=null){
            but_pp.setBackgroundDrawable(null);
            but_pp_drawable.setCallback(null);
            but_pp_drawable=null;
        }
        if(but_xp_drawable!=null){
            but_xp.setBackgroundDrawable(null);
            but_xp_drawable.setCallback(null);
            but_xp_drawable=null;
        }
    }

    /**
     * 加载已保存的皮肤，没有记录时使用白色皮
     */
    public void load(){
        // Fetches the Skin rows through ZYBDb; only the first one decides the scheme.
        List<Skin> list=zybDb.findAll(Skin.class);//skin表
        if(list.size()!=0){
            // Stored value 0 selects white and 1 selects black; any other value applies neither
            // scheme and leaves the views as they are.
            if(list.get(0).getSkin()==0){
                white();
            }else if(list.get(0).getSkin()==1){
                black();
            }
        }else{
            // No saved row: defaults to the white scheme, so a first run shows white.
            white();
        }
    }

    /**
     * 更换皮肤时清除
     */
    public void clear(){
        // clearWhite runs clearAll, then clearBlack releases the two panel backgrounds and runs
        // clearAll again; that second pass finds the shared fields already null and skips every
        // block. Afterwards every drawable field is null and only colours set with
        // setBackgroundColor or setTextColor remain on the views.
        clearWhite();
        clearBlack();
    }
}
