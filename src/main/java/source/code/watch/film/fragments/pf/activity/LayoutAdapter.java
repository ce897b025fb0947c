/*
 * Turns the film detail JSON into the screen. setPFDetail() fills the header text and cover, then
 * walks the daily data array for the chosen market. From it, it samples points for the trend
 * chart, collects per-day rows and keeps a running total. While the activity is still shown, it
 * pushes the points to the chart and the total to layout3_2, and inflates one list row per
 * collected day, colored by the skin read from the database. The point list, the row list and the
 * totals are fields that are reset and reused on each call.
 */
package source.code.watch.film.fragments.pf.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import my.zyb.afinal.ZYBDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.pf.activity.myviewgroup.LineCharts;
import source.code.watch.film.fragments.pf.activity.myviewgroup.LinePoints;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

public class LayoutAdapter {

	private PFDetail pfDetail = null; //父类
	private LayoutInflater vInflater = null;

	private TextView title = null; //电影名称
	private MyImageView imageview = null; //电影图片
	private TextView dy_text = null; //导演
	private TextView zy_text = null; //主演
	private TextView lx_text = null; //类型
	private TextView sc_text = null; //时长
	private TextView zs_text = null; //制式
	private TextView syrq_text = null; //上映日期
	private TextView layout2_2 = null;
	private TextView layout3_2 = null;
	private LineCharts view_tu = null; //趋势图
	private LinearLayout layout5 = null; //布局5边框

	/**
	 * Full date for the header and list rows, day of month for the chart labels, and month.day for
	 * the statistics span.
	 */
	private SimpleDateFormat simpleDateFormat = null; //时间转换类
	private SimpleDateFormat simpleDateFormat2 = null; //时间转换类
	private SimpleDateFormat simpleDateFormat3 = null; //时间转换类
	/**
	 * Removes every run of non-digit characters, so a date string is reduced to the millisecond
	 * count it carries before Long.parseLong reads it.
	 */
	private Pattern pattern = null; //正则表达式
	/**
	 * Keeps one decimal place: 1234.56 prints as 1234.6.
	 */
	private DecimalFormat decimalFormat = null; //保留小数位
	private List<LinePoints> pointses = null; //折线图数据
	private List<MoviesBeans> beanses = null; //影片列表数据

	/**
	 * Indexed by dayofweek from the JSON, so 0 is Sunday and only 0 to 6 are valid. Any other
	 * value throws out of setLayout5(), which is not caught by the JSONException handler.
	 */
	private String[] dates = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private ZYBDb zybDb = null; //数据库
	/**
	 * Re-read from the database by load() each time the list is built.
	 */
	private int skins = 0; //白天黑夜
	/**
	 * num1 is the chart sampling stride minus one (data length / 25); num2 counts the entries
	 * since the last chart point.
	 */
	private int num1 = 0;
	private int num2 = 0;
	/**
	 * Sum of the daily values that reached the list, kept separately for each market.
	 */
	private double pfAllNd = 0; //统计数据总票房
	private double pfAllBm = 0; //统计数据总票房

	public LayoutAdapter(Activity activity) {
		this.pfDetail = (PFDetail) activity;
		this.vInflater = pfDetail.getLayoutInflater();
		zybDb = ZYBDb.create(pfDetail, "zyb");
		decimalFormat = new DecimalFormat("##0.0");
		init();
	}

	private void init() {

		title = (TextView) pfDetail.findViewById(R.id.title);
		imageview = (MyImageView) pfDetail.findViewById(R.id.imageview);
		dy_text = (TextView) pfDetail.findViewById(R.id.dy_text);
		zy_text = (TextView) pfDetail.findViewById(R.id.zy_text);
		lx_text = (TextView) pfDetail.findViewById(R.id.lx_text);
		sc_text = (TextView) pfDetail.findViewById(R.id.sc_text);
		zs_text = (TextView) pfDetail.findViewById(R.id.zs_text);
		syrq_text = (TextView) pfDetail.findViewById(R.id.syrq_text);
		layout2_2 = (TextView) pfDetail.findViewById(R.id.layout2_2);
		layout3_2 = (TextView) pfDetail.findViewById(R.id.layout3_2);
		view_tu = (LineCharts) pfDetail.findViewById(R.id.view_tu);
		layout5 = (LinearLayout) pfDetail.findViewById(R.id.layout5);

		simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		simpleDateFormat2 = new SimpleDateFormat("dd");
		simpleDateFormat3 = new SimpleDateFormat("MM.dd");
		pattern = Pattern.compile("\\D+"); //\D 非数字
		pointses = new ArrayList<LinePoints>();
		beanses = new ArrayList<MoviesBeans>();

	}

