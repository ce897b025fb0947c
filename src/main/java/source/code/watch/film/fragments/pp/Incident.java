/*
 * Tracks the selected day as rTime, epoch milliseconds normalised to 01:00:00 of that day, and
 * compares it with the current time. last and next move one day. The date picker can choose any
 * day, but future days are clamped to today. fresh updates the date label, the next button and
 * right_view for the current skin. After each change the Click handler or the picker calls
 * pp.httpGet to reload. One Date object is reused as scratch space, so every method sets it before
 * reading it.
 */
package source.code.watch.film.fragments.pp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pp.myviewgroup.RightView;

public class Incident
{

	private PP pp=null;
	// 系统时间
	private long time=0;
	// 所选日期的时间
	private long rTime=0;
	// 日历
	private Date date=null;
	private View view=null;
	private TextView last=null;
	private TextView text_rq=null;
	private TextView moredate=null;
	private TextView next=null;
	private TextView day=null;

	private RightView right_view=null;
	// 数据库
	private ZYBDb zybDb=null;
	// 皮肤
	private int skins=0;
	// 显示日志
	private MyLog myLog=null;
	// 日期选择对话框
	private DatePickerDialog dialog=null;
	public Incident(Fragment fragment)
	{
		pp=(PP)fragment;	
		date=new Date();
		myLog=new MyLog();
		zybDb=ZYBDb.create(pp.getActivity(), "zyb");
		load();
	}

	// 设置View
	public void setView(View view)
	{
		this.view=view;
		init();
		init2();
	}

	private void init()
	{
		last=(TextView)view.findViewById(R.id.last);
		text_rq=(TextView)view.findViewById(R.id.text_rq);
		moredate=(TextView)view.findViewById(R.id.moredate);
		next=(TextView)view.findViewById(R.id.next);
		day=(TextView)view.findViewById(R.id.day);
		
		right_view=(RightView)view.findViewById(R.id.right_view);

		// Sets date to now and normalises it, so the first rTime is today at 01:00 and fresh shows
		// "当天".
		refresh();
		date.setTime(time);
		rTimeUpdate();
		setZSSelect();
	}

	private void init2()
	{
		last.setOnClickListener(new Click());
		next.setOnClickListener(new Click());
		moredate.setOnClickListener(new Click());
	}

