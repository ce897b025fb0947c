/*
 * Drives a box-office screen inside the PF fragment. It tracks which of two ranking modes (ND/BM)
 * and which of three period modes (day, month, quarter) is selected, and it keeps a period-start
 * timestamp for each period mode. The constructor reads the skin setting. setView must then run:
 * it binds the views in init() and attaches listeners in init2(), and fresh() and the click
 * handlers dereference those views. One shared Date serves as scratch for every calculation, so
 * each method sets it from a timestamp before reading it. Period changes and date navigation call
 * pf.httpGet(), while ND/BM toggles post pf.setPf() through the handler.
 */
package source.code.watch.film.fragments.pf.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyButtonNdBm;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyButtonZS;

public class Incident {

	private PF pf = null;
	/**
	 * After any click, exactly one of isNd and isBm is true.
	 */
	private boolean isNd = true;           //选择NDPF/BMPF
	private boolean isBm = false;
	/**
	 * After any click, exactly one of isRpf, isYpf and isJpr is true; every method tests them in
	 * the order day, month, quarter.
	 */
	private boolean isRpf = true;          //选择RDPF/RNPF/RJPF
	private boolean isYpf = false;
	private boolean isJpr = false;
	
	/**
	 * Set by refresh() from the system clock; it is the "today" reference that fresh() and the
	 * date picker compare against.
	 */
	private long time = 0;              //现在时间
	/**
	 * rTime is 01:00:00 of the selected day, yTime is 01:00:00 on day 1 of the selected month, and
	 * jTime is 01:00:00 on day 1 of the quarter's first month. Milliseconds carried over from time
	 * are kept.
	 */
	private long rTime = 0;             //选中日期时间
	private long yTime = 0;
	private long jTime = 0;
	
	/**
	 * Quarter number (1-4) and its Chinese numeral, written by jTimeUpdate() and shown by fresh()
	 * in the quarter labels.
	 */
	private int j = 0;
	private String js = "";
	/**
	 * Shared scratch Date, overwritten by nearly every method, so never rely on its value across
	 * calls.
	 */
	private Date date = null;          //日期类
	
	private View view = null;
	private MyButtonNdBm ndpf_but = null;        //NDPF，BMPF选择按钮
	private MyButtonNdBm bmpf_but = null;
	
	private MyButtonZS rpf_but = null;    //RDPF，RNPF，RJPF选择按钮
	private MyButtonZS ypf_but = null;
	private MyButtonZS jpf_but = null;

	private TextView last = null;     //上一日/月/季按钮
	private TextView text_rq = null;  //日期
	private TextView text_fz = null;  //(当日/当月/当季)
	private TextView moredate = null; //日期选择按钮
	private TextView next = null;    //下一日/月/季按钮
	private TextView day = null;    //miss的背景数字

	private TextView text_tt =null;  //TEXTTITLE
	private TextView text_pf = null; //当日/当月/当季 票房
	private TextView text_bt = null; //日/月/季票房综述
	
	private ZYBDb zybDb = null;
	/**
	 * Skin index, 0 or 1, read from the database by load(); it selects the colours used for the
	 * next button.
	 */
	private int skins = 0;
	
	private Handler handler = null;
	private Runnable runnable = null;
	
	private MyLog myLog = null;
	
	private DatePickerDialog dialog = null;
	
	/**
	 * The fragment is cast to PF, so passing any other Fragment throws ClassCastException. load()
	 * runs here before any view exists; it only touches the database and the skins field.
	 */
	public Incident(Fragment fragment) {
		pf = (PF)fragment;
		date = new Date();
		
		myLog = new MyLog();
		zybDb = ZYBDb.create(pf.getActivity(), "zyb");
		handler = new Handler();
		load();
		
		runnable = new Runnable() {
			
			@Override
			public void run() {
				pf.setPf();
			}
		};
	}

	public void setView(View v) {
		view = v;
		init();
		init2();
	}
	
