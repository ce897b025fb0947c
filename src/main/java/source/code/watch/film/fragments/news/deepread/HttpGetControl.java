/*
 * Fetches the topic articles for the current article from the server, turns the JSON array into
 * NewsRecyclerBeans rows and hands them to the activity's recycler adapter, while driving the
 * refresh and loading indicators. getNews starts the refresh indicator, cancels any pending
 * request and sends a GET. On success it rebuilds list, cleared when fromId is 0 and appended to
 * otherwise, then rebuilds list2, which always starts with a header row of view type -1. fromId
 * carries the last article id so getNewsLoad continues paging from it; restore() resets it and
 * shows only the header. restore2() stops the indicators after each response while the activity is
 * visible.
 */
package source.code.watch.film.fragments.news.deepread;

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
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyRefreshView;

public class HttpGetControl {

    private NewsDeepRead newsDeepRead = null;
    private ZYBGet zybGet = null;

    private MyLinearLayout linearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;

    private NewsRecyclerViewAdapter newsRecyclerViewAdapter = null;

    /**
     * list accumulates parsed articles across pages; list2 is what the adapter shows, rebuilt from
     * list behind a leading header row.
     */
    private List<NewsRecyclerBeans> list = null;
    private List<NewsRecyclerBeans> list2 = null;

    /**
     * Holds the id of the last article in list after setList; 0 asks the server for the newest
     * page.
     */
    private int fromId = 0;

    private MyLog myLog = null;

    private int num = 1;

    public HttpGetControl(Activity activity) {
        newsDeepRead = (NewsDeepRead) activity;

        zybGet = new ZYBGet();

        // The adapter comes from the activity's RCLView, so that object must exist before this
        // constructor runs.
        newsRecyclerViewAdapter = newsDeepRead.getNewsRecyclerViewAdapter();

        list = new ArrayList<>();
        list2 = new ArrayList<>();

        myLog = new MyLog();

        init();
        restore();
    }

    public void firstRefresh() {
        linearLayout.firstRefresh();

        // The loading view is started only when hidden, so repeated calls don't restart its
        // animation.
        if (load_view.getVisibility() == View.GONE) {
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    private void init() {
        linearLayout = (MyLinearLayout) newsDeepRead.findViewById(R.id.linearLayout);
        refresh = (MyRefreshView) newsDeepRead.findViewById(R.id.refresh);
        load_view = (MyLoadingView) newsDeepRead.findViewById(R.id.load_view);
        loading = (TextView) newsDeepRead.findViewById(R.id.loading);

        linearLayout.setTextView(loading);
    }

    public void restore() {
        fromId = 0;

        list2.clear();
        // The type -1 header row is always at position 0, even when no articles have loaded.
        list2.add(new NewsRecyclerBeans(-1));

        newsRecyclerViewAdapter.setList(list2);
        newsRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void getNewsRefresh() {
        getNews(0);
    }

    public void getNewsLoad() {
        getNews(fromId);
    }

    /**
     * For example, id 0 builds "...GetTopicArticle?fromId=0&id=" plus the article id and replaces
     * all rows, while a nonzero id appends the next page.
     */
    public void getNews(final int id) {
        refresh.start();

        // Cancelling the earlier request keeps a stale response from mixing its rows into list.
        zybGet.cancelTask();

        zybGet.get(newsDeepRead.getUrl() + "/Article/GetTopicArticle?fromId=" + id + "&id=" + newsDeepRead.getArticleId(), new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json", json);
                try {
                    // A refresh drops the accumulated rows; a load keeps them, so the new page is
                    // appended after them.
                    if (id == 0) {
                        list.clear();
                        num = 1;
                    } else {
                        num = list2.size();
                    }
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every parsed row gets view type 2; setList later promotes the first one
                        // to type 1.
                        NewsRecyclerBeans newsRecyclerBeans = new NewsRecyclerBeans(2);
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
                            // A missing pic is stored as the text "null", not a Java null.
                            newsRecyclerBeans.setPic("null");
                        }
                        if (jsonObject.has("createTime")) {
                            newsRecyclerBeans.setCreatetime(jsonObject.getString("createTime"));
                        }
                        if (jsonObject.has("subtype")) {
                            // A JSON null subtype reads back as the string "null" and is marked
                            // with id -1 and name "null"; a missing subtype key leaves both unset.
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

                    // This is provisional: setList overwrites fromId with the last article's id,
                    // and an empty first page leaves it at 0.
                    fromId = id;

                    setList();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs after parse failures too, so the indicators stop
                    // either way, unless the activity has been destroyed.
                    if (newsDeepRead.getVisible()) {
                        restore2();
                    }
                }
            }

            @Override
            public void getError() {
                // Once the activity has been destroyed, a failed request is ignored without a
                // toast.
                if (newsDeepRead.getVisible()) {
                    newsDeepRead.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });
    }

    private void setList() {
        list2.clear();
        list2.add(new NewsRecyclerBeans(-1));

        for (int i = 0; i < list.size(); i++) {
            // After the loop fromId is the last article's id: ids 50, 49, 48 leave 48, and the
            // next getNewsLoad asks for fromId=48.
            fromId = list.get(i).getArticleId();
            if (i == 0) {
                // Because list persists across pages, index 0 is still the first article overall,
                // so only one row ever gets type 1.
                list.get(i).setViewType(1);
            }
            list2.add(list.get(i));
        }

        // After destroy the rows are built but the adapter is left untouched.
        if (newsDeepRead.getVisible()) {
            newsRecyclerViewAdapter.setList(list2);
            // Rows may be added or removed, so the whole list is redrawn.
            newsRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public void restore2() {
        // Tells the layout the request finished, stops the refresh indicator and hides the loading
        // view if it is still showing.
        linearLayout.getHttpOk();

        refresh.stop();
        if (load_view.getVisibility() == View.VISIBLE) {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }
}
