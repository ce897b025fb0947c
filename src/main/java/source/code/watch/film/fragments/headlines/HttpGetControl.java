/*
 * Drives the headlines screen's network data: it fetches a page of article JSON and a background
 * image address over HTTP, turns each article into a HeadlinesRecyclerBeans row, and hands the
 * rows to the adapter held by the Headlines fragment. The constructor runs first, then setView
 * binds the child views and shows a header-only list; the request methods touch those views, so
 * they must come after setView. Two lists are kept: list gathers parsed articles across load-more
 * calls, and list2 is rebuilt from it with a leading header row and given to the adapter. fromTime
 * carries the paging cursor from one request to the next, and restore2 stops the refresh and
 * loading indicators when a request ends.
 */
package source.code.watch.film.fragments.headlines;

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
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.headlines.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.headlines.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.headlines.myviewgroup.MyRefreshView;

public class HttpGetControl {

    private Headlines headlines = null;
    private View view = null;
    private ZYBGet zybGet = null;
    /**
     * A second ZYBGet, so the background request and the article request are each cancelled only
     * by their own cancelTask call.
     */
    private ZYBGet zybGetBG = null;
    private MyLinearLayout linearLayout = null;
    private MyImageView bg = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;
    private HeadlinesRecyclerViewAdapter headlinesRecyclerViewAdapter = null;

    /**
     * Parsed article rows only; cleared on a refresh (time 0) and appended to on load-more.
     */
    private List<HeadlinesRecyclerBeans> list = null;
    /**
     * What the adapter shows: a header row at position 0, then every row of list in order.
     */
    private List<HeadlinesRecyclerBeans> list2 = null;

    /**
     * Paging cursor sent as fromTime; 0 asks for the newest page and makes the response replace
     * the list.
     */
    private long fromTime = 0;
    private MyLog myLog = null;
    /**
     * First adapter position to notify after a response; 1 means a full redraw.
     */
    private int num = 1;

    public HttpGetControl(Fragment fragment) {
        // The fragment must be a Headlines, or this cast throws ClassCastException.
        headlines = (Headlines) fragment;

        zybGet = new ZYBGet();
        zybGetBG = new ZYBGet();
        // The fragment must already have its adapter when this constructor runs, since the
        // reference is taken once here.
        headlinesRecyclerViewAdapter = headlines.getHeadlinesRecyclerViewAdapter();
        list = new ArrayList<>();
        list2 = new ArrayList<>();

        myLog = new MyLog();
    }

    public void setView(View view) {
        this.view = view;

        init();
        restore();
    }

