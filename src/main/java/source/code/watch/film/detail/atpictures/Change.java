/*
 * Applies a white or black theme to the picture screen's top bar, back icon, title text, pager and
 * bottom bar, chosen by the first Skin row stored in the "zyb" database. load reads that row and
 * calls white or black. Each of those first releases the drawables the other theme left behind,
 * then loads fresh ones into the drawable fields. Those fields hold the drawables currently set on
 * views, so they can be detached later. clear is the counterpart used when the activity is
 * destroyed. The constructor looks views up, so it needs the activity's layout to be set already.
 */
package source.code.watch.film.detail.atpictures;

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
import source.code.watch.film.hub.myviewgroup.MyViewPager;

public class Change {

    private PictureDetail pictureDetail=null;
    private RelativeLayout top_layout=null;
    private View view_icon_back=null;
    private TextView top_center=null;
    private MyViewPager viewPager=null;
    private RelativeLayout bottom_layout=null;
    private View download_view=null;

    private Drawable top_layout_drawable=null;
    private Drawable view_icon_back_drawable=null;
    private Drawable viewPager_drawable=null;
    private Drawable download_view_drawable=null;

    private ZYBDb zybDb=null;

    public Change(Activity activity){

        // The cast means the constructor only accepts a PictureDetail; any other Activity throws
        // ClassCastException.
        pictureDetail=(PictureDetail)activity;

        zybDb=ZYBDb.create(pictureDetail,"zyb");

        init();

    }

    private void init(){

        top_layout=(RelativeLayout)pictureDetail.findViewById(R.id.top_layout);
        view_icon_back=pictureDetail.findViewById(R.id.view_icon_back);
        top_center=(TextView)pictureDetail.findViewById(R.id.top_center);
        viewPager=(MyViewPager)pictureDetail.findViewById(R.id.viewPager);
        bottom_layout=(RelativeLayout)pictureDetail.findViewById(R.id.bottom_layout);
        download_view=pictureDetail.findViewById(R.id.download_view);

    }

    /**
     * 白色
     */
    private void white(){

        // The white theme uses plain colors for the top bar and pager, so only the black theme's
        // drawables need releasing; the icon drawables are replaced below.
        clearBlack();

        view_icon_back_drawable=pictureDetail.getResources().getDrawable(R.mipmap.icon_back_white);
        download_view_drawable=pictureDetail.getResources().getDrawable(R.mipmap.detail_picture_download_white);

        top_layout.setBackgroundColor(Color.WHITE);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        // setTextColor takes a packed ARGB int, here given in decimal.
        top_center.setTextColor(-10066330);
        viewPager.setBackgroundColor(Color.WHITE);
        bottom_layout.setBackgroundColor(-2236961);
        download_view.setBackgroundDrawable(download_view_drawable);

    }

    /**
     * 黑色
     */
    private void black(){

        // White keeps no background drawables of its own, so this only releases the shared back
        // and download icons.
        clearWhite();

        top_layout_drawable=pictureDetail.getResources().getDrawable(R.drawable.sz_bg_black);
        view_icon_back_drawable=pictureDetail.getResources().getDrawable(R.mipmap.icon_back_black);
        // The same resource is loaded a second time so the top bar and the pager each own a
        // drawable that can be released separately.
        viewPager_drawable=pictureDetail.getResources().getDrawable(R.drawable.sz_bg_black);
        download_view_drawable=pictureDetail.getResources().getDrawable(R.mipmap.detail_picture_download_black);

        top_layout.setBackgroundDrawable(top_layout_drawable);
        view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
        top_center.setTextColor(Color.WHITE);
        viewPager.setBackgroundDrawable(viewPager_drawable);
        bottom_layout.setBackgroundColor(Color.BLACK);
        download_view.setBackgroundDrawable(download_view_drawable);

    }

    /**
     * 清空白色的资源
     */
    private void clearWhite(){

        clearAll();

    }

    /**
     * 清空黑色的资源
     */
    private void clearBlack(){

        // Each release detaches the drawable from its view, drops its callback so it no longer
        // points at the view, then nulls the field so the step is not repeated.
        if(top_layout_drawable!=null){

            top_layout.setBackgroundDrawable(null);
            top_layout_drawable.setCallback(null);
            top_layout_drawable=null;

        }

        if(viewPager_drawable!=null){

            viewPager.setBackgroundDrawable(null);
            viewPager_drawable.setCallback(null);
            viewPager_drawable=null;

        }

        clearAll();

    }

    /**
     * 清空资源
     */
    private void clearAll(){

        // The null checks make repeated calls harmless; a second clearAll right after a first
        // finds both fields null and does nothing.
        if(view_icon_back_drawable!=null){

            view_icon_back.setBackgroundDrawable(null);
            view_icon_back_drawable.setCallback(null);
            view_icon_back_drawable=null;

        }

        if(download_view_drawable!=null){

            download_view.setBackgroundDrawable(null);
            download_view_drawable.setCallback(null);
            download_view_drawable=null;

        }

    }

    /**
     * 加载
     */
    public void load(){

        List<Skin> list=zybDb.findAll(Skin.class);

        // An empty table falls back to white; skin 0 gives white, 1 gives black, and any other
        // value leaves the views as the layout set them.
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
     * 清空资源
     */
    public void clear(){

        // The clearAll inside clearBlack finds the icon fields already emptied by clearWhite, so
        // only the top bar and pager backgrounds are released there.
        clearWhite();
        clearBlack();

    }

}
