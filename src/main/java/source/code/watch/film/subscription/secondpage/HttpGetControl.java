/*
 * Fetches article lists for one subscription type and feeds them to the page's recycler adapter,
 * either as a refresh (fromId 0) or as the next page after the last shown article id.
 * getSubscription cancels any pending request, sends a GET and parses the JSON array into beans
 * that build up in list. setList then copies them into list2, the list the adapter displays, moves
 * the paging cursor on and notifies the adapter. On a refresh, the newest article id is stored per
 * type in the SubscriptionId table. Views are updated only while the activity reports isShow.
 */
package source.code.watch.film.subscription.secondpage;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.SubscriptionId;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyLinearLayout;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyRefreshView;

public class HttpGetControl {
	private Subscription subscription=null;
	private ZYBGet zybGet=null;
	private MyLinearLayout linearLayout=null;
	private TextView loading=null;
	private MyRefreshView refresh=null;
	private SubscriptionRecyclerViewAdapter subscriptionRecyclerViewAdapter=null;
	/**
	 * Builds up every bean fetched since the last refresh; list2 is the copy that the adapter is
	 * handed.
	 */
	private List<SubscriptionRecyclerBeans>list=null;
	private List<SubscriptionRecyclerBeans>list2=null;
	/**
	 * Paging cursor: after each successful response it holds the id of the last article in list,
	 * which getLoad sends as the next fromId.
	 */
	private int fromId=0;
	private int type=0;
	private ZYBDb zybDb=null;
	private MyLog myLog=null;
	/**
	 * Number of rows the adapter already showed before this response, so only the new rows need an
	 * insert notification.
	 */
	private int num=0;
	public HttpGetControl(Activity activity,int type){
		subscription=(Subscription)activity;
		myLog=new MyLog();
		this.type=type;
		zybDb=ZYBDb.create(subscription, "zyb");
		init();
		// Hands the empty list2 to the adapter at once, so the adapter and this class share the
		// same list instance from the start.
		restore();
	}
	public void firstRefresh() {
		linearLayout.firstRefresh();
	}
	private void init() {
		zybGet=new ZYBGet();
		linearLayout=(MyLinearLayout)subscription.findViewById(R.id.linearLayout);
		refresh=(MyRefreshView)subscription.findViewById(R.id.refresh);
		loading=(TextView)subscription.findViewById(R.id.loading);
		subscriptionRecyclerViewAdapter=subscription.getSubscriptionRecyclerViewAdapter();
		list=new ArrayList<SubscriptionRecyclerBeans>();
		list2=new ArrayList<SubscriptionRecyclerBeans>();
		linearLayout.setTextView(loading);
	}
	private void restore() {
		list2.clear();
		subscriptionRecyclerViewAdapter.setList(list2);
		subscriptionRecyclerViewAdapter.notifyDataSetChanged();
	}
	public void getRefresh() {
		getSubscription(0);
	}
	public void getLoad() {
		getSubscription(fromId);
	}
	/**
	 * Example: a refresh returns ids 50, 49 and 48, so list holds 3 items, fromId becomes 48 and
	 * the adapter is fully notified. getLoad then sends fromId=48; if the reply holds 47 and 46,
	 * num is 3, list grows to 5, notifyItemRangeInserted(3, 2) runs and fromId becomes 46.
	 */
	public void getSubscription(final int id) {
		refresh.start();
		zybGet.cancelTask();
		myLog.e("type", "" + type);
		zybGet.get(subscription.getUrl() + "/Article/GetListByTypes?" + "type="+type+"&fromId=" + id, new ZYBGet.OnGetListener() {
			@Override
			public void getSuccess(String json) {
				try {
					if (id==0) {
						list.clear();
						num=0;
					}else{
						num=list2.size();
					}
					// A missing key gets a default value: -1 for the id and category, the text
					// "null" for pic and pics, an empty string for text fields, and 0 for the
					// counts.
					JSONArray jsonArray=new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectItem=jsonArray.getJSONObject(i);						
						SubscriptionRecyclerBeans subscriptionRecyclerBeans = new SubscriptionRecyclerBeans(0);
						if(jsonObjectItem.has("id")){
							subscriptionRecyclerBeans.setArticleId(jsonObjectItem.getInt("id"));
						}else{
							subscriptionRecyclerBeans.setArticleId(-1);
						}
						if (jsonObjectItem.has("title")) {
							subscriptionRecyclerBeans.setTitle(jsonObjectItem.getString("title"));
						} else {
							subscriptionRecyclerBeans.setTitle("");
						}
						if (jsonObjectItem.has("summary")) {
							subscriptionRecyclerBeans.setSummary(jsonObjectItem.getString("summary"));
						} else {
							subscriptionRecyclerBeans.setSummary("");
						}
						if (jsonObjectItem.has("category")) {
							subscriptionRecyclerBeans.setCategory(jsonObjectItem.getInt("category"));
						} else {
							subscriptionRecyclerBeans.setCategory(-1);
						}
						if (jsonObjectItem.has("pic")) {
							subscriptionRecyclerBeans.setPic(jsonObjectItem.getString("pic"));
						} else {
							subscriptionRecyclerBeans.setPic("null");
						}
						if (jsonObjectItem.has("pics")) {
							subscriptionRecyclerBeans.setPics(jsonObjectItem.getString("pics"));
						} else {
							subscriptionRecyclerBeans.setPics("null");
						}
						if (jsonObjectItem.has("commentcount")) {
							subscriptionRecyclerBeans.setCommentcount(jsonObjectItem.getInt("commentcount"));
						} else {
							subscriptionRecyclerBeans.setCommentcount(0);
						}
						if (jsonObjectItem.has("sharecount")) {
							subscriptionRecyclerBeans.setSharecount(jsonObjectItem.getInt("sharecount"));
						} else {
							subscriptionRecyclerBeans.setSharecount(0);
						}
						list.add(subscriptionRecyclerBeans);
					}
					// Setting fromId to the request id makes the check in setList see 0 only on a
					// refresh, so save runs only then.
					fromId=id;
					setList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finally{
					if (subscription.isShow()) {
						linearLayout.getHttpOk();
						refresh.stop();
						myLog.e("json", json);
					}
				}
			}			
			@Override
			public void getError() {
				if (subscription.isShow()) {
					subscription.setToast("服务器连接失败!");
					linearLayout.getHttpOk();
					refresh.stop();
				}
			}
		});
	}
	private void setList() {
		list2.clear();
		for(int i=0;i<list.size();i++){
			// Stores the newest article id for this type, and only for the first item of a
			// refresh.
			if (i==0&&fromId==0) {
				save(list.get(i).getArticleId());
			}
			fromId=list.get(i).getArticleId();
			list2.add(list.get(i));
		}
		if (subscription.isShow()) {
			subscriptionRecyclerViewAdapter.setList(list2);
			// num is 0 on a refresh or on the first page, so the whole list is redrawn; otherwise
			// only the appended range is.
			if (num==0) {
				subscriptionRecyclerViewAdapter.notifyDataSetChanged();
			}else{
				subscriptionRecyclerViewAdapter.notifyItemRangeInserted(num,list2.size()-num);
			}
		}
	}
	/**
	 * Upserts the row whose subscriptionId equals type: the first match is updated by its id, or a
	 * new row is saved if none exists.
	 */
	private void save(int lastId) {
		List<SubscriptionId>list=zybDb.findAllByWhere(SubscriptionId.class, "subscriptionId"+"="+type);
		SubscriptionId subscriptionId=new SubscriptionId();
		if (list.size()!=0) {
			subscriptionId.setSubscriptionId(type);
			subscriptionId.setLastId(lastId);
			zybDb.update(subscriptionId, "id"+"="+list.get(0).getId());
		}else{
			subscriptionId.setSubscriptionId(type);
			subscriptionId.setLastId(lastId);
			zybDb.save(subscriptionId);
		}
	}
}
