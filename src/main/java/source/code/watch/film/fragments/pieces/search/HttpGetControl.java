/*
 * Loads pages of articles for the search screen and feeds them to the activity's recycler adapter.
 * getPieces cancels any pending request, fetches up to 10 articles after a time cursor, parses
 * each JSON object into a bean, and rebuilds the adapter list with a header row first and rows
 * alternating between view types 1 and 2. A refresh passes time 0 and restarts the accumulated
 * list; a load-more passes the saved cursor and appends. Whether parsing succeeds or throws,
 * restore2 stops the refresh and loading indicators while the activity reports itself visible.
 */
package source.code.watch.film.fragments.pieces.search;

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
import source.code.watch.film.fragments.pieces.normal.PiecesRecyclerBeans;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyRefreshView;

public class HttpGetControl {
    private PiecesSearch piecesSearch = null;
    private View view = null;
    private ZYBGet zybGet = null;
    private MyLinearLayout linearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;
    private PiecesRecyclerViewAdapter piecesRecyclerViewAdapter = null;
    /**
     * list accumulates parsed articles across load-more calls; list2 is what the adapter shows, a
     * header bean of type -1 followed by list's items.
     */
    private List<PiecesRecyclerBeans> list = null;
    private List<PiecesRecyclerBeans> list2 = null;
    /**
     * Cursor for the next load-more; 0 is the value that requests a fresh first page.
     */
    private long fromTime = 0;
    private MyLog myLog = null;
    private int num = 1;

    public HttpGetControl(Activity activity){
        piecesSearch = (PiecesSearch)activity;
        zybGet = new ZYBGet();
        piecesRecyclerViewAdapter = piecesSearch.getPiecesRecyclerViewAdapter();
        list = new ArrayList<PiecesRecyclerBeans>();
        list2 = new ArrayList<PiecesRecyclerBeans>();
        myLog = new MyLog();
    }

    public void setView(View view){
        this.view = view;
        init();
        // Showing just the header row gives the adapter a list before any request returns.
        restore();
    }

    /**
     * The loading view is shown and started only when hidden, so repeated calls do not start it
     * again.
     */
    public void firstRefresh(){
        linearLayout.firstRefresh();
        if(load_view.getVisibility()==View.GONE) {
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    private void init(){
        linearLayout = (MyLinearLayout)view.findViewById(R.id.linearLayout);
        refresh = (MyRefreshView)view.findViewById(R.id.refresh);
        load_view = (MyLoadingView)view.findViewById(R.id.load_view);
        loading = (TextView)view.findViewById(R.id.loading);

        linearLayout.setTextView(loading);
    }

    public void restore(){
        fromTime = 0;
        list2.clear();
        list2.add(new PiecesRecyclerBeans(-1));

        piecesRecyclerViewAdapter.setList(list2);
        piecesRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 获取piecesRecyclerBeansList数据
     */
    public void getPiecesRefresh(){
        getPieces(0);
    }
    public void getPiecesLoad(){
        getPieces(fromTime);
    }
    public void getPieces(final long time){

        refresh.start();

        zybGet.cancelTask();
        // The query sends the cursor, a fixed page size of 10, category 2 and the activity's
        // subtype id; any pending request is cancelled just before.
        zybGet.get(piecesSearch.getUrl() + "/apiv2/Article/GetList?fromTime=" + time + "&count=10&category=2&subtype=" + piecesSearch.getSubId() , new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String result) {

                myLog.e("json",result);

                try {

                    // On refresh the list restarts and num is 1, just after the header; on load
                    // more num is the old list2 size, the index of the first appended row.
                    if(time==0) {
                        list.clear();
                        num = 1;
                    }else{
                        num = list2.size();
                    }

                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every article starts as view type 0 and setList later reassigns 1 or 2;
                        // missing keys keep the bean's defaults, except pic and subtype, which
                        // fall back to the string "null" and id -1.
                        PiecesRecyclerBeans bean2 = new PiecesRecyclerBeans(0);

                        if (jsonObject.has("id")) {
                            bean2.setArticleId(jsonObject.getInt("id"));
                        }
                        if (jsonObject.has("title")) {
                            bean2.setTitle(jsonObject.getString("title"));
                        }
                        if (jsonObject.has("summary")) {
                            bean2.setSummary(jsonObject.getString("summary"));
                        }
                        if (jsonObject.has("engname")) {
                            bean2.setEngname(jsonObject.getString("engname"));
                        }
                        if (jsonObject.has("location")) {
                            bean2.setLocation(jsonObject.getString("location"));
                        }
                        if (jsonObject.has("pic")) {
                            bean2.setPic(jsonObject.getString("pic"));
                        } else {
                            bean2.setPic("null");
                        }
                        if (jsonObject.has("subtype")) {
                            // A JSON null read with getString yields "null", so this test sends a
                            // null subtype to the same -1 and "null" values used for a missing id
                            // or name.
                            if (!jsonObject.getString("subtype").equals("null")) {
                                JSONObject subtype = jsonObject.getJSONObject("subtype");
                                if (subtype.has("id")) {
                                    bean2.setSubtypeId(subtype.getInt("id"));
                                } else {
                                    bean2.setSubtypeId(-1);
                                }
                                if (subtype.has("name")) {
                                    bean2.setSubtypeName(subtype.getString("name"));
                                } else {
                                    bean2.setSubtypeName("null");
                                }
                            } else {
                                bean2.setSubtypeId(-1);
                                bean2.setSubtypeName("null");
                            }
                        }
                        if (jsonObject.has("type")) {
                            bean2.setType(jsonObject.getInt("type"));
                        }
                        if (jsonObject.has("createtime")) {
                            bean2.setCreatetime(jsonObject.getString("createtime"));
                        }
                        if (jsonObject.has("prize")) {
                            bean2.setPrize((float) jsonObject.getDouble("prize"));
                        }

                        list.add(bean2);

                    }

                    // The cursor is set to the requested time here, and setList then moves it to
                    // the time of the last parsed article, so it stays at time only when list is
                    // empty.
                    fromTime = time;

                    setList();

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // finally runs restore2 after both a successful parse and a JSONException, but
                    // only while the activity reports itself visible.
                    if (piecesSearch.getVisible())
                        restore2();
                }

            }

            @Override
            public void getError() {
                if (piecesSearch.getVisible()) {
                    // The toast text reports a failed server connection.
                    piecesSearch.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });
    }

    /**
     * With 3 articles the adapter list becomes header, then types 1, 2, 1; the list is rebuilt
     * from list each time, so earlier pages stay in order ahead of new ones.
     */
    private void setList(){
        list2.clear();
        list2.add(new PiecesRecyclerBeans(-1));
        for(int i=0;i<list.size();i++) {
            fromTime = list.get(i).getTime();
            list.get(i).setViewType(i % 2 + 1);
            list2.add(list.get(i));
        }

        if(piecesSearch.getVisible()) {
            piecesRecyclerViewAdapter.setList(list2);
            // The whole list is rebuilt, so the row count may grow or shrink; the adapter is told
            // the whole data set changed.
            piecesRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends every indicator started for a request: the layout's pull state, the refresh view and,
     * if shown, the loading view, which is also hidden.
     */
    public void restore2(){
        linearLayout.getHttpOk();
        refresh.stop();
        if(load_view.getVisibility()==View.VISIBLE) {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }
}
