/*
 * Applies the white or black skin to the PP fragment's date bar, separators, pager points and
 * next/last buttons. The skin is read from the first Skin record in the "zyb" database, with white
 * as the default. setView must run before load because the skin methods use the views it looks up.
 * Each skin switch first releases the drawables held from the previous switch, and clear()
 * releases them on demand. How the next button looks also depends on its clickable state, which
 * Incident.fresh sets.
 */
package source.code.watch.film.fragments.pp;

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
import source.code.watch.film.fragments.pp.myviewgroup.MyLoadingView;

public class Change
{
	private PP pp=null;
	private View view=null;
	private MyLoadingView load_view=null;
	private RelativeLayout layout1=null;
	private RelativeLayout layout1_2_1=null;
	private TextView text_rq=null;
	private TextView day=null;
	private RelativeLayout layout1_3=null;
	private LinearLayout layout1_4=null;// 分割大条
	private LinearLayout layout1_5=null;
	private View point1=null;
	private View point2=null;
	private TextView all_events_text=null;
	private TextView all_num_text=null;
	private TextView next=null;
	private TextView last=null;
	
	/**
	 * These drawables are held only so clearAll can detach and release them before new ones are
	 * loaded.
	 */
	private Drawable layout1_2_1_drawable=null;
	private Drawable day_drawable=null;
	private Drawable point1_drawable=null;
	private Drawable point2_drawable=null;
	private Drawable next_drawable=null;
	private Drawable last_drawable=null;
	
	private ZYBDb zybDb=null;
	


	public Change(Fragment fragment)
	{
		// Throws ClassCastException if the fragment is not a PP.
		pp=(PP)fragment;
		// Opens the same "zyb" database that Incident reads, so both see the same skin.
		zybDb=ZYBDb.create(pp.getActivity(), "zyb");
	}
	

	// 设置View
	public void setView(View view)
	{
		this.view=view;
		init();
	}
	
	private void init()
	{
		load_view=(MyLoadingView)view.findViewById(R.id.load_view);
		layout1=(RelativeLayout)view.findViewById(R.id.layout1);
		layout1_2_1=(RelativeLayout)view.findViewById(R.id.layout1_2_1);
		text_rq=(TextView)view.findViewById(R.id.text_rq);
		day=(TextView)view.findViewById(R.id.day);
		layout1_3=(RelativeLayout)view.findViewById(R.id.layout1_3);
		layout1_4=(LinearLayout)view.findViewById(R.id.layout1_4);
		layout1_5=(LinearLayout)view.findViewById(R.id.layout1_5);
		point1=(View)view.findViewById(R.id.point1);
		point2=(View)view.findViewById(R.id.point2);
		all_events_text=(TextView)view.findViewById(R.id.all_events_text);
		all_num_text=(TextView)view.findViewById(R.id.all_num_text);
		next=(TextView)view.findViewById(R.id.next);
		last=(TextView)view.findViewById(R.id.last);
	}

	// 改变皮肤
	private void white()
	{
		clearBlack();
		layout1_2_1_drawable=pp.getResources().getDrawable(R.drawable.pf_layout121_white);
		day_drawable=pp.getResources().getDrawable(R.mipmap.lists_pf_date);
		point1_drawable=pp.getResources().getDrawable(R.mipmap.lists_pp_point_white);
		point2_drawable=pp.getResources().getDrawable(R.mipmap.lists_pp_point_white);
		next_drawable=pp.getResources().getDrawable(R.drawable.pf_last_next_white);
		last_drawable=pp.getResources().getDrawable(R.drawable.pf_last_next_white);
		
		load_view.white();
		layout1.setBackgroundColor(0xff727071);
		layout1_2_1.setBackgroundDrawable(layout1_2_1_drawable);
		text_rq.setTextColor(0xff130E0E);
		day.setBackgroundDrawable(day_drawable);
		layout1_3.setBackgroundColor(0xffD9D9D9);
		layout1_4.setBackgroundColor(0xffD9D9D9);
		layout1_5.setBackgroundColor(0xff727071);
		point1.setBackgroundDrawable(point1_drawable);
		point2.setBackgroundDrawable(point2_drawable);
		all_events_text.setTextColor(0xff333333);
		all_num_text.setTextColor(0xff333333);
		
		next.setBackgroundDrawable(next_drawable);
		// The white skin always shows next's background fully opaque. Its text is translucent
		// black when next is clickable (a past day) and solid dark when it is not (today).
		next.getBackground().setAlpha(255);
		if (next.isClickable() == true)
		{
			next.setTextColor(0xb3000000);
		}
		else
		{
			next.setTextColor(0xff130E0E);
		}
		last.setBackgroundDrawable(last_drawable);
		last.setTextColor(0xb3000000);
		
	}
	
