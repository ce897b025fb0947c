/*
 * Fetches pages of articles over HTTP, parses the JSON array into NewsRecyclerBeans and feeds them
 * to the fragment's RecyclerView adapter, while driving the refresh and loading indicators.
 * setView must be called first to bind the views. After that, getNewsRefresh requests a page with
 * fromTime 0 and getNewsLoad requests one starting at the saved fromTime. Fetched beans accumulate
 * in list, while list2 is the shown copy: a header bean of view type -1 followed by list. Adapter
 * and indicator updates are skipped while News reports itself not visible.
 */
package source.code.watch.film.fragments.news.normal;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.fragments.news.normal.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.news.normal.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.news.normal.myviewgroup.MyRefreshView;

/*
* 获取网络数据
* */

public class HttpGetControl {
    private News news = null;
    private View view = null;
    private ZYBGet zybGet = null;
    private MyLinearLayout linearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;
    private NewsRecyclerViewAdapter newsRecyclerViewAdapter = null;
    /**
     * Every article fetched since the last refresh, in arrival order.
     */
    private List<NewsRecyclerBeans> list = null;
    /**
     * What the adapter is given: the header bean at index 0, then the beans of list.
     */
    private List<NewsRecyclerBeans> list2 = null;
    /**
     * Cursor sent as fromTime on the next load; 0 is the value a refresh sends.
     */
    private long fromTime = 0;
    private MyLog myLog = null;
    /**
     * Adapter position from which new rows are reported: 1 after a refresh, or the old size of
     * list2 after a load.
     */
    private int num = 1;

    public HttpGetControl(Fragment fragment) {
        news = (News) fragment;
        zybGet = new ZYBGet();
        myLog = new MyLog();
        // Needs the fragment's RCLView to exist already, since the adapter is taken from it here.
        newsRecyclerViewAdapter = news.getNewsRecyclerViewAdapter();
        list = new ArrayList<>();
        list2 = new ArrayList<>();
    }

    public void setView(View view) {
        this.view = view;
        init();
        restore();
    }

