/*
 * Applies one of two skins, white or black, to the email registration screen's title bar, input
 * rows, clear icons and register button, and releases the drawables it has set. The constructor
 * finds every themed view once. load picks the skin from the first stored Skin row, and a tap on
 * the title bar calls change to flip it. white and black first release the other skin's drawables
 * through the clear methods, then load fresh ones, keep them in fields and set them as
 * backgrounds, with skins recording which skin is shown. EmailRegister calls clear from onDestroy
 * to detach everything.
 */
package source.code.watch.film.email.emailregister;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;

public class Change {

    private EmailRegister emailRegister=null;   //获取调用该类实例化的Activity

    private RelativeLayout top_layout=null;     //顶部标题栏
    private View view_icon_back=null;           //返回按钮图像
    private TextView title=null;                //标题
    private View line=null;                     //分割线
    private RelativeLayout relativeLayout1=null;//下部第一布局
    private RelativeLayout register_layout0=null;           //注册输入0布局
    private View view_register_x0=null;         //注册输入0取消输入
    private RelativeLayout register_layout1=null;           //注册输入1布局
    private View view_register_x=null;          //注册输入1取消输入
    private RelativeLayout register_layout2=null;           //注册输入2布局
    private View view_register_x1=null;         //注册输入2取消输入
    private View view_register_x2=null;         //注册输入3取消输入
    private Button register_button=null;          //注册按钮

    /**
     * These six fields keep the Drawable instances currently set on views, so the clear methods
     * can detach them and drop their callbacks. Each field is null while nothing from it is on
     * screen.
     */
    private Drawable top_layout_drawable=null;  //顶部标题栏
    private Drawable view_icon_back_drawable=null;//返回按钮图像
    private Drawable register_edit_drawable=null;      //注册输入0,1布局
    private Drawable view_x_drawable=null;//输入0,1,2,3取消输入
    private Drawable register_layout_drawable=null;      //注册输入2布局
    private Drawable register_button_drawable=null;          //注册按钮

    private ZYBDb zybDb=null;                           //本地数据库

    private int skins=0;                    //皮肤:0=>白色,1=>黑色

    /**
     * The activity must be an EmailRegister whose layout is already set. Otherwise the cast fails,
     * or the view lookups in init return null and the listener setup dereferences null.
     */
    public Change(Activity activity)        //构造函数
    {
        emailRegister=(EmailRegister) activity;
        init();                             //初始化成员
    }