	/**设置电影简介**/
	public void setPFDetail(String json, int type) {

		// A null body is ignored. A JSONException stops parsing where it happens, so views already
		// set keep their new text, and the chart and list are not refreshed.
		if (json != null) {

			try {

				JSONObject jsonObjectAll = new JSONObject(json);

				if (jsonObjectAll.has("movie")) {

					JSONObject jsonObjectMovie = jsonObjectAll.getJSONObject("movie");

					if (jsonObjectMovie.has("Title")) {
						title.setText(jsonObjectMovie.getString("Title"));
					}
					if (jsonObjectMovie.has("Director")) {
						dy_text.setText("导演：" + jsonObjectMovie.getString("Director"));
					}
					if (jsonObjectMovie.has("Starring")) {
						zy_text.setText("主演：" + jsonObjectMovie.getString("Starring"));
					}
					if (jsonObjectMovie.has("TypeString")) {
						lx_text.setText("类型：" + jsonObjectMovie.getString("TypeString"));
					}
					if (jsonObjectMovie.has("Length")) {
						sc_text.setText("时长：" + jsonObjectMovie.getString("Length"));
					}
					if (jsonObjectMovie.has("Format")) {
						zs_text.setText("制式：" + jsonObjectMovie.getString("Format"));
					}
					if (jsonObjectMovie.has("ReleaseTime")) {
						syrq_text
								.setText("上映日期："
										+ simpleDateFormat.format(Long.parseLong(pattern.matcher(jsonObjectMovie.getString("ReleaseTime"))
												.replaceAll("")))); //去掉非数字字符，取出毫秒数
					}
					if (jsonObjectMovie.has("Cover")) {
						if (jsonObjectMovie.getString("Cover").equals("null")) {
							imageview.setUrl(jsonObjectMovie.getString("Cover"));
						} else if (jsonObjectMovie.getString("Cover").startsWith("http:")) {
							imageview.setUrl(jsonObjectMovie.getString("Cover"));
						} else {
							// Relative cover paths are resolved against the same base URL used for
							// the request.
							imageview.setUrl(pfDetail.getUrl() + jsonObjectMovie.getString("Cover"));
						}
					}
					if (jsonObjectMovie.has("Status")) {
						// Status 0 shows the span from ReleaseTime to OverTime, and status 1 ends
						// the span at the current time. Any other status leaves layout2_2
						// untouched.
						if (jsonObjectMovie.getInt("Status") == 0) {
							if (jsonObjectMovie.has("ReleaseTime") && jsonObjectMovie.has("OverTime")) {
								layout2_2
										.setText("统计时间："
												+ simpleDateFormat3.format(Long.parseLong(pattern.matcher(
														jsonObjectMovie.getString("ReleaseTime")).replaceAll("")))
												+ "-"
												+ simpleDateFormat3.format(Long.parseLong(pattern.matcher(
														jsonObjectMovie.getString("OverTime")).replaceAll(""))));
							}
						} else if (jsonObjectMovie.getInt("Status") == 1) {
							if (jsonObjectMovie.has("ReleaseTime")) {
								layout2_2
										.setText("统计时间："
												+ simpleDateFormat3.format(Long.parseLong(pattern.matcher(
														jsonObjectMovie.getString("ReleaseTime")).replaceAll("")))
												+ "-"
												+ simpleDateFormat3.format(Long.parseLong(System.currentTimeMillis() + "")));
							}
						}
					}

				}

				// Both lists are cleared even when "data" is missing, so such a response gives an
				// empty chart and list, while the totals keep their previous values.
				pointses.clear();
				beanses.clear();
				if (jsonObjectAll.has("data")) {

					JSONArray jsonArray = jsonObjectAll.getJSONArray("data");

					// With 60 entries num1 is 2, so num2 runs 1, 2, 3→0, and points come from the
					// 1st, 4th, 7th… qualifying entries: 20 points. With fewer than 25 entries
					// num1 is 0, so every entry becomes a point.
					num1 = jsonArray.length() / 25;
					num2 = 0;
					pfAllNd = 0; //统计数据总票房
					pfAllBm = 0; //统计数据总票房

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObjectData = jsonArray.getJSONObject(i);
						MoviesBeans beans = new MoviesBeans();

						if (type == 0) { //内地票房

							if (jsonObjectData.has("fordate") && jsonObjectData.has("inland")) {

								// The stride counter only advances for entries that have both
								// fields, while num1 comes from the full array length.
								if (num2 == 0) {
									LinePoints points = new LinePoints(simpleDateFormat2.format(Long.parseLong(pattern
											.matcher(jsonObjectData.getString("fordate")).replaceAll(""))),
											(float) jsonObjectData.getDouble("inland"));
									pointses.add(points);
								}
								num2++;
								if (num2 == num1 + 1) {
									num2 = 0;
								}

								beans.setPf(jsonObjectData.getDouble("inland"));
								beans.setFordate(simpleDateFormat.format(Long.parseLong(pattern.matcher(
										jsonObjectData.getString("fordate")).replaceAll(""))));
								// An entry without dayofweek can still add a chart point, but it
								// is left out of the list and the total.
								if (jsonObjectData.has("dayofweek")) {
									beans.setDayofweek(jsonObjectData.getInt("dayofweek"));
									pfAllNd += jsonObjectData.getDouble("inland");
									beanses.add(beans);
								}

							}

						} else if (type == 1) { //北美票房

							if (jsonObjectData.has("fordate") && jsonObjectData.has("foreign")) {

								if (num2 == 0) {
									LinePoints points = new LinePoints(simpleDateFormat2.format(Long.parseLong(pattern
											.matcher(jsonObjectData.getString("fordate")).replaceAll(""))),
											(float) jsonObjectData.getDouble("foreign"));
									pointses.add(points);
								}
								num2++;
								if (num2 == num1 + 1) {
									num2 = 0;
								}

								beans.setPf(jsonObjectData.getDouble("foreign"));
								beans.setFordate(simpleDateFormat.format(Long.parseLong(pattern.matcher(
										jsonObjectData.getString("fordate")).replaceAll(""))));
								if (jsonObjectData.has("dayofweek")) {
									beans.setDayofweek(jsonObjectData.getInt("dayofweek"));
									pfAllBm += jsonObjectData.getDouble("foreign");
									beanses.add(beans);
								}

							}

						}

					}

				}

				if (pfDetail.isShow()) {
					setCharts(); //设置折线图
					setLayout3_2(type); // 统计数据总票房
					setLayout5(); //设置票房列表
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**设置折线图**/
	private void setCharts() {

		view_tu.setPoints(pointses);

		// Makes the chart visible after the first successful parse when the layout starts it as
		// GONE.
		if (view_tu.getVisibility() == View.GONE) {
			view_tu.setVisibility(View.VISIBLE);
		}

	}

	/**统计数据总票房**/
	public void setLayout3_2(int type) {

		if (type == 0) {
			layout3_2.setText(decimalFormat.format(pfAllNd) + "(万元)");
		} else if (type == 1) {
			layout3_2.setText(decimalFormat.format(pfAllBm) + "(万元)");
		}

	}

	/**设置票房列表**/
	private void setLayout5() {

		// Re-reads the skin so the rows added now match the mode that Change applied.
		load();

		// Old rows are removed first, so each parse replaces the list instead of appending to it.
		layout5.removeAllViews();

		for (int i = 0; i < beanses.size(); i++) {

			// Inflated without a parent, so the root's layout attributes from XML are ignored, and
			// addView then gives the row default layout params.
			View view = vInflater.inflate(R.layout.lists_pfdetail_content, null);

			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
			TextView text_1 = (TextView) view.findViewById(R.id.text_1);
			TextView text_2 = (TextView) view.findViewById(R.id.text_2);
			View line = view.findViewById(R.id.line);

			if (skins == 0) {
				relativeLayout.setBackgroundColor(0xffffffff);
				text_1.setTextColor(0xff333333);
				text_2.setTextColor(0xff333333);
				line.setBackgroundColor(0xffcccccc);
			} else if (skins == 1) {
				relativeLayout.setBackgroundColor(0x4dffffff);
				text_1.setTextColor(0xffffffff);
				text_2.setTextColor(0xffffffff);
				line.setBackgroundColor(0xffc9caca);
			}

			// A row with dayofweek 3 shows its formatted date followed by 周三.
			text_1.setText(beanses.get(i).getFordate() + " " + dates[beanses.get(i).getDayofweek()]);
			text_2.setText(decimalFormat.format(beanses.get(i).getPf()));

			layout5.addView(view);

		}

	}

	/**
	 * Same rule as Change.load(): the first Skin row decides 0 or 1, and an empty table gives 0.
	 * Any other value keeps the previous skins value.
	 */
	private void load() {
		List<Skin> skins = zybDb.findAll(Skin.class);
		if (skins.size() != 0) {
			if (skins.get(0).getSkin() == 0) {
				this.skins = 0;
			} else if (skins.get(0).getSkin() == 1) {
				this.skins = 1;
			}
		} else {
			this.skins = 0;
		}
	}

	/**
	 * Removes only the list rows; the chart, the texts and the stored lists keep their contents.
	 */
	public void restore() {

		layout5.removeAllViews();

	}

}
