/*
 * Applies the light or dark skin to the subscription page's header, back icon, title, divider and
 * content layout. load reads the first Skin row from the "zyb" database and picks a theme; each
 * theme first releases the drawables the other one set. The drawables are kept in fields so clear
 * can detach them when the activity is destroyed.
 */
package source.code.watch.film.subscription.firstpage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.subscription.firstpage.myviewgroup.MyLinearLayout;

public class Change {

    private Subscription subscription=null;
    private RelativeLayout top_layout=null;
    private View view_icon_back=null;
    private TextView title=null;
    private View line=null;
    private MyLinearLayout linearLayout=null;
    private Drawable top_layout_drawable=null;
    private Drawable view_icon_back_drawable=null;

    private ZYBDb zybDb=null;

    /**
     * The activity must be a Subscription whose content view is already set, since init looks up
     * the views right away.
     */
    public Change(Activity activity){
        this.subscription=(Subscription)activity;
        init();
    }

    private void init(){
        zybDb= ZYBDb.create(subscription,"zyb");
        top_layout=(RelativeLayout)subscription.findViewById(R.id.top_layout);
        view_icon_back=subscription.findViewById(R.id.view_icon_back);
        title=(TextView)subscription.findViewById(R.id.title);
        line=subscription.findViewById(R.id.line);
        linearLayout=(MyLinearLayout)subscription.findViewById(R.id.linearLayout);
    }

    /**
     * The light header uses a plain colour, so only the back icon needs a drawable here; colours
     * are ARGB with a full alpha byte.
     */
    private void white(){
        clearBlack();
        view_icon_back_drawable=subscription.getResources().getDrawable(R.mipmap.icon_back_white);
        top_layout.setBackgroundColor(0xffffffff);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        title.setTextColor(0xff1a1a1a);
        line.setBackgroundColor(0xff989898);
        linearLayout.setBackgroundColor(0xffffffff);
    }

    private void black(){
        clearWhite();
        // The dark header uses a drawable background, which clearBlack later has to release.
        top_layout_drawable=subscription.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable=subscription.getResources().getDrawable(R.mipmap.icon_back_black);
        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        title.setTextColor(0xffe5e5e5);
        line.setBackgroundColor(0xff000000);
        linearLayout.setBackgroundColor(0xff1a0806);
    }

    private void clearWhite(){
        clearAll();
    }

    private void clearBlack(){
        // The view and the drawable's callback are both detached, breaking the link between them
        // before the reference is dropped.
        if(top_layout_drawable!=null){
            top_layout.setBackgroundDrawable(null);
            top_layout_drawable.setCallback(null);
            top_layout_drawable=null;
        }
        clearAll();
    }

    private void clearAll(){
        if(view_icon_back_drawable!=null){
            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable=null;
        }
    }

    public void load(){
        List<Skin> list=zybDb.findAll(Skin.class);
        // Skin 0 picks light, 1 picks dark, and an empty table defaults to light; any other value
        // leaves the views unchanged.
        if(list.size()!=0){
            if(list.get(0).getSkin()==0){
                white();
            }else if(list.get(0).getSkin()==1){
                black();
            }
        }else{
            white();
        }
    }

    /**
     * Called on destroy; runs both releases so whichever skin was applied gives up its drawables.
     */
    public void clear(){
        clearWhite();
        clearBlack();
    }
}
