/*
 * Applies the stored skin setting to the headlines loading view. The constructor gets a ZYBDb
 * handle for "zyb" through the owning Headlines fragment. setView must come next to look up the
 * loading view, and only then may load run, because load calls methods on that view.
 */
package source.code.watch.film.fragments.headlines;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.headlines.myviewgroup.MyLoadingView;

/**
 * 改换皮肤
 */
public class Change {

    private Headlines headlines = null;
    private MyLoadingView load_view = null;
    private View view = null;

    private ZYBDb zybDb = null;

    public Change(Fragment fragment){
        headlines = (Headlines)fragment;
        zybDb = ZYBDb.create(headlines.getActivity(),"zyb");
    }

    public void setView(View view){
        this.view = view;
        init();
    }

    private  void init(){
        load_view = (MyLoadingView)view.findViewById(R.id.load_view);
    }

    /**
     * 设置皮肤
     */
    private void white(){
        load_view.white();
    }
    private void black(){
        load_view.black();
    }


    /**
     * 从数据库获取数据,判断是否改变皮肤
     */
    public void load(){
        List<Skin> list = zybDb.findAll(Skin.class);

        // An empty Skin table falls back to white. Otherwise only the first row is read, and a
        // value other than 0 or 1 leaves the view unchanged.
        if(list.size() != 0) {
            if(list.get(0).getSkin() == 0){
                white();
            }else if(list.get(0).getSkin() == 1){
                black();
            }
        }else {
            white();
        }
    }
}