	private void datePick()
	{
		
		// Date keeps years relative to 1900 and 0-based months, which matches the DatePicker
		// arguments.
		dialog=new DatePickerDialog(pp.getActivity(), null, date.getYear() + 1900, date.getMonth(),
				date.getDate());
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialogInterface, int which)
				{
					myLog.e("dateda", "date");
					DatePicker datePicker=dialog.getDatePicker();
					date.setSeconds(0);
					date.setMinutes(0);
					date.setHours(1);
					// The day is reset to 1 before the year and month are set so the old day
					// cannot overflow. For example, a day of 31 with the month set to February
					// would roll into March.
					date.setDate(1);
					date.setYear(datePicker.getYear() - 1900);
					date.setMonth(datePicker.getMonth());
					date.setDate(datePicker.getDayOfMonth());
					// The pick is compared with the raw current time. Any later day becomes today,
					// normalised to 01:00; either branch then refreshes the label and reloads.
					if (date.getTime() > time)
					{
						rTime=time;
						date.setTime(rTime);
						rTimeUpdate();
						fresh();
						pp.httpGet();
					}
					else
					{
						rTime=date.getTime();
						date.setTime(rTime);
						rTimeUpdate();
						fresh();
						pp.httpGet();
					}

				}

			});

		
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialogInterface, int which)
				{
				}
			});
		dialog.show();
	}

	public void refresh()
	{
		time=System.currentTimeMillis();
		date.setTime(time);
		// Shows today's day of the month, independent of the selected day.
		day.setText(String.valueOf(date.getDate()));
	}

	public void change()
	{
		fresh();
	}

	private void setZSSelect()
	{
		fresh();
	}

	

	private void rTimeUpdate()
	{
		// Normalises the hours, minutes and seconds to 01:00:00 on whatever day date holds;
		// milliseconds are not touched here.
		date.setMinutes(0);
		date.setSeconds(0);
		date.setHours(1);
		rTime=date.getTime();
	}

	private void last()
	{
		date.setTime(rTime);
		// Date normalises an out-of-range day, so stepping back from day 1 lands on the last day
		// of the previous month.
		date.setDate(date.getDate() - 1);
		rTime=date.getTime();

		date.setTime(rTime);
		rTimeUpdate();
		fresh();
	}

	private void next()
	{
		date.setTime(rTime);
		// There is no upper bound here; it always adds a day to rTime.
		date.setDate(date.getDate() + 1);
		rTime=date.getTime();
		date.setTime(rTime);
		rTimeUpdate();
		fresh();
	}

	/**
	 * Reloads the skin, builds today at 01:00 and puts rTime into one of three cases. Within one
	 * second counts as today: label "当天", next not clickable, right_view mode 1. rTime earlier is
	 * a past day: label "month月day", next clickable, mode 0. rTime later: label, next not
	 * clickable, mode 1. For example, rTime March 5 with today March 7 shows "3月5" with next
	 * clickable.
	 */
	public void fresh()
	{
		load();
		date.setTime(time);
		date.setSeconds(0);
		date.setMinutes(0);
		date.setHours(1);
		if (Math.abs(date.getTime() - rTime) < 1000)
		{
			text_rq.setText("当天");
			next.setClickable(false);
			if (skins == 0)
			{
				next.setTextColor(0xff130E0E);
				next.getBackground().setAlpha(255);
			}
			else if (skins == 1)
			{
				next.setTextColor(0xffffffff);
				next.getBackground().setAlpha(0);
			}
			right_view.setSkins(skins, 1);
		}
		else if (date.getTime() > rTime)
		{
			date.setTime(rTime);
			// getMonth is 0-based, so 1 is added for the label.
			text_rq.setText((date.getMonth() + 1) + "月" + date.getDate());
			next.setClickable(true);
			if (skins == 0)
			{
				next.setTextColor(0xb3000000);
				next.getBackground().setAlpha(255);
			}
			else if (skins == 1)
			{
				next.setTextColor(0xffffffff);
				next.getBackground().setAlpha(255);
			}
			right_view.setSkins(skins, 0);
		}
		else if (date.getTime() < rTime)
		{
			date.setTime(rTime);
			text_rq.setText((date.getMonth() + 1) + "月" + date.getDate());
			next.setClickable(false);
			if (skins == 0)
			{
				next.setTextColor(0xff130E0E);
				next.getBackground().setAlpha(255);
			}
			else if (skins == 1)
			{
				next.setTextColor(0xffffffff);
				next.getBackground().setAlpha(0);
			}
			right_view.setSkins(skins, 1);
		}
	}

	// 设置皮肤
	public void load()
	{
		// Same rule as Change.load: only the first Skin record counts and an empty table means 0.
		// A value other than 0 or 1 leaves skins unchanged.
		List<Skin> list=zybDb.findAll(Skin.class);
		if (list.size() != 0)
		{
			if (list.get(0).getSkin() == 0)
			{
				skins=0;
			}
			else if (list.get(0).getSkin() == 1)
			{
				skins=1;
			}
		}
		else
		{
			skins=0;
		}
	}

	public long getrTime()
	{
		return rTime;
	}

	

	private class Click implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.moredate:
					// Sets date to the selected day so the picker opens on it rather than on
					// whatever date last held.
					date.setTime(rTime);
					datePick();
					break;
				case R.id.next:
					next();
					pp.httpGet();
					break;
				case R.id.last:
					last();
					pp.httpGet();
					break;
			}
		}

	}
}
