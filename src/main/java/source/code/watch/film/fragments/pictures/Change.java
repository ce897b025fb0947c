/*
 * Applies the stored skin to the loading label and loading view once setView has supplied the
 * inflated layout. load() reads all Skin rows from the "zyb" database and uses the first one. A
 * value of 0 selects white, 1 selects black, any other value leaves the views unchanged, and an
 * empty table falls back to white.
 */
package source.code.watch.film.fragments.pictures;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pictures.myviewgroup.MyLoadingView;

public class Change {

    private Pictures pictures=null;
    private TextView loading=null;
    private MyLoadingView load_view=null;
    private View view=null;

    private ZYBDb zybDb=null;
    public Change(Fragment fragment)
    {
        pictures=(Pictures)fragment;

        zybDb=ZYBDb.create(pictures.getActivity(),"zyb");
    }
    public void setView(View view)
    {
        this.view=view;
        init();
    }
    private void init()
    {
        loading=(TextView)view.findViewById(R.id.loading);
        load_view=(MyLoadingView)view.findViewById(R.id.load_view);
    }
    private void white()
    {
        // Dark grey text for the white skin; black() uses light grey.
        loading.setTextColor(0xff1a1a1a);
        load_view.white();
    }
    private void black()
    {
        loading.setTextColor(0xffe5e5e5);
        load_view.black();
    }
    public void load()
    {
        // setView must have run first, since white() and black() use the views found in init().
        List<Skin> list=zybDb.findAll(Skin.class);
        if(list.size()!=0)
        {
            if(list.get(0).getSkin()==0)
            {
                white();
            }
            else if(list.get(0).getSkin()==1)
            {
                black();
            }
        }
        else
        {
            white();
        }
    }
}
