/*
 * Parses a JSON payload for one of three modes chosen by the shared Incident flags (getIsRpf,
 * getIsYpf, getIsJpf), splitting reviews, chart points and movie rows into inland (type 1) and
 * foreign (type 2) collections. It then shows the region chosen by getIsND/getIsBM as a review
 * text, a line chart and a list of up to ten tappable rows. setView must run before setPf or any
 * render method, because those use the views found in init. Each setPf call resets all state, and
 * it draws only when pf.getVisible() is true. setZS, setCharts and setLayout can be called again
 * later to redraw from the kept lists without reparsing.
 */
package source.code.watch.film.fragments.pf.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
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
import source.code.watch.film.fragments.pf.activity.PFDetail;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.LineCharts;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.LinePoints;
import source.code.watch.film.fragments.pf.fragment.myviewgroup.MyDianYingTextView;

public class Layout1_6Adapter {
	/**
	 * Owning fragment; it supplies the activity, the shared Incident and the visibility flag
	 * checked before drawing.
	 */
	private PF pf = null;
	private View view = null;
	/**
	 * layout1_4 wraps the chart section and is hidden in the getIsRpf mode; layout1_6 is the
	 * container that ranking rows are added to and cleared from.
	 */
	private LinearLayout layout1_4 = null, layout1_6 = null;
	private LayoutInflater vInflater = null;
	private TextView text_t = null;
	private LineCharts view_tu = null;
	/**
	 * Shared flags read at every render: one mode flag (Rpf, Ypf or Jpf) picks the JSON layout and
	 * one region flag (ND or BM) picks which lists are shown.
	 */
	private Incident incident = null;
	/**
	 * One fixed decimal, e.g. 1234.56 is shown as "1234.6" and 0.0 as "0.0"; used for the regional
	 * and total figures in each row.
	 */
	private DecimalFormat decimalFormat = null;
	private String inlandReview = null, foreignReview = null;// 内地导评,海外导评
	/**
	 * Cleared on every setPf call and filled only with rows whose type is 1 or 2; rows of any
	 * other type are dropped.
	 */
	private List<MoviesBeans> ndBeans = null, bmBeans = null;// 内地榜单list,海外榜单list
	private List<LinePoints> ndPoints = null, bmPoints = null;// 内地的图表展示list,海外的图表展示list
	private ZYBDb zybDb = null;
	/**
	 * Colour scheme for rows, 0 or 1, refreshed by load() each time setLayout runs.
	 */
	private int skins = 0;
	/**
	 * num1 is the sampling step and num2 the running counter used when thinning gridDate into
	 * chart points.
	 */
	private int num1 = 0, num2 = 0;

	// 构造方法
	public Layout1_6Adapter(Fragment fragment) {
		super();
		// Throws ClassCastException if the fragment is not a PF.
		this.pf = (PF) fragment;
		// Needs the fragment to be attached at construction, since getActivity() is dereferenced
		// here and in the next lines.
		this.vInflater = pf.getActivity().getLayoutInflater();
		this.incident = pf.getIncident();
		this.decimalFormat = new DecimalFormat("##0.0");
		this.ndBeans = new ArrayList<>();
		this.bmBeans = new ArrayList<>();
		this.ndPoints = new ArrayList<>();
		this.bmPoints = new ArrayList<>();
		// Opens the "zyb" store that load() reads the saved Skin record from.
		this.zybDb = ZYBDb.create(pf.getActivity(), "zyb");
	}

	// 初始化view
	public void setView(View view) {
		// Must be called before setPf, setZS, setCharts, setLayout or restore; they dereference
		// the views that init looks up.
		this.view = view;
		init();
	}

	// 内部初始化方法
	private void init() {
		// The layout ids must exist in the given view; otherwise findViewById returns null and the
		// later setText or removeAllViews calls throw.
		layout1_4 = (LinearLayout) view.findViewById(R.id.layout1_4);
		layout1_6 = (LinearLayout) view.findViewById(R.id.layout1_6);
		view_tu = (LineCharts) view.findViewById(R.id.view_tu);
		text_t = (TextView) view.findViewById(R.id.text_t);
	}