	private void black()
	{
		clearWhite();
		layout1_2_1_drawable=pp.getResources().getDrawable(R.drawable.pf_layout121_black);
		day_drawable=pp.getResources().getDrawable(R.mipmap.lists_pf_date);
		point1_drawable=pp.getResources().getDrawable(R.mipmap.lists_pp_point_black);
		point2_drawable=pp.getResources().getDrawable(R.mipmap.lists_pp_point_black);
		next_drawable=pp.getResources().getDrawable(R.drawable.pf_last_next_black);
		last_drawable=pp.getResources().getDrawable(R.drawable.pf_last_next_black);
		
		load_view.black();
		layout1.setBackgroundColor(0xff000000);
		layout1_2_1.setBackgroundDrawable(layout1_2_1_drawable);
		text_rq.setTextColor(0xffffffff);
		day.setBackgroundDrawable(day_drawable);
		layout1_3.setBackgroundColor(0xff675C56);
		layout1_4.setBackgroundColor(0xff675C56);
		layout1_5.setBackgroundColor(0xff000000);
		point1.setBackgroundDrawable(point1_drawable);
		point2.setBackgroundDrawable(point2_drawable);
		all_events_text.setTextColor(0xffffffff);
		all_num_text.setTextColor(0xffffffff);
		
		next.setBackgroundDrawable(next_drawable);
		// In the black skin, next's background is shown only when next is clickable and made
		// transparent otherwise, while the text stays white.
		if (next.isClickable() == true)
		{
			next.getBackground().setAlpha(255);
		}
		else
		{
			next.getBackground().setAlpha(0);
		}
		next.setTextColor(0xffffffff);
		last.setBackgroundDrawable(last_drawable);
		last.setTextColor(0xffffffff);
	}

	private void clearWhite()
	{
		clearAll();
	
	}

	private void clearBlack()
	{
		clearAll();
	
	}

	private void clearAll()
	{
		// Each held drawable is unset from its view, has its callback cleared so it no longer
		// refers to that view, and is dropped. The null checks make repeated calls harmless, such
		// as the first load when nothing is held yet.
		if (layout1_2_1_drawable != null)
		{
			layout1_2_1.setBackgroundDrawable(null);
			layout1_2_1_drawable.setCallback(null);
			layout1_2_1_drawable=null;
		}
		if (next_drawable != null)
		{
			next.setBackgroundDrawable(null);
			next_drawable.setCallback(null);
			next_drawable=null;
		}
		if (last_drawable != null)
		{
			last.setBackgroundDrawable(null);
			last_drawable.setCallback(null);
			last_drawable=null;
		}
		if (day_drawable != null)
		{
			day.setBackgroundDrawable(null);
			day_drawable.setCallback(null);
			day_drawable=null;
		}
		if (point1_drawable != null)
		{
			point1.setBackgroundDrawable(null);
			point1_drawable.setCallback(null);
			point1_drawable=null;
		}
		if (point2_drawable != null)
		{
			point2.setBackgroundDrawable(null);
			point2_drawable.setCallback(null);
			point2_drawable=null;
		}
	}


	public void load()
	{
		// Only the first Skin record is read. An empty table falls back to white, and a value
		// other than 0 or 1 applies no skin at all.
		List<Skin> list=zybDb.findAll(Skin.class);
		if (list.size() != 0)
		{
			if (list.get(0).getSkin() == 0)
			{
				white();
			}
			else if (list.get(0).getSkin() == 1)
			{
				black();
			}
		}
		else
		{
			white();
		}
	}
	
	// 释放背景图片
	public void clear()
	{
		// Detaches and releases all six skin backgrounds without applying new ones.
		clearAll();
	}

}