    public void firstRefresh() {
        linearLayout.firstRefresh();
        // Only a hidden loading view is shown and started, so a repeated call does not restart it.
        if (load_view.getVisibility() == View.GONE) {
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    private void init() {
        linearLayout = (MyLinearLayout) view.findViewById(R.id.linearLayout);
        refresh = (MyRefreshView) view.findViewById(R.id.refresh);
        load_view = (MyLoadingView) view.findViewById(R.id.load_view);
        loading = (TextView) view.findViewById(R.id.loading);
        linearLayout.setTextView(loading);
    }

    public void restore() {
        // Resetting fromTime makes the next getNewsLoad behave like a refresh, which clears list;
        // until then list keeps its old beans while the adapter shows only the header.
        fromTime = 0;
        list2.clear();
        list2.add(new NewsRecyclerBeans(-1));
        newsRecyclerViewAdapter.setList(list2);
        newsRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void getNewsRefresh() {
        getNews(0);
    }

    public void getNewsLoad() {
        getNews(fromTime);
    }

    public void getNews(final long time) {
        refresh.start();
        zybGet.cancelTask();
        zybGet.get(news.getUrl() + "/apiv2/Article/GetList?fromTime=" + time + "&count=10&category=1&subtype=0", new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json", json);
                JSONArray jsonArray;
                try {
                    // A refresh drops the earlier articles; a load keeps them and records where
                    // the new rows will start. Example: after a refresh of 10 articles list2 holds
                    // 11 beans, so a load sets num to 11.
                    if (time == 0) {
                        list.clear();
                        num = 1;
                    } else {
                        num = list2.size();
                    }
                    jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NewsRecyclerBeans newsRecyclerBeans = new NewsRecyclerBeans(1);
                        if (jsonObject.has("id")) {
                            newsRecyclerBeans.setArticleId(jsonObject.getInt("id"));
                        }
                        if (jsonObject.has("title")) {
                            newsRecyclerBeans.setTitle(jsonObject.getString("title"));
                        }
                        if (jsonObject.has("summary")) {
                            newsRecyclerBeans.setSummary(jsonObject.getString("summary"));
                        }
                        if (jsonObject.has("location")) {
                            newsRecyclerBeans.setLocation(jsonObject.getString("location"));
                        }
                        // Most absent fields stay unset on the bean, but pic falls back to the
                        // string "null", which the adapter passes on as is.
                        if (jsonObject.has("pic")) {
                            newsRecyclerBeans.setPic(jsonObject.getString("pic"));
                        } else {
                            newsRecyclerBeans.setPic("null");
                        }
                        if (jsonObject.has("createtime")) {
                            newsRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
                        }
                        if (jsonObject.has("subtype")) {
                            // getString returns "null" for a JSON null, so this test separates a
                            // null subtype from a real object. Either way, a missing id or name
                            // falls back to -1 or "null"; if the subtype key is absent, both stay
                            // unset.
                            if (!jsonObject.getString("subtype").equals("null")) {
                                JSONObject jsonObjectItem = jsonObject.getJSONObject("subtype");
                                if (jsonObjectItem.has("id")) {
                                    newsRecyclerBeans.setSubtypeId(jsonObjectItem.getInt("id"));
                                } else {
                                    newsRecyclerBeans.setSubtypeId(-1);
                                }
                                if (jsonObjectItem.has("name")) {
                                    newsRecyclerBeans.setSubtypeName(jsonObjectItem.getString("name"));
                                } else {
                                    newsRecyclerBeans.setSubtypeName("null");
                                }
                            } else {
                                newsRecyclerBeans.setSubtypeId(-1);
                                newsRecyclerBeans.setSubtypeName("null");
                            }
                        }
                        if (jsonObject.has("tag")) {
                            newsRecyclerBeans.setTag(jsonObject.getString("tag"));
                        }
                        if (jsonObject.has("type")) {
                            newsRecyclerBeans.setType(jsonObject.getInt("type"));
                        }
                        if (jsonObject.has("commentcount")) {
                            newsRecyclerBeans.setCommentcount(jsonObject.getInt("commentcount"));
                        }
                        if (jsonObject.has("istopic")) {
                            newsRecyclerBeans.setIstopic(jsonObject.getBoolean("istopic"));
                        }
                        list.add(newsRecyclerBeans);
                    }
                    // fromTime first takes the requested time, which stays if the page came back
                    // empty; setList then overwrites it with the time of the last bean in list.
                    fromTime = time;
                    setList();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (news.getVisible()) {
                        restore2();
                    }
                }
            }

            @Override
            public void getError() {
                if (news.getVisible()) {
                    news.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });
    }

    private void setList() {
        // list2 is rebuilt in full on each page. Example: 11 beans shown, 10 more loaded, so list
        // holds 20, list2 holds 21, and rows 11 to 20 are reported as inserted.
        list2.clear();
        list2.add(new NewsRecyclerBeans(-1));
        for (int i = 0; i < list.size(); i++) {
            // The time of the last bean becomes the cursor for the next load.
            fromTime = list.get(i).getTime();
            list2.add(list.get(i));
        }
        // While hidden, list2 is still rebuilt but the adapter keeps its previous copy until a
        // later setList or restore.
        if (news.getVisible()) {
            newsRecyclerViewAdapter.setList(list2);
            // A refresh may change the row count either way, so the whole list is notified; a
            // load notifies the rows from num to the end as inserted.
            if (num == 1) {
                newsRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                newsRecyclerViewAdapter.notifyItemRangeInserted(num, list2.size() - num);
            }
        }

    }

    public void restore2() {
        // Ends both the pull-to-refresh state and the refresh animation; News also calls this when
        // the page is hidden.
        linearLayout.getHttpOk();
        refresh.stop();
        // The loading view is only stopped and hidden if it is showing, which pairs with the
        // visibility check in firstRefresh.
        if (load_view.getVisibility() == View.VISIBLE) {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }
}
