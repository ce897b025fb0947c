/*
 * Connects two controls in the comment fragment's view to the hosting Detail activity. A click on
 * view_back calls goBack, and a click on layout_right calls setPlLayoutAdapter.
 */
package source.code.watch.film.detail.tscontents.fragment.comments;

import android.support.v4.app.Fragment;
import android.view.View;

import source.code.watch.film.R;
import source.code.watch.film.detail.tscontents.activity.Detail;

// 事件
public class Incident
{
	private Detail detail = null;	
	private Comment comment = null;
	 
	private View view_back = null;	  
	private View view = null;		
	
	private View layout_right = null;			
	
	public Incident(Fragment fragment)
	{
		comment = (Comment)fragment;
		// The Detail is read once, here, so the fragment must already be attached to a Detail
		// activity when this object is built.
		detail = (Detail)comment.getActivity();
	}
	
	public void setView(View v)
	{
		view = v;
		init();
		// init2 must run after init because it sets listeners on the views that init looks up.
		// setView has to be called before any click can be handled.
		init2();
	}

	private void init()
	{
		view_back 							= (View)view.findViewById(R.id.view_back);				
		layout_right 						= (View)view.findViewById(R.id.layout_right);		
	}
	
	private void init2()
	{			
		view_back.setOnClickListener(new Click());		
		layout_right.setOnClickListener(new Click());
	}
	
	private class Click implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			// 后退
			case R.id.view_back:
				
				detail.goBack();
				
				break;
			// 发布评论
			case R.id.layout_right:
				
				detail.setPlLayoutAdapter("");
				
				break;
			}
		}		
	}	
}