    private void init()
    {
        // Opens the local database named zyb, from which load reads the Skin table.
        zybDb=ZYBDb.create(emailRegister,"zyb");
        top_layout=(RelativeLayout) emailRegister.findViewById(R.id.top_layout);
        view_icon_back=emailRegister.findViewById(R.id.view_icon_back);
        title=(TextView) emailRegister.findViewById(R.id.title);
        line=emailRegister.findViewById(R.id.line);
        relativeLayout1=(RelativeLayout) emailRegister.findViewById(R.id.relativeLayout1);
        register_layout0=(RelativeLayout) emailRegister.findViewById(R.id.register_layout0);
        view_register_x0=emailRegister.findViewById(R.id.view_register_x0);
        register_layout1=(RelativeLayout) emailRegister.findViewById(R.id.register_layout1);
        view_register_x=emailRegister.findViewById(R.id.view_register_x);
        register_layout2=(RelativeLayout) emailRegister.findViewById(R.id.register_layout2);
        view_register_x1=emailRegister.findViewById(R.id.view_register_x1);
        view_register_x2=emailRegister.findViewById(R.id.view_register_x2);
        register_button=(Button) emailRegister.findViewById(R.id.register_button);
        //switch
        top_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                change();
            }
        });
    }


    private void white()   //白色
    {
        skins=0;
        // clearBlack also releases the title-bar drawable, because the white title bar uses a
        // plain colour and leaves top_layout_drawable null.
        clearBlack();
        view_icon_back_drawable=emailRegister.getResources().getDrawable(R.mipmap.icon_back_white);
        register_edit_drawable=emailRegister.getResources().getDrawable(R.drawable.edit_bg_white);
        view_x_drawable=emailRegister.getResources().getDrawable(R.mipmap.close);
        // This is loaded as its own instance from the same resource as register_edit_drawable,
        // because getDrawable returns a new Drawable on each call. register_layout2 gets this
        // instance, while layouts 0 and 1 share the other one.
        register_layout_drawable=emailRegister.getResources().getDrawable(R.drawable.edit_bg_white);
        register_button_drawable=emailRegister.getResources().getDrawable(R.drawable.xgmm_login_register_btn);
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        title.setTextColor(0xff1a1a1a);
        line.setBackgroundColor(0xff989898);
        relativeLayout1.setBackgroundColor(0xffffffff);
        register_layout0.setBackgroundDrawable(register_edit_drawable);
        view_register_x0.setBackgroundDrawable(view_x_drawable);
        register_layout1.setBackgroundDrawable(register_edit_drawable);
        view_register_x.setBackgroundDrawable(view_x_drawable);
        register_layout2.setBackgroundDrawable(register_layout_drawable);
        view_register_x1.setBackgroundDrawable(view_x_drawable);
        view_register_x2.setBackgroundDrawable(view_x_drawable);
        register_button.setBackgroundDrawable(register_button_drawable);
        register_button.setTextColor(0xffffffff);
    }

    private void black()
    {
        skins=1;
        // clearWhite does not touch top_layout_drawable. It is already null when the previous skin
        // was white, and setBackgroundDrawable below replaces whatever background the title bar
        // had.
        clearWhite();
        top_layout_drawable=emailRegister.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable=emailRegister.getResources().getDrawable(R.mipmap.icon_back_black);
        register_edit_drawable=emailRegister.getResources().getDrawable(R.drawable.edit_bg_black);
        view_x_drawable=emailRegister.getResources().getDrawable(R.mipmap.close);
        register_layout_drawable=emailRegister.getResources().getDrawable(R.drawable.edit_bg_black);
        register_button_drawable = emailRegister.getResources().getDrawable(R.drawable.xgmm_login_register_btn);
        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        title.setTextColor(0xffe5e5e5);
        line.setBackgroundColor(0xff000000);
        relativeLayout1.setBackgroundColor(0xff1a0806);
        register_layout0.setBackgroundDrawable(register_edit_drawable);
        view_register_x0.setBackgroundDrawable(view_x_drawable);
        register_layout1.setBackgroundDrawable(register_edit_drawable);
        view_register_x.setBackgroundDrawable(view_x_drawable);
        register_layout2.setBackgroundDrawable(register_layout_drawable);
        view_register_x1.setBackgroundDrawable(view_x_drawable);
        view_register_x2.setBackgroundDrawable(view_x_drawable);
        register_button.setBackgroundDrawable(register_button_drawable);
        register_button.setTextColor(0xffffffff);
    }


    private void clearWhite()
    {
        clearAll();
    }

    /**
     * Releases the title-bar drawable, which only the black skin loads, then the drawables that
     * both skins use.
     */
    private void clearBlack()   //黑色皮肤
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
     * Each block runs only while its field is non-null. It removes the drawable from every view
     * that uses it, clears the drawable's callback so it no longer points at a view, and nulls the
     * field. Because of the null checks, a second call finds nothing to do.
     */
    private void clearAll()
    {
        if(view_icon_back_drawable!=null)
        {
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable=null;
        }
        if(register_edit_drawable!=null)
        {
            register_layout0.setBackgroundDrawable(null);
            register_layout1.setBackgroundDrawable(null);
            register_edit_drawable.setCallback(null);
            register_edit_drawable=null;
        }
        // One instance backs all four clear icons, so all four are detached before its callback is
        // cleared.
        if(view_x_drawable!=null)
        {
            view_register_x0.setBackgroundDrawable(null);
            view_register_x.setBackgroundDrawable(null);
            view_register_x1.setBackgroundDrawable(null);
            view_register_x2.setBackgroundDrawable(null);
            view_x_drawable.setCallback(null);
            view_x_drawable=null;
        }
        if(register_layout_drawable!=null)
        {
            register_layout2.setBackgroundDrawable(null);
            register_layout_drawable.setCallback(null);
            register_layout_drawable=null;
        }
        if(register_button_drawable!=null)
        {
            register_button.setBackgroundDrawable(null);
            register_button_drawable.setCallback(null);
            register_button_drawable=null;
        }
    }

    /**
     * skins 0 switches to black and 1 switches to white; any other value changes nothing.
     */
    private void change()
    {
        if(skins==0)black();
        else if(skins==1)white();
    }

    public void load()
    {
        // Only the first Skin row counts: getSkin 0 gives white, 1 gives black, and any other
        // value leaves the views as the layout drew them. An empty table falls back to white.
        List<Skin> lst= zybDb.findAll(Skin.class);
        if(lst.size()!=0)
        {
            if(lst.get(0).getSkin()==0)white();
            else if(lst.get(0).getSkin()==1)black();
        }
        else white();
    }

    /**
     * clearWhite runs clearAll. clearBlack then releases the title-bar drawable and calls clearAll
     * again, which finds every other field already null. Afterwards all six drawable fields are
     * null.
     */
    public void clear()
    {
        clearWhite();
        clearBlack();
    }
}
