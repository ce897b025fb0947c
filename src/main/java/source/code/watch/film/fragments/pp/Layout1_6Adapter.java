/*
 * Turns a JSON array of per-film screening counts into a ranked list, a pie chart and two summary
 * lines inside the PP fragment's layout. setView must run first to look up the views. setPP then
 * parses, sorts, builds the chart slices, fills the summary and adds one row per film, but only
 * while PP reports itself visible. Rows and slices share one index order, so tapping a row
 * highlights the matching slice. setLayout can also be called alone to rebuild the rows, and it
 * reads the skin from the local database each time.
 */
package source.code.watch.film.fragments.pp;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import my.zyb.afinal.ZYBDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pp.myviewgroup.PieCharts;
import source.code.watch.film.fragments.pp.myviewgroup.PieFT;

public class Layout1_6Adapter {

	private PP pp = null ;
	private View view = null ;
	private RelativeLayout layout1_3 = null ;
	private LinearLayout layout1_4 = null ;
	private LinearLayout layout1_6 = null ;
	private LayoutInflater vInflater = null ;
	private PieCharts view_tu = null ;
	private DecimalFormat decimalFormat = null ;
	private NumberFormat numberFormat = null ;
	private List<MoviesBeans> ndBeans = null ;
	private List<PieFT> ndPoints = null ;
	private TextView all_events_text = null ;
	private TextView all_num_text = null ;
	/**
	 * Running sum of every parsed events value, used as the denominator for each row's percentage
	 * and each pie slice.
	 */
	private long allEvents = 0 ;
	/**
	 * Forty row badge colours, also the pie chart's slices, picked by index modulo 40, so the 41st
	 * row reuses the first colour; the array length must stay 40 or the modulo must change with it.
	 */
	public static int [] colors = {-2271232, -15574883, -543744, -15772372, -2677685
			, -9520739, -5301891, -10539386, -2239358, -6475733, -16437166,
			-6692353, -10994366, -12290777, -3431268, -2285824, -14310886
			, -2907194, -532736, -9603398, -10537176, -8207659, -1260373
			, -6338282, -7692522, -15985215, -15941206, -4097268, -9792750
			, -4125684, -15941283, -2585952, -2979112, -7677992, -5121910
			, -2577014, -6029020, -16671068, -12147711, -5999615} ;
	private ZYBDb zybDb = null ;
	/**
	 * Skin index cached by load(): 0 selects the light row colours, 1 the dark ones.
	 */
	private int skins = 0 ;

	public Layout1_6Adapter(Fragment fragment)
	{
		// The fragment passed in must be a PP; any other Fragment throws ClassCastException here.
		pp = (PP)fragment ;
		vInflater = pp.getActivity().getLayoutInflater() ;
		decimalFormat = new DecimalFormat("##0.00");
		numberFormat = NumberFormat.getInstance() ;
		ndBeans = new ArrayList<MoviesBeans>() ;
		ndPoints = new ArrayList<PieFT>() ;
		zybDb = ZYBDb.create(pp.getActivity(),"zyb") ;
	}

	/**
	 * Must be called before setPP or setLayout, because init() looks up every view those methods
	 * write to.
	 */
	public void setView(View view)
	{
		this.view = view ;
		init() ;
	}

	private void init()
	{
		layout1_3 = (RelativeLayout)view.findViewById(R.id.layout1_3) ;
		layout1_4 = (LinearLayout)view.findViewById(R.id.layout1_4) ;
		layout1_6 = (LinearLayout)view.findViewById(R.id.layout1_6) ;
		view_tu = (PieCharts)view.findViewById(R.id.view_tu) ;
		all_events_text = (TextView)view.findViewById(R.id.all_events_text) ;
		all_num_text = (TextView)view.findViewById(R.id.all_num_text) ;
	}