	// 解析json数据并展示
	public void setPf(String json) {
		// Reset before parsing so nothing from an earlier payload survives, even when json is null
		// or parsing fails part way.
		inlandReview = "";
		foreignReview = "";
		text_t.setText("");
		layout1_6.removeAllViews();
		ndBeans.clear();
		bmBeans.clear();
		ndPoints.clear();
		bmPoints.clear();
		// A null payload leaves the cleared state with empty text and no rows.
		if (json != null) {
			// Mode flags are checked in order Rpf, Ypf, Jpf, so only the first true one is used;
			// if none is true nothing is parsed.
			if (incident.getIsRpf()) {
				try {
					// Any JSONException aborts the rest of this branch; values parsed so far stay
					// in the fields, but drawing is skipped because it sits at the end of the try.
					JSONObject jsonObject = new JSONObject(json);
					// 内地导评&海外导评
					if (jsonObject.has("review")) {
						// Review type 1 fills the inland text and type 2 the foreign text; a later
						// entry of the same type overwrites an earlier one, and an entry missing
						// "content" throws and ends parsing.
						JSONArray jsonArrayReview = jsonObject
								.getJSONArray("review");
						for (int i = 0; i < jsonArrayReview.length(); i++) {
							JSONObject jsonReviewObject = jsonArrayReview
									.getJSONObject(i);
							if (jsonReviewObject.has("type")) {
								if (jsonReviewObject.getInt("type") == 1) {
									inlandReview = jsonReviewObject
											.getString("content");
								} else if (jsonReviewObject.getInt("type") == 2) {
									foreignReview = jsonReviewObject
											.getString("content");
								}
							}
						}
					}
					// 内地榜单、海外榜单
					if (jsonObject.has("movies")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("movies");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjectitem = jsonArray
									.getJSONObject(i);
							// Each missing field gets a default: id -1, empty name, false, 0.0 for
							// numbers and 0 for days and type.
							MoviesBeans moviesBeans = new MoviesBeans();
							if (jsonObjectitem.has("id")) {
								moviesBeans.setId(jsonObjectitem.getInt("id"));
							} else {
								moviesBeans.setId(-1);
							}
							if (jsonObjectitem.has("name")) {
								moviesBeans.setName(jsonObjectitem
										.getString("name"));
							} else {
								moviesBeans.setName("");
							}
							if (jsonObjectitem.has("beforrelease")) {
								moviesBeans
										.setBeforrelease(jsonObjectitem
												.getBoolean("beforrelease"));
							} else {
								moviesBeans.setBeforrelease(false);
							}
							// In this mode the regional figures come from the todayinland and
							// todayforeign keys.
							if (jsonObjectitem.has("todayinland")) {
								moviesBeans.setNd(jsonObjectitem
										.getDouble("todayinland"));
							} else {
								moviesBeans.setNd(0.0);
							}
							if (jsonObjectitem.has("todayforeign")) {
								moviesBeans.setBm(jsonObjectitem
										.getDouble("todayforeign"));
							} else {
								moviesBeans.setBm(0.0);
							}
							if (jsonObjectitem.has("days")) {
								moviesBeans.setDays(jsonObjectitem
										.getInt("days"));
							} else {
								moviesBeans.setDays(0);
							}
							if (jsonObjectitem.has("total")) {
								moviesBeans.setTotal(jsonObjectitem
										.getDouble("total"));
							} else {
								moviesBeans.setTotal(0.0);
							}
							if (jsonObjectitem.has("type")) {
								moviesBeans.setType(jsonObjectitem
										.getInt("type"));
							} else {
								moviesBeans.setType(0);
							}
							// Rows default to type 0 when "type" is absent, so they land in
							// neither list.
							if (moviesBeans.getType() == 1) {
								ndBeans.add(moviesBeans);
							} else if (moviesBeans.getType() == 2) {
								bmBeans.add(moviesBeans);
							}
						}

						// 展示界面
						if (pf.getVisible()) {
							setZS();
							setCharts();
							sortBeans();
							setLayout();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (incident.getIsYpf()) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// 内地导评&海外导评
					if (jsonObject.has("review")) {
						JSONArray jsonArrayReview = jsonObject
								.getJSONArray("review");
						for (int i = 0; i < jsonArrayReview.length(); i++) {
							JSONObject jsonReviewObject = jsonArrayReview
									.getJSONObject(i);
							if (jsonReviewObject.has("type")) {
								if (jsonReviewObject.getInt("type") == 1) {
									inlandReview = jsonReviewObject
											.getString("content");
								} else if (jsonReviewObject.getInt("type") == 2) {
									foreignReview = jsonReviewObject
											.getString("content");
								}
							}
						}
					}
					// 内地、海外走势图
					if (jsonObject.has("gridDate")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("gridDate");
						// Integer division: with 60 entries num1 is 2 and num2 cycles 0,1,2, so
						// indices 0,3,...,57 give 20 points; with fewer than 25 entries num1 is 0
						// and every entry is used.
						num1 = jsonArray.length() / 25;// 取点间隔
						num2 = 0;// num2==0 时取该点加入走势图

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjectItem = jsonArray
									.getJSONObject(i);

							if (num2 == 0) {
								// An entry without "key" adds no point but still advances the
								// counter, so the spacing of later samples is unchanged.
								if (jsonObjectItem.has("key")) {
									if (jsonObjectItem.has("inlandvalue")) {
										LinePoints linePoints = new LinePoints(
												jsonObjectItem
														.getString("key"),
												(float) jsonObjectItem
														.getDouble("inlandvalue"));
										ndPoints.add(linePoints);
									}
									if (jsonObjectItem.has("foreignvalue")) {
										LinePoints linePoints = new LinePoints(
												jsonObjectItem
														.getString("key"),
												(float) jsonObjectItem
														.getDouble("foreignvalue"));
										bmPoints.add(linePoints);
									}
								}
							}

							num2 += 1;

							// Reset after num1 skipped entries, so one point is taken every num1 +
							// 1 entries.
							if (num2 == num1 + 1) {
								num2 = 0;
							}
						}
					}
					// 内地、海外榜单
					if (jsonObject.has("listdata")) {
						// Rows are built the same way as in the daily branch but read the
						// monthinland and monthforeign keys.
						JSONArray jsonArray = jsonObject
								.getJSONArray("listdata");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjectitem = jsonArray
									.getJSONObject(i);
							MoviesBeans moviesBeans = new MoviesBeans();
							if (jsonObjectitem.has("id")) {
								moviesBeans.setId(jsonObjectitem.getInt("id"));
							} else {
								moviesBeans.setId(-1);
							}
							if (jsonObjectitem.has("name")) {
								moviesBeans.setName(jsonObjectitem
										.getString("name"));
							} else {
								moviesBeans.setName("");
							}
							if (jsonObjectitem.has("beforrelease")) {
								moviesBeans
										.setBeforrelease(jsonObjectitem
												.getBoolean("beforrelease"));
							} else {
								moviesBeans.setBeforrelease(false);
							}
							if (jsonObjectitem.has("monthinland")) {
								moviesBeans.setNd(jsonObjectitem
										.getDouble("monthinland"));
							} else {
								moviesBeans.setNd(0.0);
							}
							if (jsonObjectitem.has("monthforeign")) {
								moviesBeans.setBm(jsonObjectitem
										.getDouble("monthforeign"));
							} else {
								moviesBeans.setBm(0.0);
							}
							if (jsonObjectitem.has("days")) {
								moviesBeans.setDays(jsonObjectitem
										.getInt("days"));
							} else {
								moviesBeans.setDays(0);
							}
							if (jsonObjectitem.has("total")) {
								moviesBeans.setTotal(jsonObjectitem
										.getDouble("total"));
							} else {
								moviesBeans.setTotal(0.0);
							}
							if (jsonObjectitem.has("type")) {
								moviesBeans.setType(jsonObjectitem
										.getInt("type"));
							} else {
								moviesBeans.setType(0);
							}
							if (moviesBeans.getType() == 1) {
								ndBeans.add(moviesBeans);
							} else if (moviesBeans.getType() == 2) {
								bmBeans.add(moviesBeans);
							}
						}

						// 展示界面
						if (pf.getVisible()) {
							setZS();
							setCharts();
							sortBeans();
							setLayout();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (incident.getIsJpf()) {
				// Same steps as the previous branch; only the row keys differ, using seasoninland
				// and seasonforeign.
				try {
					JSONObject jsonObject = new JSONObject(json);
					// 内地导评&海外导评
					if (jsonObject.has("review")) {
						JSONArray jsonArrayReview = jsonObject
								.getJSONArray("review");
						for (int i = 0; i < jsonArrayReview.length(); i++) {
							JSONObject jsonReviewObject = jsonArrayReview
									.getJSONObject(i);
							if (jsonReviewObject.has("type")) {
								if (jsonReviewObject.getInt("type") == 1) {
									inlandReview = jsonReviewObject
											.getString("content");
								} else if (jsonReviewObject.getInt("type") == 2) {
									foreignReview = jsonReviewObject
											.getString("content");
								}
							}
						}
					}
					// 内地、海外走势图
					if (jsonObject.has("gridDate")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("gridDate");
						// Same thinning as before, e.g. 100 entries give num1 = 4 and keep indices
						// 0,5,...,95 for 20 points.
						num1 = jsonArray.length() / 25;// 取点间隔
						num2 = 0;// num2==0 时取该点加入走势图

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjectItem = jsonArray
									.getJSONObject(i);

							if (num2 == 0) {
								if (jsonObjectItem.has("key")) {
									if (jsonObjectItem.has("inlandvalue")) {
										LinePoints linePoints = new LinePoints(
												jsonObjectItem
														.getString("key"),
												(float) jsonObjectItem
														.getDouble("inlandvalue"));
										ndPoints.add(linePoints);
									}
									if (jsonObjectItem.has("foreignvalue")) {
										LinePoints linePoints = new LinePoints(
												jsonObjectItem
														.getString("key"),
												(float) jsonObjectItem
														.getDouble("foreignvalue"));
										bmPoints.add(linePoints);
									}
								}
							}

							num2 += 1;

							if (num2 == num1 + 1) {
								num2 = 0;
							}
						}
					}
					// 内地、海外榜单
					if (jsonObject.has("listdata")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("listdata");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjectitem = jsonArray
									.getJSONObject(i);
							MoviesBeans moviesBeans = new MoviesBeans();
							if (jsonObjectitem.has("id")) {
								moviesBeans.setId(jsonObjectitem.getInt("id"));
							} else {
								moviesBeans.setId(-1);
							}
							if (jsonObjectitem.has("name")) {
								moviesBeans.setName(jsonObjectitem
										.getString("name"));
							} else {
								moviesBeans.setName("");
							}
							if (jsonObjectitem.has("beforrelease")) {
								moviesBeans
										.setBeforrelease(jsonObjectitem
												.getBoolean("beforrelease"));
							} else {
								moviesBeans.setBeforrelease(false);
							}
							// Season figures go into the same nd and bm slots that sortBeans and
							// setLayout read.
							if (jsonObjectitem.has("seasoninland")) {
								moviesBeans.setNd(jsonObjectitem
										.getDouble("seasoninland"));
							} else {
								moviesBeans.setNd(0.0);
							}
							if (jsonObjectitem.has("seasonforeign")) {
								moviesBeans.setBm(jsonObjectitem
										.getDouble("seasonforeign"));
							} else {
								moviesBeans.setBm(0.0);
							}
							if (jsonObjectitem.has("days")) {
								moviesBeans.setDays(jsonObjectitem
										.getInt("days"));
							} else {
								moviesBeans.setDays(0);
							}
							if (jsonObjectitem.has("total")) {
								moviesBeans.setTotal(jsonObjectitem
										.getDouble("total"));
							} else {
								moviesBeans.setTotal(0.0);
							}
							if (jsonObjectitem.has("type")) {
								moviesBeans.setType(jsonObjectitem
										.getInt("type"));
							} else {
								moviesBeans.setType(0);
							}
							if (moviesBeans.getType() == 1) {
								ndBeans.add(moviesBeans);
							} else if (moviesBeans.getType() == 2) {
								bmBeans.add(moviesBeans);
							}
						}

						// 展示界面
						if (pf.getVisible()) {
							setZS();
							setCharts();
							sortBeans();
							setLayout();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 导评
	public void setZS() {
		// ND is checked before BM; with neither flag set the review text is blanked.
		if (this.incident.getIsND()) {// 内地
			this.text_t.setText(inlandReview);
		} else if (this.incident.getIsBM()) {// 海外
			this.text_t.setText(foreignReview);
		} else {
			this.text_t.setText("");
		}
	}

	// 榜单列表
	public void setLayout() {
		// Reads the saved skin before building rows so the colours follow the latest stored
		// choice.
		load();
		// Clearing first keeps repeated calls from stacking duplicate rows.
		layout1_6.removeAllViews();
		if (this.incident.getIsND()) {// 内地
			// At most ten rows; rank numbers are 1-based positions in the list's current order,
			// and this method does not sort.
			for (int i = 0; i < this.ndBeans.size() && i < 10; i++) {
				View view = vInflater
						.inflate(R.layout.lists_pf_content, null);
				LinearLayout linearLayout = (LinearLayout) view
						.findViewById(R.id.linearLayout);
				TextView num = (TextView) view.findViewById(R.id.num);
				num.setText(String.valueOf(i + 1));
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(this.ndBeans.get(i).getName());
				MyDianYingTextView dy = (MyDianYingTextView) view
						.findViewById(R.id.dy);
				// INVISIBLE rather than GONE keeps the marker's space, so the columns of every row
				// stay aligned.
				if (this.ndBeans.get(i).getBeforrelease()) {
					dy.setVisibility(View.VISIBLE);
				} else {
					dy.setVisibility(View.INVISIBLE);
				}
				TextView w_1 = (TextView) view.findViewById(R.id.w_1);
				// w_1 shows the regional figure and w_2 the total, both through the one-decimal
				// format.
				w_1.setText(decimalFormat.format(this.ndBeans.get(i).getNd()));
				TextView date = (TextView) view.findViewById(R.id.date);
				date.setText(String.valueOf(this.ndBeans.get(i).getDays()));
				TextView w_2 = (TextView) view.findViewById(R.id.w_2);
				w_2.setText(decimalFormat
						.format(this.ndBeans.get(i).getTotal()));
				View line = (View) view.findViewById(R.id.line);
				// A skins value other than 0 or 1 leaves the colours from the inflated layout.
				if (skins == 0) {
					linearLayout.setBackgroundColor(Color.WHITE);
					name.setTextColor(Color.BLACK);
					w_1.setTextColor(Color.BLACK);
					date.setTextColor(Color.BLACK);
					w_2.setTextColor(Color.BLACK);
					line.setBackgroundColor(Color.LTGRAY);
				} else if (skins == 1) {
					linearLayout.setBackgroundColor(0x4fffffff);
					name.setTextColor(Color.WHITE);
					w_1.setTextColor(Color.WHITE);
					date.setTextColor(Color.WHITE);
					w_2.setTextColor(Color.WHITE);
					line.setBackgroundColor(0xff8c8682);
				}
				// The tag holds the movie id, so the click handler can read it from the tapped
				// view; a row without an id carries -1 and sends "-1".
				view.setTag(this.ndBeans.get(i).getId());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(pf.getActivity(),
								PFDetail.class);
						intent.putExtra("id", String.valueOf(view.getTag()));
						// Extra "type" is 0 for the inland list and 1 for the foreign list below.
						intent.putExtra("type", 0);
						pf.getActivity().startActivity(intent);
					}
				});
				layout1_6.addView(view);
			}
		} else if (this.incident.getIsBM()) {// 海外
			// Mirrors the inland loop but reads bmBeans and the getBm figure.
			for (int i = 0; i < this.bmBeans.size() && i < 10; i++) {
				View view = vInflater
						.inflate(R.layout.lists_pf_content, null);
				LinearLayout linearLayout = (LinearLayout) view
						.findViewById(R.id.linearLayout);
				TextView num = (TextView) view.findViewById(R.id.num);
				num.setText(String.valueOf(i + 1));
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(this.bmBeans.get(i).getName());
				MyDianYingTextView dy = (MyDianYingTextView) view
						.findViewById(R.id.dy);
				if (this.bmBeans.get(i).getBeforrelease()) {
					dy.setVisibility(View.VISIBLE);
				} else {
					dy.setVisibility(View.INVISIBLE);
				}
				TextView w_1 = (TextView) view.findViewById(R.id.w_1);
				w_1.setText(decimalFormat.format(this.bmBeans.get(i).getBm()));
				TextView date = (TextView) view.findViewById(R.id.date);
				date.setText(String.valueOf(this.bmBeans.get(i).getDays()));
				TextView w_2 = (TextView) view.findViewById(R.id.w_2);
				w_2.setText(decimalFormat
						.format(this.bmBeans.get(i).getTotal()));
				View line = (View) view.findViewById(R.id.line);
				if (skins == 0) {
					linearLayout.setBackgroundColor(Color.WHITE);
					name.setTextColor(Color.BLACK);
					w_1.setTextColor(Color.BLACK);
					date.setTextColor(Color.BLACK);
					w_2.setTextColor(Color.BLACK);
					line.setBackgroundColor(Color.LTGRAY);
				} else if (skins == 1) {
					linearLayout.setBackgroundColor(0x4fffffff);
					name.setTextColor(Color.WHITE);
					w_1.setTextColor(Color.WHITE);
					date.setTextColor(Color.WHITE);
					w_2.setTextColor(Color.WHITE);
					line.setBackgroundColor(0xff8c8682);
				}
				view.setTag(this.bmBeans.get(i).getId());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(pf.getActivity(),
								PFDetail.class);
						intent.putExtra("id", String.valueOf(view.getTag()));
						intent.putExtra("type", 1);
						pf.getActivity().startActivity(intent);
					}
				});
				layout1_6.addView(view);
			}
		}
	}

	// 走势图
	public void setCharts() {
		// The daily mode has no chart data, so the section is hidden; visibility is only changed
		// when it differs from the wanted state.
		if (this.incident.getIsRpf()) {
			if (layout1_4.getVisibility() == View.VISIBLE) {
				layout1_4.setVisibility(View.GONE);
			}
		} else if (this.incident.getIsYpf()) {
			// If neither region flag is set the chart keeps whatever points it was last given.
			if (this.incident.getIsND()) {
				view_tu.setPoints(ndPoints);
			} else if (this.incident.getIsBM()) {
				view_tu.setPoints(bmPoints);
			}
			if (layout1_4.getVisibility() == View.GONE) {
				layout1_4.setVisibility(View.VISIBLE);
			}
		} else if (this.incident.getIsJpf()) {
			if (this.incident.getIsND()) {
				view_tu.setPoints(ndPoints);
			} else if (this.incident.getIsBM()) {
				view_tu.setPoints(bmPoints);
			}

			if (layout1_4.getVisibility() == View.GONE) {
				layout1_4.setVisibility(View.VISIBLE);
			}
		}
	}

	// 内地、海外榜单按票房降序排序
	private void sortBeans() {
		// Descending by inland value; equal values compare as 0, and since Collections.sort is
		// stable, ties keep their JSON order, e.g. 3.0, 5.0, 3.0 becomes 5.0 then the first 3.0
		// then the second.
		if (this.ndBeans.size() > 1) {
			Collections.sort(ndBeans, new Comparator<MoviesBeans>() {
				@Override
				public int compare(MoviesBeans lhs, MoviesBeans rhs) {
					return lhs.getNd() < rhs.getNd() ? 1 : (lhs.getNd() == rhs
							.getNd() ? 0 : -1);
				}
			});
		}
		// Same descending order applied to the foreign list by its bm value.
		if (this.bmBeans.size() > 1) {
			Collections.sort(bmBeans, new Comparator<MoviesBeans>() {
				@Override
				public int compare(MoviesBeans lhs, MoviesBeans rhs) {
					return lhs.getBm() < rhs.getBm() ? 1 : (lhs.getBm() == rhs
							.getBm() ? 0 : -1);
				}
			});
		}
	}

	// 获取保存的皮肤
	private void load() {
		// Only the first stored Skin record is used; an empty table falls back to 0, and a stored
		// value other than 0 or 1 leaves skins unchanged.
		final List<Skin> list = zybDb.findAll(Skin.class);
		if (list.size() != 0) {
			if (list.get(0).getSkin() == 0) {
				this.skins = 0;
			} else if (list.get(0).getSkin() == 1) {
				this.skins = 1;
			}
		} else {
			this.skins = 0;
		}
	}

	// 清空列表和导评
	public void restore() {
		// Clears only the shown rows and review text; the parsed lists and the chart points are
		// kept, so setZS or setLayout can redraw them.
		this.layout1_6.removeAllViews();
		this.text_t.setText("");
	}
}
