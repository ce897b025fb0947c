/*
 * Applies the stored skin setting to the loading text and loading view of a Pieces fragment.
 * setView must be called before load, because load colors the views that setView finds. load reads
 * the first Skin row from the "zyb" database: 0 selects the white theme, 1 the black one, and an
 * empty table falls back to white.
 */
package source.code.watch.film.fragments.pieces.normal;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyLoadingView;

public class Change {
	
	//获取碎片
	private Pieces pieces = null;
	//文本
	private TextView loading = null;
	//视图组
	private MyLoadingView load_view = null;
	//整个碎片
	private View view = null;
	//ZYBDb对象
	private ZYBDb zybDb = null;
	
	public Change(Fragment fragment){
		// The cast throws ClassCastException if the fragment is not a Pieces.
		pieces = (Pieces)fragment;
		zybDb = ZYBDb.create(pieces.getActivity(), "zyb");
	}
	
	public void setView(View view){
		this.view = view;
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		loading = (TextView) view.findViewById(R.id.loading);
		load_view = (MyLoadingView) view.findViewById(R.id.load_view);
	}
	
	/**
	 * 白色
	 */
	private void white(){
		loading.setTextColor(0xff1a1a1a);
		load_view.white();
	}
	
	/**
	 * 黑色
	 */
	private void black(){
		loading.setTextColor(0xffe5e5e5);
		load_view.black();
	}
	
	/**
	 * ZYBDb控制
	 */
	public void load(){
		List<Skin> list;
		list = zybDb.findAll(Skin.class);
		if(list.size()!=0){
			// Only the first row counts, and a skin value other than 0 or 1 leaves the current
			// colors as they are.
			if(list.get(0).getSkin()==0){
				white();
			}else if(list.get(0).getSkin()==1){
				black();
			}
		}else {
			white();
		}
	}
}
