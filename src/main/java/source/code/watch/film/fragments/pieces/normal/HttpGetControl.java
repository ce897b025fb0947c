/*
 * Fetches pages of articles for a Pieces fragment over HTTP, parses the JSON, and feeds the result
 * to the fragment's RecyclerView adapter while driving the refresh and loading animations.
 * getPieces asks the server for ten articles starting at a time value and rebuilds `list` from the
 * response. It then rebuilds `list2`, the adapter's data, which starts with a header bean of view
 * type -1 followed by the articles. setView must run before any request, since the callbacks and
 * restore2 use the views it finds.
 */
package source.code.watch.film.fragments.pieces.normal;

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
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyRefreshView;

/**
 * 基本碎片获取列表Http控制
 */
public class HttpGetControl {

    private Pieces pieces = null;
    private View view = null;
    private ZYBGet zybGet = null;
    private MyLinearLayout linearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private MyLoadingView load_view = null;
    private PiecesRecyclerViewAdapter piecesRecyclerViewAdapter = null;
    /**
     * Parsed articles. Only a refresh (time 0) clears this list, so each load-more page is
     * appended after the earlier ones.
     */
    private List<PiecesRecyclerBeans> list = null;
    /**
     * Data handed to the adapter: the header bean, then every entry of list in order.
     */
    private List<PiecesRecyclerBeans> list2 = null;
    /**
     * Cursor for the next load-more. setList moves it to the last article's time, and restore
     * resets it to 0.
     */
    private long fromTime = 0;
    private MyLog myLog = null;
    private int num = 1;

    /**
     * 创建
     *
     * @param fragment 与之联系的Fragment对象
     */
    public HttpGetControl(Fragment fragment) {
        //绑定Fragment
        this.pieces = (Pieces) fragment;
        // The adapter is fetched from the fragment a few lines below, so the fragment's RCLView
        // must already exist; Pieces.onCreate creates it before this object.
        zybGet = new ZYBGet();
        //获取Adapter
        piecesRecyclerViewAdapter = pieces.getPiecesRecyclerViewAdapter();
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        myLog = new MyLog();
    }

    /**
     * 获取视图组
     *
     * @param view 碎片层
     */
    public void setView(View view) {
        // restore runs right after the views are found, so the adapter shows only the header until
        // the first response arrives.
        this.view = view;
        init();
        //刷新
        restore();
    }

