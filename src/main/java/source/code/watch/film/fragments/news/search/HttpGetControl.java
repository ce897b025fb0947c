/*
 * Fetches pages of articles for the current subtype and feeds them to the search list adapter.
 * getNews builds the request from the base URL, a fromTime cursor and the subtype id, then parses
 * the JSON array into beans stored in list. setList rebuilds list2 as a header placeholder plus
 * every stored bean and hands it to the adapter. A refresh (time 0) replaces the stored beans
 * while a load-more appends to them, and the cursor becomes the time of the last bean. restore2
 * ends the loading and refresh indicators after a reply while the activity is still shown.
 */
package source.code.watch.film.fragments.news.search;

import android.app.Activity;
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
import source.code.watch.film.fragments.news.normal.NewsRecyclerBeans;
import source.code.watch.film.fragments.news.search.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.news.search.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.news.search.myviewgroup.MyRefreshView;

public class HttpGetControl {

    public HttpGetControl(Activity activity) {
        newsSearch = (NewsSearch) activity;
        zybGet = new ZYBGet();
        // The adapter comes from the activity, so the RCLView must already exist when this
        // constructor runs; restore then shows the header-only list.
        newsRecyclerViewAdapter = newsSearch.getNewsRecyclerViewAdapter();
        list = new ArrayList<NewsRecyclerBeans>();
        list2 = new ArrayList<NewsRecyclerBeans>();
        myLog = new MyLog();

        init();
        restore();
    }

    private NewsSearch newsSearch = null;
    private ZYBGet zybGet = null;
    private MyLinearLayout linearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;

    private NewsRecyclerViewAdapter newsRecyclerViewAdapter = null;
    // 保存数据
    private List<NewsRecyclerBeans> list = null;
    // 保存要展示的数据
    private List<NewsRecyclerBeans> list2 = null;
    // 请求标志
    private long fromTime = 0;
    // 日志
    private MyLog myLog = null;
    // 刷新数据时加在第几条
    private int num = 1;

    // 第一次刷新
    public void firstRefresh() {
        linearLayout.firstRefresh();
        // The loading view is only started if it is hidden, so repeated calls do not restart it.
        if (load_view.getVisibility() == View.GONE) {
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    private void init() {
        linearLayout = (MyLinearLayout) newsSearch.findViewById(R.id.linearLayout);
        refresh = (MyRefreshView) newsSearch.findViewById(R.id.refresh);
        load_view = (MyLoadingView) newsSearch.findViewById(R.id.load_view);
        loading = (TextView) newsSearch.findViewById(R.id.loading);
        linearLayout.setTextView(loading);
    }

    // 恢复原始数据
    public void restore() {
        fromTime = 0;
        list2.clear();
        // Both here and in setList a bean of view type -1 is put at index 0, which the adapter
        // shows as an empty placeholder row.
        list2.add(new NewsRecyclerBeans(-1));
        newsRecyclerViewAdapter.setList(list2);
        newsRecyclerViewAdapter.notifyDataSetChanged();
    }

    // 刷新
    public void getNewsRefresh() {
        getNews(0);
    }

    // 加载更多
    public void getNewsLoad() {
        getNews(fromTime);
    }

    public void getNews(final long time) {
        refresh.start();
        zybGet.cancelTask();
        zybGet.get(newsSearch.getUrl() + "/apiv2/Article/GetList?fromTime=" + time + "&count=10&category=1&subtype=" + newsSearch.getSubId(), new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json", json);
                try {
                    // num records where new rows start: 1 after a refresh, or the current list2
                    // size for a load-more. With a header and 10 articles shown, num is 11.
                    if (time == 0) {
                        list.clear();
                        num = 1;
                    } else {
                        num = list2.size();
                    }
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i ++) {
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
                        if (jsonObject.has("pic")) {
                            newsRecyclerBeans.setPic(jsonObject.getString("pic"));
                        } else {
                            // A missing picture is stored as the text "null", which the adapter
                            // passes to the image view unchanged instead of building a URL.
                            newsRecyclerBeans.setPic("null");
                        }
                        if (jsonObject.has("createtime")) {
                            newsRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
                        }
                        if (jsonObject.has("subtype")) {
                            // A JSON null subtype reads back as the string "null" through
                            // getString, so that case gets id -1 and name "null" instead of
                            // reaching getJSONObject.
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
                    // fromTime is set to the request time here, but setList then overwrites it
                    // with the time of the last stored bean, which the next load-more sends.
                    fromTime = time;
                    setList();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success or a parse error, so the indicators stop in both
                    // cases while the activity is shown.
                    if (newsSearch.getVisible()) {
                        restore2();
                    }
                }
            }

            @Override
            public void getError() {
                if (newsSearch.getVisible()) {
                    newsSearch.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });
    }

    private void setList() {
        list2.clear();
        list2.add(new NewsRecyclerBeans(-1));
        for (int i = 0; i < list.size(); i ++) {
            // Each pass overwrites fromTime, so it ends as the time of the last bean; an empty
            // list leaves the value set by the caller.
            fromTime = list.get(i).getTime();
            list2.add(list.get(i));
        }
        if (newsSearch.getVisible()) {
            newsRecyclerViewAdapter.setList(list2);
            // For a load-more only the new tail is announced: with num 11 and list2 grown to 21,
            // items 11 to 20 are reported as inserted. A refresh, or a load-more onto a
            // header-only list, redraws everything.
            if (num > 1) {
                newsRecyclerViewAdapter.notifyItemRangeInserted(num, list2.size() - num);
            } else {
                newsRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ends the waiting state after a reply: it tells the container the request finished, stops the
     * refresh view and hides the loading view if it was shown.
     */
    public void restore2() {
        linearLayout.getHttpOk();
        refresh.stop();
        if (load_view.getVisibility() == View.VISIBLE) {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }
}