    public void firstRefresh() {
        linearLayout.firstRefresh();

        // The loading view is shown only if hidden; restore2 hides it again when the request ends.
        if (load_view.getVisibility() == View.GONE){
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    private void init() {
        linearLayout = (MyLinearLayout) view.findViewById(R.id.linearLayout);
        refresh = (MyRefreshView) view.findViewById(R.id.refresh);
        load_view = (MyLoadingView) view.findViewById(R.id.load_view);

        loading = (TextView) view.findViewById(R.id.loading);
        bg = (MyImageView) view.findViewById(R.id.bg);

        linearLayout.setTextView(loading);
    }

    //初始化页面 展示初始页面的数据
    public void restore() {
        // With the cursor back at 0, a following getHeadlinesLoad behaves like a refresh and
        // clears list on success.
        fromTime = 0;

        list2.clear();
        // Header row of type -1; it occupies position 0, which is why article rows start at
        // position 1.
        list2.add(new HeadlinesRecyclerBeans(-1));//添加header
        headlinesRecyclerViewAdapter.setList(list2);
        headlinesRecyclerViewAdapter.notifyDataSetChanged();
    }

    //刷新按钮 刷新headlines和bg图片
    public void getHeadlinesRefresh() {
        getHeadlines(0);

        getBG();
    }

    //加载更多按钮 加载更多数据，图片不变
    public void getHeadlinesLoad() {
        // fromTime here is the time of the last row, set in setList after the previous response.
        getHeadlines(fromTime);
    }

    //填充背景图片的Url
    public void getBG() {
        // Any pending background request is dropped before the new one starts.
        zybGetBG.cancelTask();

        zybGetBG.get(headlines.getUrl() + "/Home/GetAppInfo", new ZYBGet.OnGetListener() {

            @Override
            public void getSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);

                    if (jsonObject.has("homeBackground")) {
                        if (jsonObject.has("homeBackground")) {
                            // A literal "null" is passed on unchanged, an address starting with
                            // http: is used as is, and any other value is treated as a path on the
                            // server, e.g. "/img/a.jpg" becomes the base URL plus "/img/a.jpg".
                            if (jsonObject.getString("homeBackground").equals("null")) {
                                bg.setUrl(jsonObject.getString("homeBackground"));
                            } else if (jsonObject.getString("homeBackground").startsWith("http:")) {
                                bg.setUrl(jsonObject.getString("homeBackground"));
                            } else {
                                bg.setUrl(headlines.getUrl() + jsonObject.getString("homeBackground"));
                            }

                        } else {
                            bg.setUrl("null");  //如果没有图片资源
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
            }
        });
    }

    //获取文章列表，各个内容填充到list中
    public void getHeadlines(final long time) {
        // The spinner started here is stopped by restore2 on success, parse failure and error
        // alike, but only while the fragment is visible.
        refresh.start();

        zybGet.cancelTask();

        // Asks for 10 articles older than time, with category and subtype both 0.
        zybGet.get(headlines.getUrl() + "/apiv2/Article/GetList?fromTime=" + time + "&count=10&category=0&subtype=0", new ZYBGet.OnGetListener() {

            @Override
            public void getSuccess(String message) {
                myLog.e("json", message);

                try {

                    //如果是刷新请求，则清空list
                    if (time == 0) {
                        list.clear();
                        num = 1;//刷新时，通知刷新的position从1开始
                    } else {
                        num = list2.size();//加载更多时，通知刷新的position从之前数据的最后一项的下一项开始
                    }

                    JSONArray jsonArray = new JSONArray(message);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        HeadlinesRecyclerBeans headlinesRecyclerBeans;

                        // Only the first article of a refresh gets row type 1; every other row,
                        // including all load-more rows, gets type 2.
                        if (time == 0 && i == 0) {
                            headlinesRecyclerBeans = new HeadlinesRecyclerBeans(1);
                        } else {
                            headlinesRecyclerBeans = new HeadlinesRecyclerBeans(2);
                        }


                        // Keys missing from an article leave that field at whatever the bean
                        // starts with.
                        if (jsonObject.has("id")) {
                            headlinesRecyclerBeans.setArticleId(jsonObject.getInt("id"));
                        }

                        if (jsonObject.has("title")) {
                            headlinesRecyclerBeans.setTitle(jsonObject.getString("title"));
                        }

                        if (jsonObject.has("summary")) {
                            headlinesRecyclerBeans.setSummary(jsonObject.getString("summary"));
                        }

                        if (jsonObject.has("category")) {
                            headlinesRecyclerBeans.setCategory(jsonObject.getInt("category"));
                        }

                        if (jsonObject.has("createtime")) {
                            headlinesRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
                        }

                        if (jsonObject.has("subtype")) {//分类标签
                            // A JSON null subtype reads back as the string "null"; the row then
                            // gets id -1 and name "null", as does a subtype object lacking those
                            // keys.
                            if (!jsonObject.getString("subtype").equals("null")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("subtype");
                                if (jsonObject1.has("id")) {
                                    headlinesRecyclerBeans.setSubtypeId(jsonObject1.getInt("id"));
                                } else {
                                    headlinesRecyclerBeans.setSubtypeId(-1);
                                }
                                if (jsonObject1.has("name")) {
                                    headlinesRecyclerBeans.setSubtypeName(jsonObject1.getString("name"));
                                } else {
                                    headlinesRecyclerBeans.setSubtypeName("null");
                                }
                            } else {
                                headlinesRecyclerBeans.setSubtypeId(-1);
                                headlinesRecyclerBeans.setSubtypeName("null");
                            }
                        }

                        if (jsonObject.has("commentcount")) {
                            headlinesRecyclerBeans.setCommentcount(jsonObject.getInt("commentcount"));
                        }

                        if (jsonObject.has("sharecount")) {
                            headlinesRecyclerBeans.setSharecount(jsonObject.getInt("sharecount"));
                        }

                        if (jsonObject.has("istopic")) {
                            headlinesRecyclerBeans.setIstopic(jsonObject.getBoolean("istopic"));
                        }

                        list.add(headlinesRecyclerBeans);
                    }

                    fromTime = time;//记录本次请求的时间，setList中会改为最后一项的时间

                    setList();//向list2中添加header和数据
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the indicators stop even when the JSON fails to parse.
                    if (headlines.getVisible()) {
                        restore2();
                    }
                }
            }

            @Override
            public void getError() {
                // A failed request leaves both lists and fromTime unchanged.
                if (headlines.getVisible()) {
                    headlines.setToast("服务器连接失败!");

                    restore2();
                }
            }
        });
    }

    /**
     * Rebuilds list2 from list and moves fromTime to the last row's time; if list is empty,
     * fromTime stays at the requested time.
     */
    private void setList() {
        list2.clear();
        list2.add(new HeadlinesRecyclerBeans(-1));//添加header
        for (int i = 0; i < list.size(); i++) {
            //重新设置一下加载更多时的时间。
            fromTime = list.get(i).getTime();
            list2.add(list.get(i));
        }
        // The adapter is only updated while the fragment is visible; list2 is rebuilt either way.
        if (headlines.getVisible()) {
            headlinesRecyclerViewAdapter.setList(list2);
            // A refresh redraws the whole list; a load-more inserts only rows from num onward,
            // e.g. 11 rows plus header after loading 10 more gives positions 11 to 20.
            if (num == 1) {
                headlinesRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                headlinesRecyclerViewAdapter.notifyItemRangeInserted(num, list2.size() - num);
            }
        }
    }

    public boolean getIsImageShow() {
        return bg.getIsImageShow();
    }

    public String getMyUrl() {
        return bg.getMyUrl();
    }

    //页面刷新过后的恢复
    public void restore2() {
        linearLayout.getHttpOk();
        refresh.stop();

        // Checked so the loading view is stopped only when firstRefresh had shown it.
        if (load_view.getVisibility() == View.VISIBLE) {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }

}