	public void setPP(String content)
	{
		// Resets all derived state first, so a repeated call replaces rather than appends, and
		// null content leaves an empty list.
		allEvents = 0 ;
		layout1_6.removeAllViews();
		ndBeans.clear() ;
		ndPoints.clear() ;
		if(content != null)
		{
			try {
				JSONArray array = new JSONArray(content) ;
				for(int i = 0 ; i < array.length();i++)
				{
					JSONObject obj = array.getJSONObject(i) ;
					MoviesBeans moviesBeans = new MoviesBeans() ;
					if(obj.has("name"))
						moviesBeans.setName(obj.getString("name"));
					if(obj.has("events"))
					{
						// A missing events key adds nothing to the total, and the bean keeps
						// whatever events value MoviesBeans starts with.
						allEvents += obj.getInt("events") ;
						moviesBeans.setEvents(obj.getInt("events"));
					}
					ndBeans.add(moviesBeans) ;
				}

				// Parsing always runs, but views are filled only while the fragment is visible; a
				// JSONException part-way leaves the beans already read in ndBeans and draws
				// nothing. Sorting must come before setCharts and setLayout so slice i and row i
				// describe the same film.
				if(pp.getVisible())
				{
					px() ;
					setCharts();
					setCc();
					setLayout() ;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setCc()
	{
		all_events_text.setText("今日全国总场次:"+ numberFormat.format(allEvents) +"场");
		all_num_text.setText("总排片数:" + ndBeans.size() + "部");
		if(layout1_3.getVisibility() == View.GONE)
			layout1_3.setVisibility(View.VISIBLE);
	}

	public void setLayout()
	{
		load() ;
		layout1_6.removeAllViews();
		for(int i = 0 ; i < ndBeans.size();i++)
		{
			View view = vInflater.inflate(R.layout.lists_pp_content, null) ;
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayout) ;
			TextView num = (TextView) view.findViewById(R.id.num);
			num.setBackgroundColor(colors[i%40]);
			num.setText(String.valueOf(i + 1));
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(ndBeans.get(i).getName());
			TextView w_1 = (TextView)view.findViewById(R.id.w_1);
			// Share of all screenings with two decimals, e.g. 30 events out of 120 gives
			// 30*100/120 = 25.00%.
			w_1.setText(decimalFormat.format(ndBeans.get(i).getEvents() * 100f / allEvents) + "%");
			TextView w_2 = (TextView) view.findViewById(R.id.w_2);
			w_2.setText(numberFormat.format(ndBeans.get(i).getEvents()));
			View line = view.findViewById(R.id.line) ;
			// Any value other than 0 or 1 would leave the row colours untouched, but load() only
			// ever stores 0 or 1.
			if(skins == 0)
			{
				ll.setBackgroundColor(Color.WHITE);
				name.setTextColor(Color.BLACK);
				w_1.setTextColor(Color.BLACK);
				w_2.setTextColor(Color.BLACK);
				line.setBackgroundColor(0xffcdcdcd);
			}
			else if(skins == 1)
			{
				ll.setBackgroundColor(0xff675c56);
				name.setTextColor(Color.WHITE);
				w_1.setTextColor(Color.WHITE);
				w_2.setTextColor(Color.WHITE);
				line.setBackgroundColor(0x00ffffff);
			}
			// The row index stored as a string tag lets the listener find its slice: tapping the
			// third row (tag "2") sets slice 2 true and every other slice false, then hands the
			// list back to the chart.
			view.setTag(String.valueOf(i));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < ndPoints.size(); i++) {
						if(v.getTag().equals(String.valueOf(i)))
						{
							ndPoints.get(i).setTrue(true);
						}else {
							ndPoints.get(i).setTrue(false);
						}
					}
					view_tu.setPieFT(ndPoints);
				}
			});
			layout1_6.addView(view);
		}
	}

	private void setCharts()
	{
		for(int i = 0 ; i < ndBeans.size() ; i++)
		{
			// Each slice gets its own count and the shared total, so the slices follow the sorted
			// row order.
			ndPoints.add(new PieFT(ndBeans.get(i).getEvents(), allEvents)) ;
		}
		view_tu.setPieFT(ndPoints);
		if(layout1_4.getVisibility() == View.GONE)
			layout1_4.setVisibility(View.VISIBLE);
	}

	private void px()
	{
		if(ndBeans.size()>1)
		{
			// Descending by events, e.g. counts 5, 9, 2 become 9, 5, 2; equal counts compare as 0
			// and keep their parsed order.
			Collections.sort(ndBeans, new Comparator<MoviesBeans>() {
				@Override
				public int compare(MoviesBeans t1, MoviesBeans t2) {
					if(t1.getEvents()<t2.getEvents())
					{
						return 1 ;
					}else return t1.getEvents()==t2.getEvents()?0:-1;
				}
			});
		}
	}

	private void load()
	{
		// Only the first Skin row is read; an empty table falls back to 0, and a first value other
		// than 0 or 1 keeps the previous skins value.
		List<Skin> skins = zybDb.findAll(Skin.class) ;
		if(skins.size() != 0)
		{
			if(skins.get(0).getSkin() == 0)
			{
				this.skins = 0 ;
			}else if(skins.get(0).getSkin() == 1)
			{
				this.skins = 1 ;
			}
		}else {
			this.skins = 0 ;
		}
	}

	public void restore()
	{
		// Drops only the row views; ndBeans, ndPoints and the chart keep their data until the next
		// setPP.
		layout1_6.removeAllViews();
	}

}