    /**
     * 碎片第一次加载
     */
    public void firstRefresh() {
        //自动执行热身动画
        linearLayout.firstRefresh();
        //开启加载框
        if (load_view.getVisibility() == View.GONE) {
            // The loading view is started only when it is hidden, so a second call while it is
            // showing does not start it again.
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        //自定义LinearLayout
        linearLayout = (MyLinearLayout) view.findViewById(R.id.linearLayout);
        //刷新进度带
        refresh = (MyRefreshView) view.findViewById(R.id.refresh);
        //加载进度条
        load_view = (MyLoadingView) view.findViewById(R.id.load_view);
        //获取文字控制器
        loading = (TextView) view.findViewById(R.id.loading);
        //添加进MyLinearLayout
        linearLayout.setTextView(loading);
    }

    /**
     * 重置列表
     * 还原起始时间与列表
     */
    public void restore() {
        // Returns to the state before any request: fromTime is 0 and list2 holds only the header
        // bean. list itself is kept; the next refresh clears it.
        fromTime = 0;
        list2.clear();
        list2.add(new PiecesRecyclerBeans(-1));
        piecesRecyclerViewAdapter.setList(list2);
        piecesRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 从最开始获取列表
     */
    public void getPiecesRefresh() {
        //获取列表
        getPieces(0);
    }

    /**
     * 从最后面获取列表
     */
    public void getPiecesLoad() {
        //获取列表
        getPieces(fromTime);
    }

    /**
     * 获取列表
     *
     * @param time 从指定某一天提取
     */
    public void getPieces(final long time) {
        //进度条开启
        refresh.start();
        //获取列表
        zybGet.cancelTask();
        // Example: time 0 produces the path
        // "/apiv2/Article/GetList?fromTime=0&count=10&category=2&subtype=0" after the server URL.
        // Any earlier task on the shared ZYBGet is cancelled first.
        zybGet.get(pieces.getUrl() + "/apiv2/Article/GetList?" + "fromTime=" + time + "&count=10&category=2&subtype=0",
                new ZYBGet.OnGetListener() {
                    @Override
                    public void getSuccess(String json) {
                        myLog.e("json", json);
                        try {
                            // A refresh starts from an empty list, and a load-more keeps the
                            // earlier articles and appends the new page.
                            if (time == 0) {
                                list.clear();
                                num = 1;
                            } else {
                                num = list2.size();
                            }
                            //转换成JSONArray
                            JSONArray jsonArray = new JSONArray(json);
                            //提取
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //获取JSONObject
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //内容
                                PiecesRecyclerBeans piecesRecyclerBeans = new PiecesRecyclerBeans(0);
                                if (jsonObject.has("id")) {
                                    piecesRecyclerBeans.setArticleId(jsonObject.getInt("id"));
                                }
                                if (jsonObject.has("title")) {
                                    piecesRecyclerBeans.setTitle(jsonObject.getString("title"));
                                }
                                if (jsonObject.has("summary")) {
                                    piecesRecyclerBeans.setSummary(jsonObject.getString("summary"));
                                }
                                if (jsonObject.has("engname")) {
                                    piecesRecyclerBeans.setEngname(jsonObject.getString("engname"));
                                }
                                if (jsonObject.has("location")) {
                                    piecesRecyclerBeans.setLocation(jsonObject.getString("location"));
                                }
                                // A missing pic is stored as the string "null", not as a Java
                                // null.
                                if (jsonObject.has("pic")) {
                                    piecesRecyclerBeans.setPic(jsonObject.getString("pic"));
                                } else {
                                    piecesRecyclerBeans.setPic("null");
                                }
                                if (jsonObject.has("type")) {
                                    piecesRecyclerBeans.setType(jsonObject.getInt("type"));
                                }
                                if (jsonObject.has("createtime")) {
                                    piecesRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
                                }
                                // A JSON null subtype reads as the string "null" and falls back to
                                // -1 and "null", as do a missing id or name. If the key is absent,
                                // the bean's subtype fields are not set at all.
                                if (jsonObject.has("subtype")) {
                                    if (!jsonObject.getString("subtype").equals("null")) {
                                        JSONObject jsonObjectItem = jsonObject.getJSONObject("subtype");
                                        if (jsonObjectItem.has("id")) {
                                            piecesRecyclerBeans.setSubtypeId(jsonObjectItem.getInt("id"));
                                        } else {
                                            piecesRecyclerBeans.setSubtypeId(-1);
                                        }
                                        if (jsonObjectItem.has("name")) {
                                            piecesRecyclerBeans.setSubtypeName(jsonObjectItem.getString("name"));
                                        } else {
                                            piecesRecyclerBeans.setSubtypeName("null");
                                        }
                                    } else {
                                        piecesRecyclerBeans.setSubtypeId(-1);
                                        piecesRecyclerBeans.setSubtypeName("null");
                                    }
                                }
                                if (jsonObject.has("prize")) {
                                    // prize is read as a double and narrowed to float.
                                    piecesRecyclerBeans.setPrize((float) jsonObject.getDouble("prize"));
                                }
                                //添加进list
                                list.add(piecesRecyclerBeans);
                            }
                            // Recorded before setList, which replaces it with the last article's
                            // time whenever list is not empty.
                            fromTime = time;
                            //显示视图组
                            setList();
                        } catch (JSONException e) {
                            // On malformed JSON, articles parsed before the failure stay in list,
                            // but setList and the fromTime update are skipped. The finally block
                            // still stops the animations.
                            e.printStackTrace();
                        } finally {
                            //停止加载动画
                            if (pieces.getVisible())
                                restore2();
                        }
                    }

                    @Override
                    public void getError() {
                        // Nothing is shown or stopped while the fragment is hidden;
                        // Pieces.setUserVisibleHint stops the animations when the fragment becomes
                        // hidden.
                        if (pieces.getVisible()) {
                            pieces.setToast("服务器连接失败!");
                            //停止加载动画
                            restore2();
                        }
                    }
                }
        );
    }

    /**
     * 显示列表
     */
    private void setList() {
        list2.clear();
        list2.add(new PiecesRecyclerBeans(-1));
        for (int i = 0; i < list.size(); i++) {
            // Each pass overwrites fromTime, so it ends as the last article's time.
            fromTime = list.get(i).getTime();
            // View types alternate by index: 0 gets 1, 1 gets 2, 2 gets 1 again.
            list.get(i).setViewType(i % 2 + 1);
            list2.add(list.get(i));
        }
        // The adapter is updated and notified only while the fragment is visible.
        if (pieces.getVisible()) {
            piecesRecyclerViewAdapter.setList(list2);
            // list2 is rebuilt here and rows may have been added or removed, so the whole data set
            // is reported as changed.
            piecesRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止加载动画
     */
    public void restore2() {
        // The refresh bar is always stopped. The loading view is stopped and hidden only if it is
        // showing, so a second call skips that step.
        linearLayout.getHttpOk();
        //进度条关闭
        refresh.stop();
        if (load_view.getVisibility() == View.VISIBLE) {
            //加载条关闭
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }

}
