/*
 * Applies one of two colour themes, white or black, to the page header, back icon, title, divider,
 * list container and loading text, choosing it from the first Skin row in the "zyb" database. load
 * reads that row and calls white or black. Each theme first releases the drawables that the other
 * theme set, and clear releases all of them when the page is destroyed. The view lookups in init
 * must run before any theme call, so the constructor runs init straight away.
 */
package source.code.watch.film.subscription.secondpage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyLinearLayout;

public class Change {
	private Subscription subscription=null;
	private RelativeLayout top_layout=null;
	private View view_icon_back=null;
	private TextView title=null;
	private View line=null;
	private MyLinearLayout linearLayout=null;
	private TextView loading=null;
	private Drawable top_layout_drawable=null;
	private Drawable view_icon_back_drawable=null;
	private ZYBDb zybDb=null;
	/**
	 * Casts the activity to Subscription, so passing any other Activity throws ClassCastException.
	 */
	public Change(Activity activity){
		subscription=(Subscription)activity;
		init();
	}
	private void init() {
		zybDb=ZYBDb.create(subscription, "zyb");
		top_layout=(RelativeLayout)subscription.findViewById(R.id.top_layout);
		view_icon_back=subscription.findViewById(R.id.view_icon_back);
		title=(TextView)subscription.findViewById(R.id.title);
		line=subscription.findViewById(R.id.line);
		linearLayout=(MyLinearLayout)subscription.findViewById(R.id.linearLayout);
		loading=(TextView)subscription.findViewById(R.id.loading);
	}
	/**
	 * The white header is a plain colour, not a drawable, so clearBlack must drop the black header
	 * drawable as well as the back icon.
	 */
	private void white() {
		clearBlack();
		view_icon_back_drawable=subscription.getResources().getDrawable(R.mipmap.icon_back_white);
		top_layout.setBackgroundColor(0xFFFFFFFF);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title.setTextColor(0xFF1A1A1A);		
		line.setBackgroundColor(0xFF989898);
		linearLayout.setBackgroundColor(0xFFFFFFFF);
		loading.setTextColor(0xFF1A1A1A);
	}
	private void black() {
		clearWhite();
		top_layout_drawable=subscription.getResources().getDrawable(R.drawable.sz_bg_black);
		view_icon_back_drawable=subscription.getResources().getDrawable(R.mipmap.icon_back_black);
		top_layout.setBackgroundDrawable(top_layout_drawable);
		view_icon_back.setBackgroundDrawable(view_icon_back_drawable);
		title.setTextColor(0xFFE5E5E5);
		line.setBackgroundColor(0xFF000000);
		linearLayout.setBackgroundColor(0xFF1A0806);
		loading.setTextColor(0xFFE5E5E5);
	}
	private void clearWhite() {
		clearAll();
	}
	/**
	 * Detaches the header drawable from the view and clears its callback, so the discarded
	 * drawable no longer refers back to the layout.
	 */
	private void clearBlack() {
		if(top_layout_drawable!=null){
			top_layout.setBackgroundDrawable(null);
			top_layout_drawable.setCallback(null);
			top_layout_drawable=null;
		}
		clearAll();
	}
	private void clearAll() {
		if(view_icon_back_drawable!=null){
			view_icon_back.setBackgroundDrawable(null);
			view_icon_back_drawable.setCallback(null);
			view_icon_back_drawable=null;
		}
	}
	/**
	 * A Skin value of 0 selects white and 1 selects black, and an empty table falls back to white;
	 * any other value leaves the current colours as they are.
	 */
	public void load() {
		List<Skin>list=zybDb.findAll(Skin.class);
		if (list.size()!=0) {
			if (list.get(0).getSkin()==0) {
				white();
			}else if(list.get(0).getSkin()==1){
				black();
			}
		}else{
			white();
		}
	}
	/**
	 * Runs both clear paths so that every drawable held by either theme is released.
	 */
	public void clear() {
		clearWhite();
		clearBlack();
	}
}