	private void init() {
		ndpf_but = (MyButtonNdBm) view.findViewById(R.id.ndpf_but);
		bmpf_but = (MyButtonNdBm) view.findViewById(R.id.bmpf_but);
 		rpf_but = (MyButtonZS) view.findViewById(R.id.rpf_but);
		ypf_but = (MyButtonZS) view.findViewById(R.id.ypf_but);
		jpf_but = (MyButtonZS) view.findViewById(R.id.jpf_but);
		last = (TextView) view.findViewById(R.id.last);
		text_rq = (TextView) view.findViewById(R.id.text_rq);
		text_fz = (TextView) view.findViewById(R.id.text_fz);
		moredate = (TextView) view.findViewById(R.id.moredate);
		next = (TextView) view.findViewById(R.id.next);
		day = (TextView) view.findViewById(R.id.day);
		text_tt = (TextView) view.findViewById(R.id.text_tt);
		text_pf = (TextView) view.findViewById(R.id.text_pf);
		text_bt = (TextView) view.findViewById(R.id.text_bt);

		// refresh() sets time; then each period start is derived from it. date is reset before
		// each update because every update method mutates it, e.g. yTimeUpdate() moves it to day
		// 1.
		refresh();
		
		date.setTime(time);
		rTimeUpdate();
		date.setTime(time);
		yTimeUpdate();
		date.setTime(time);
		jTimeUpdate();
    
		// init() ends with date holding the selected period's start, which setZSSelect() leaves
		// via fresh().
		setNdBmSelect();
    
		setZSSelect();
		}
	
	private void init2() {
		ndpf_but.setOnClickListener(new Click());
		bmpf_but.setOnClickListener(new Click());
		rpf_but.setOnClickListener(new Click());
		ypf_but.setOnClickListener(new Click());
		jpf_but.setOnClickListener(new Click());
		last.setOnClickListener(new Click());
		next.setOnClickListener(new Click());
		moredate.setOnClickListener(new Click());
	}
	
	/**
	 * Selector buttons act only when not already selected, so re-tapping the current mode triggers
	 * no reload.
	 */
	private class Click implements View.OnClickListener {
		 
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
			    case R.id.moredate:
			    			
			    	// Seeds the picker with the start of the currently selected period.
			    	if(isRpf)  date.setTime(rTime);
			 		else if(isYpf)  date.setTime(yTime);
					else if(isJpr)  date.setTime(jTime);
					else  date.setTime(time);
			    	
			    	datePick();
			    	
			    	break;
			    case R.id.last:
			    	
			    	last();
			    	
			    	pf.httpGet();
			    	
			    	break;
			    	
			    case R.id.next:
			    	
			    	next();
			    	pf.httpGet();
			    	break;
			    	
			    case R.id.ndpf_but:
			    	if(!ndpf_but.isSelected()) {
			    		isNd = true;
			    		isBm = false;
			    		setNdBmSelect();
			    		
			    		// Switching ND/BM reposts pf.setPf() instead of fetching again; the period
			    		// and date are unchanged.
			    		handler.post(runnable);
			    	}
			 		break;
			    case R.id.bmpf_but:
			    	if(!bmpf_but.isSelected()) {
			    		isNd = false;
			    		isBm = true;
			    		setNdBmSelect();
			    		
			    		handler.post(runnable);
			    	}
			    	break;
			    case R.id.rpf_but:
			    	if(!rpf_but.isSelected()) {
			    		isRpf = true;
			    		isYpf = false;
			    		isJpr = false;
			    		setZSSelect();
			    		
			    		pf.httpGet();
			    	}
			    	break;
			    case R.id.ypf_but:
			    	if(!ypf_but.isSelected()) {
			    		isRpf = false;
			    		isYpf = true;
			    		isJpr = false;
			    		setZSSelect();
			    		
			    		pf.httpGet();
			    	}
			    	break;
			    case R.id.jpf_but:
			    	if(!jpf_but.isSelected()) {
			    		isRpf = false;
			    		isYpf = false;
			    		isJpr = true;
			    		setZSSelect();
			    		pf.httpGet();
			    	}
			    	break;
			    	
