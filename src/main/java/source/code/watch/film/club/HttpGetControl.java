/*
 * Loads club articles from the server and feeds them to the list adapter. A refresh requests with
 * time 0 and replaces the rows; a load-more requests with the last item's time and appends. Parsed
 * items collect in list, are copied into list2, and list2 is handed to the adapter with either a
 * full or a ranged change notice.
 */
package source.code.watch.film.club;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.club.myviewgroup.MyLinearLayout;
import source.code.watch.film.club.myviewgroup.MyRefreshView;

public class HttpGetControl {

	private Club club = null;
	private ZYBGet zybGet = null;

	private MyLinearLayout linearLayout = null;
	private TextView loading = null;
	private MyRefreshView refresh = null;
	private ClubRecyclerViewAdapter clubRecyclerViewAdapter = null;

	/**
	 * list keeps parsed items across load-more pages and is emptied only by a refresh; list2 is
	 * the copy last handed to the adapter.
	 */
	private List<ClubRecyclerBeans> list = null;
	private List<ClubRecyclerBeans> list2 = null;

	private long fromTime = 0;

	private MyLog myLog = null;

	/**
	 * Row count before the current response: 0 means the whole list is replaced, otherwise it is
	 * the index where new rows start.
	 */
	private int num = 0;

	public HttpGetControl(Activity activity) {
		club = (Club) activity;
		init();
		restore();
	}

	/**
	 * 第一次刷新
	 */
	public void firstRefresh() {
		linearLayout.firstRefresh();
	}

	/**
	 * 初始化
	 */
	private void init() {
		zybGet = new ZYBGet();

		myLog = new MyLog();

		linearLayout = (MyLinearLayout) club.findViewById(R.id.linearLayout);
		refresh = (MyRefreshView) club.findViewById(R.id.refresh);
		loading = (TextView) club.findViewById(R.id.loading);
		clubRecyclerViewAdapter = club.getClubRecyclerViewAdapter();

		list = new ArrayList<ClubRecyclerBeans>();
		list2 = new ArrayList<ClubRecyclerBeans>();

		linearLayout.setTextView(loading);
	}

	/**
	 * 刷新
	 */
	private void restore() {
		list2.clear();
		clubRecyclerViewAdapter.setList(list2);
		clubRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新了
	 */
	public void getClubRefresh() {
		getClub(0);
	}

	/**
	 * 加载了
	 */
	public void getClubLoad() {
		myLog.e("jsonssss", "" + fromTime);
		getClub(fromTime);
	}

	/**
	 * 实现获取
	 */
	public void getClub(final long time) {
		refresh.start();
		zybGet.cancelTask();

		// Example: time 0 appends "/APIV2/Article/GetList?fromTime=0&count=8&category=4&subType=0"
		// to the server base URL.
		String url = club.getUrl() + "/APIV2/Article/GetList?" + ("fromTime=" + time + "&count=8&category=4&subType=0");
		myLog.e("jsonurl", url);
		zybGet.get(url, new ZYBGet.OnGetListener() {

			@Override
			public void getSuccess(String json) {
				try {
					// Time 0 means refresh: earlier items are dropped, and num 0 makes setList
					// send a full change notice; otherwise num records the old count so only the
					// appended range is announced.
					if (time == 0) {
						list.clear();
						num = 0;
					} else {
						num = list2.size();
					}

					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ClubRecyclerBeans clubRecyclerBeans = new ClubRecyclerBeans(0);

						if (jsonObject.has("id")) {
							clubRecyclerBeans.setArticleId(jsonObject.getInt("id"));
						}

						if (jsonObject.has("title")) {
							clubRecyclerBeans.setTitle(jsonObject.getString("title"));
						}

						if (jsonObject.has("summary")) {
							clubRecyclerBeans.setSummary(jsonObject.getString("summary"));
						}

						if (jsonObject.has("createtime")) {
							clubRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
						}

						if (jsonObject.has("pic")) {
							clubRecyclerBeans.setPic(jsonObject.getString("pic"));
						} else {
							clubRecyclerBeans.setPic("null");
						}

						if (jsonObject.has("commentcount")) {
							clubRecyclerBeans.setCommentcount(jsonObject.getInt("commentcount"));
						} else {
							clubRecyclerBeans.setCommentcount(0);
						}

						if (jsonObject.has("sharecount")) {
							clubRecyclerBeans.setSharecount(jsonObject.getInt("sharecount"));
						} else {
							clubRecyclerBeans.setSharecount(0);
						}

						list.add(clubRecyclerBeans);
					}

					// Set to the requested time first, so an empty page keeps it; setList then
					// moves it to the last item's time.
					fromTime = time;
					setList();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (club.isShow()) {
						linearLayout.getHttpOk();
						refresh.stop();
						myLog.e("json", json);
					}
				}
			}

			@Override
			public void getError() {
				if (club.isShow()) {
					club.setToast("服务器连接失败!");
					linearLayout.getHttpOk();
					refresh.stop();
				}
			}
		});

	}

	/**
	 * 设置List
	 */
	private void setList() {
		list2.clear();
		for (int i = 0; i < list.size(); i++) {
			// Each pass overwrites fromTime, so it ends as the time of the last item, the cursor
			// for the next load-more.
			fromTime = list.get(i).getTime();
			list2.add(list.get(i));
		}

		if (club.isShow()) {
			clubRecyclerViewAdapter.setList(list2);
			if (num == 0) {
				clubRecyclerViewAdapter.notifyDataSetChanged();
			} else {
				// Example: 8 rows shown and 8 more parsed give num 8 and 16 entries in list2, so
				// the items at positions 8 to 15 are announced as inserted.
				clubRecyclerViewAdapter.notifyItemRangeInserted(num, list2.size() - num);
			}
		}
	}

}