			    	default:
			    		break;
			}
		}
	 }
	
	private void datePick() {
		// Date.getYear() counts from 1900 and months are 0-based, matching DatePicker. The
		// date-set listener is null, so the choice is read only when the positive button is
		// pressed.
		dialog = new DatePickerDialog(pf.getActivity(), null, date.getYear()+1900, date.getMonth(), date.getDate());  
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {
            	
            	myLog.e("dateda", "date");

            	DatePicker datePicker = Incident.this.dialog.getDatePicker(); 
            	
            	// Hour is set to 1 to match the 01:00 normalisation used by the update methods.
            	date.setSeconds(0);
            	date.setMinutes(0);
            	date.setHours(1);
            	
            	// Day is set to 1 before year and month so the lenient Date cannot roll over. For
            	// example, if date is 31 March and February is picked, setMonth(1) with day 31
            	// would land in March.
            	date.setDate(1);
            	date.setYear(datePicker.getYear()-1900);
            	date.setMonth(datePicker.getMonth());
            	date.setDate(datePicker.getDayOfMonth());
            	
            	//选中日期晚于今天时回到今天
            	if(date.getTime() > time) {
            		
            		if(isRpf) {
            			rTime = time;
            			date.setTime(rTime);
            			rTimeUpdate();
            			fresh();
            			pf.httpGet();
            		}
            		else if(isYpf) {
            			yTime = time;
            			date.setTime(yTime);
            			yTimeUpdate();
            			
            			fresh();
            			pf.httpGet();
            		}
            		else if(isJpr) {
            			jTime = time;
            			date.setTime(jTime);
            			jTimeUpdate();

            			fresh();
            			pf.httpGet();
            		}
            	}
            	else {
            		// Otherwise the picked day is stored and normalised to its period. Picking 15
            		// May gives 1 May 01:00 in month mode and 1 April 01:00 in quarter mode.
            		if(isRpf) {
            			rTime = date.getTime();
            			date.setTime(rTime);
            			rTimeUpdate();
            			fresh();
            			pf.httpGet();
            		}
            		else if(isYpf) {
            			yTime = date.getTime();
            			date.setTime(yTime);
            			yTimeUpdate();
            			
            			fresh();
            			pf.httpGet();
            		}
            		else if(isJpr) {
            			jTime = date.getTime();
            			date.setTime(jTime);
            			jTimeUpdate();

            			fresh();
            			pf.httpGet();
            		}
            	}
            	
            	
            }  
        });  
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {  
      
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	
            }  
        }); 
        
        dialog.show();
	}
	
	/**
	 * Updates time to now and shows today's day-of-month in the background number; date is left at
	 * the current moment.
	 */
	public void refresh() {
		time  = System.currentTimeMillis();
		date.setTime(time);
		
		day.setText(String.valueOf(date.getDate()));
	}
	
	public void change() {
		fresh();
	}
	
	/**
	 * Mirrors the ND/BM flags onto the two buttons' selected state.
	 */
	private void setNdBmSelect() {
		ndpf_but.setSelected(isNd);
		bmpf_but.setSelected(isBm);
	}
	
	/**
	 * Applies labels and button selection for the chosen period, deselects the other two buttons,
	 * and then lets fresh() set the date text and the next button state.
	 */
	private void setZSSelect() {
		if(isRpf){
			rpf_but.setSelected(true);
			
			text_fz.setText("(当天)");
			text_pf.setText("当日票房\n(万元)");
			text_bt.setText("日票房综述");
			
			date.setTime(rTime);
			
			last.setText("前一天");
			next.setText("后一天");
		}
		else if(rpf_but.isSelected()) rpf_but.setSelected(false);;
		
		if(isYpf){
			ypf_but.setSelected(true);
			
			text_fz.setText("(当月)");
			text_pf.setText("当月票房\n(万元)");
			text_bt.setText("月票房综述");
			
			date.setTime(yTime);
			
			last.setText("上一月");
			next.setText("下一月");
		}
		else if(ypf_but.isSelected()) ypf_but.setSelected(false);
	
		if(isJpr){
			jpf_but.setSelected(true);

			text_fz.setText("(当季)");
			text_pf.setText("当季票房\n(万元)");
			text_bt.setText("季票房综述");
			
			date.setTime(jTime);
			
			last.setText("上一季");
			next.setText("下一季");
		}
		else if(jpf_but.isSelected()) jpf_but.setSelected(false);
		
		fresh();
	}
	
	/**
	 * Moves date to 01:00:00 of its own day and stores that as rTime. Milliseconds are not
	 * cleared, which is why fresh() compares with a 1000 ms tolerance.
	 */
	private void rTimeUpdate() {
		date.setMinutes(0);
		date.setSeconds(0);
		date.setHours(1);
	    rTime = date.getTime();
	}

	/**
	 * Moves date to 01:00:00 on day 1 of its month and stores it as yTime; the two log calls
	 * record the value before and after.
	 */
	private void yTimeUpdate() {
		myLog.e("getTimeY", "" + date.getTime());
		date.setSeconds(0);
		date.setMinutes(0);
		date.setHours(1);
		date.setDate(1);
		
		yTime = date.getTime();
		myLog.e("getTimeY", "" + yTime);
	}
	
	/**
	 * Snaps date to the first month of its quarter. Month 4 (May, 0-based) becomes month 3 with j
	 * = 2 and js "二". Day 1 is set first so the month change cannot overflow.
	 */
	private void jTimeUpdate() {
		date.setSeconds(0);
		date.setMinutes(0);
		date.setHours(1);
		date.setDate(1);
		int month = date.getMonth();
		
		if(month >= 0 && month <= 2) {
			date.setMonth(0);
			j = 1;
			js = "一";
		}
		else if(month >= 3 && month <= 5) {
			date.setMonth(3);
			j = 2;
			js = "二";
		}
		else if(month >= 6 && month <= 8) {
			date.setMonth(6);
			j = 3;
			js = "三";
		}
		else if(month >= 9 && month <= 11) {
			date.setMonth(9);
			j = 4;
			js = "四";
		}
		
		jTime = date.getTime();
	}

	/**
	 * Steps back one period from the stored start. Date is lenient: setDate(0) on 1 March gives
	 * the last day of February, and setMonth(-1) in January gives December of the previous year.
	 * No lower bound is applied.
	 */
	private void last() {
		if(isRpf) {
			date.setTime(rTime);
			date.setDate(date.getDate()-1);
			rTime = date.getTime();
			date.setTime(rTime);
			rTimeUpdate();
		}
		else if(isYpf) {
			date.setTime(yTime);
			date.setMonth(date.getMonth()-1);
			yTime = date.getTime();
			date.setTime(yTime);
			yTimeUpdate();
		}
		else if(isJpr){
			date.setTime(jTime);
			date.setMonth(date.getMonth()-3);
			jTime = date.getTime();
			date.setTime(jTime);
			jTimeUpdate();
		}
		fresh();
	}
	
	/**
	 * Steps forward one period. The UI can reach it only while next is clickable, which fresh()
	 * allows only when the selected period lies before the current one.
	 */
	private void next() {
		if(isRpf) {
			date.setTime(rTime);
			date.setDate(date.getDate()+1);
			rTime = date.getTime();
			date.setTime(rTime);
			rTimeUpdate();
		}
		else if(isYpf) {
			date.setTime(yTime);
			date.setMonth(date.getMonth()+1);
			yTime = date.getTime();
			date.setTime(yTime);
			yTimeUpdate();
		}
		else if(isJpr){
			date.setTime(jTime);
			date.setMonth(date.getMonth()+3);
			jTime = date.getTime();
			date.setTime(jTime);
			jTimeUpdate();
		}
		fresh();
	}
	
	/**
	 * Reloads the skin, builds the start of the current period from time, and compares it with the
	 * selected start. Equal within one second disables next; current later enables it; selected
	 * later disables it. The label then shows the selected period.
	 */
	public void fresh() {
		load();

		if(isRpf) {
		
			date.setTime(time);
			date.setSeconds(0);
			date.setMinutes(0);
			date.setHours(1);

			// Example: today is 10 June and rTime is 9 June 01:00. The difference is about a day,
			// current is later, so next becomes clickable.
			if(Math.abs(date.getTime() - rTime) < 1000) {
				next.setClickable(false);
				if(skins ==0){
					next.setTextColor(0xff130e0e);
					// Disabled next keeps an opaque background in skin 0 and hides the background
					// (alpha 0) in skin 1.
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(0);
				}
				
			}
			else if(date.getTime() > rTime) {
				next.setClickable(true);
				if(skins ==0){
					next.setTextColor(0xb3000000);
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(255);
						
				}	
			}
			else if(date.getTime() < rTime) {
				next.setClickable(false);
				if(skins ==0){
					next.setTextColor(0xff130e0e);
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(0);
						
				}	
			}
			
			// Restores date to the selected day so the label shows the chosen day, not today.
			date.setTime(rTime);
			
			text_rq.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.6f);
			// The month is shown 1-based.
			text_rq.setText(date.getMonth() + 1 + "月" + date.getDate() + "日");
		}
		
		else if(isYpf) {
			date.setTime(time);
			date.setMinutes(0);
			date.setHours(1);
			date.setSeconds(0);
			date.setDate(1);

			if(Math.abs(date.getTime() - yTime) < 1000) {
				next.setClickable(false);
				if(skins == 0) {
					next.setTextColor(0xff130e0e);
					next.getBackground().setAlpha(255);
				}
				else if(skins == 1) {
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(0);
				}
			}
			else if(date.getTime() > yTime) {
				next.setClickable(true);
				if(skins == 0) {
					next.setTextColor(0xb3000000);
					next.getBackground().setAlpha(255);
				}
				else if(skins == 1) {
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(255);
				}
			}
			else if(date.getTime() < yTime){
				next.setClickable(false);
				if(skins ==0){
					next.setTextColor(0xff130e0e);
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(0);
				}
			}
			date.setTime(yTime);
			
			text_rq.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.6f);
			text_rq.setText(date.getMonth()+1 + "月");
			text_tt.setText(date.getMonth()+1 + "月票房走势");
		}
		
		else if (isJpr) {
			date.setTime(time);
			date.setMinutes(0);
			date.setHours(1);
			date.setSeconds(0);
			date.setDate(1);
				
			// Uses the same quarter mapping as jTimeUpdate() but leaves j and js untouched.
			int month = date.getMonth();
			if(month >= 0 && month <= 2) {
				date.setMonth(0);
			}
			else if(month >= 3 && month <= 5) {
				date.setMonth(3);
			}
			else if(month >= 6 && month <= 8) {
				date.setMonth(6);
			}
			else if(month >= 9 && month <= 11) {
				date.setMonth(9);
			}

			if(Math.abs(date.getTime() - jTime) < 1000) {
				next.setClickable(false);
				if(skins ==0){
					next.setTextColor(0xff130e0e);
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(0);
				}
			}
			else if(date.getTime() > jTime) {
				next.setClickable(true);
				if(skins ==0){
					next.setTextColor(0xb3000000);
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(255);
				}
			}
			else if(date.getTime() < jTime){
				next.setClickable(false);
				if(skins ==0){
					next.setTextColor(0xff130e0e);
					next.getBackground().setAlpha(255);
				}
				else if (skins == 1){
					next.setTextColor(0xffffffff);
					next.getBackground().setAlpha(0);
				}
			}
			
			date.setTime(jTime);
			
			text_rq.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.2f);
			// The char '\n' is appended as a line break, putting the year above the quarter text.
			text_rq.setText(date.getYear()+1900 + "年" + '\n' + "第" + js + "季度");
			text_tt.setText(date.getYear()+1900 +  "年第" + j + "季度票房走势");
		}
	}

	/**
	 * Reads the first stored Skin row. With no rows, skins becomes 0; a stored value other than 0
	 * or 1 leaves skins as it was.
	 */
	public void load(){
		List<Skin> list = zybDb.findAll(Skin.class);
		if(list.size() != 0) {
			if(list.get(0).getSkin() == 0) skins = 0;
			else if(list.get(0).getSkin() ==1) skins = 1;
		}
		else {
			skins = 0;
		}
	}

	/**
	 * Return the live selection flags; none of these getters mutate state.
	 */
	public boolean getIsBM() {
		return isBm;
	}

	public boolean getIsND() {
		return isNd;
	}

	public boolean getIsRpf() {
		return isRpf;
	}

	public boolean getIsYpf() {
		return isYpf;
	}

	public boolean getIsJpf() {
		return isJpr;
	}

	/**
	 * Return period starts normalised to 01:00:00, possibly carrying leftover milliseconds from
	 * the clock.
	 */
	public long getrTime() {
		return rTime;
	}

	public long getyTime() {
		return yTime;
	}
	
	public long getjTime() {
		return jTime;
	}

}
