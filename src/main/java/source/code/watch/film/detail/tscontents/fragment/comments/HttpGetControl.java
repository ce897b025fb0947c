/*
 * Loads an article's comments from the server and arranges them for the comment adapter. Each
 * reply rebuilds a hot list and a latest list from JSON. setList then flattens them, with
 * placeholder and title rows, into the list the adapter shows. A request with fromId 0 starts
 * over, while any other id adds a further page of latest comments. setListChange puts a
 * just-posted comment at the top of the latest section without a request. setView has to run
 * before any request, since the request path uses the views and adapter it looks up.
 */
package source.code.watch.film.detail.tscontents.fragment.comments;

import android.support.v4.app.Fragment;
import android.view.View;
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
import source.code.watch.film.data.User;
import source.code.watch.film.detail.atcontents.fragment.comments.CommentRecyclerBeans;
import source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup.MyLinearLayout;
import source.code.watch.film.detail.tscontents.fragment.comments.myviewgroup.MyRefreshView;

public class HttpGetControl {
    private Comment comment = null;
    private View view = null;

    private ZYBGet zybGet = null;
    private MyLinearLayout myLinearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;

    private CommentRecyclerViewAdapter commentRecyclerViewAdapter = null;
    private List<CommentRecyclerBeans> commentRecyclerBeansList1 = null;//最热数据集合
    private List<CommentRecyclerBeans> commentRecyclerBeansList2 = null;//最新数据集合
    private List<CommentRecyclerBeans> commentRecyclerBeansList3 = null;//最终的数据集合
    /**
     * Paging cursor: 0 after restore, otherwise the id of the last latest comment shown, which
     * httpLoad sends as fromId.
     */
    private int fromId = 0;
    private ZYBDb zybDb = null;

    private MyLog myLog = null;

    public HttpGetControl(Fragment frgment) {
        comment = (Comment) frgment;
        myLog = new MyLog();
        // Local database read by getUser for the stored User's header and username.
        zybDb = ZYBDb.create(comment.getActivity(), "zyb");
        commentRecyclerBeansList1 = new ArrayList<CommentRecyclerBeans>();
        commentRecyclerBeansList2 = new ArrayList<CommentRecyclerBeans>();
        commentRecyclerBeansList3 = new ArrayList<CommentRecyclerBeans>();
    }

    public void setView(View view) {
        this.view = view;
        init();
        // restore runs after init because it needs the adapter that init fetches.
        restore();
    }

    private void init() {
        zybGet = new ZYBGet();
        myLinearLayout = (MyLinearLayout) view.findViewById(R.id.myLinearLayout);
        refresh = (MyRefreshView) view.findViewById(R.id.refresh);
        loading = (TextView) view.findViewById(R.id.loading);
        myLinearLayout.setTextView(loading);
        commentRecyclerViewAdapter = comment.getCollectRecyclerViewAdapter();
    }

    public void firstRefresh() {
        myLinearLayout.firstRefresh();
    }

    public void getRefresh() {
        setContent(0);
    }

    public void httpLoad() {
        setContent(fromId);
    }

    /**
     * Leaves only the placeholder row and resets paging; the hot and latest lists keep their
     * contents until the next refresh.
     */
    public void restore() {
        fromId = 0;
        commentRecyclerBeansList3.clear();
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(-1));
        commentRecyclerViewAdapter.setCommentRecyclerBeansList(commentRecyclerBeansList3);
        commentRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void setContent(final int id) {
        // The refresh indicator started here is stopped by restore2 on success, parse failure or
        // error, but only while the fragment still has a view.
        refresh.start();
        zybGet.cancelTask();
        // type=2 is sent on every request; articleId is the id read from the activity intent, -1
        // if the extra was missing.
        zybGet.get(comment.getUrl() + "/Article/GetCommentListByArticle?articleId=" + comment.getArticleId() + "&fromId=" + id + "&type=2", new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json", json);
                try {
                    CommentRecyclerBeans commentRecyclerBeans = null;
                    JSONArray jsonArray = null;
                    // A refresh empties both lists. A later page keeps them.
                    if (id == 0) {
                        commentRecyclerBeansList1.clear();
                        commentRecyclerBeansList2.clear();
                        num = 1;
                        number = 0;
                    } else {
                        num = commentRecyclerBeansList3.size();
                    }
                    JSONObject jsonObjectAll = new JSONObject(json);
                    // A reply lacking hot or list simply adds nothing to that section.
                    if (jsonObjectAll.has("hot")) {
                        jsonArray = jsonObjectAll.getJSONArray("hot");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            commentRecyclerBeans = new CommentRecyclerBeans(1);
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("username")) {
                                commentRecyclerBeans.setUsername(jsonObject.getString("username"));
                            }
                            if (jsonObject.has("header")) {
                                commentRecyclerBeans.setHeader(jsonObject.getString("header"));
                            }
                            if (jsonObject.has("content")) {
                                commentRecyclerBeans.setContent(jsonObject.getString("content"));
                            }
                            if (jsonObject.has("createtime")) {
                                commentRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
                            }
                            // Only entries that carry an id are kept; an entry without one is
                            // built and then dropped.
                            if (jsonObject.has("id")) {
                                commentRecyclerBeans.setId(jsonObject.getInt("id"));
                                commentRecyclerBeansList1.add(commentRecyclerBeans);
                            }
                        }
                    }
                    if (jsonObjectAll.has("list")) {
                        jsonArray = jsonObjectAll.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            commentRecyclerBeans = new CommentRecyclerBeans(1);
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("username")) {
                                commentRecyclerBeans.setUsername(jsonObject.getString("username"));
                            }
                            if (jsonObject.has("header")) {
                                commentRecyclerBeans.setHeader(jsonObject.getString("header"));
                            }
                            if (jsonObject.has("content")) {
                                commentRecyclerBeans.setContent(jsonObject.getString("content"));
                            }
                            if (jsonObject.has("createtime")) {
                                commentRecyclerBeans.setCreatetime(jsonObject.getString("createtime"));
                            }
                            if (jsonObject.has("id")) {
                                commentRecyclerBeans.setId(jsonObject.getInt("id"));
                                commentRecyclerBeansList2.add(commentRecyclerBeans);
                            }
                        }
                    }
                    // fromId first takes the requested id. setList then sets it to the id of the
                    // last entry in the latest list, so the next httpLoad continues after it. With
                    // an empty latest list it stays at the requested id.
                    fromId = id;
                    setList();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The fragment's view may be gone by the time the reply arrives, so the
                    // indicator is touched only while it exists.
                    if (comment.isOnCreateView()) {
                        restore2();
                    }
                }
            }

            @Override
            public void getError() {
                // On failure nothing is cleared: the previous rows stay and fromId is unchanged.
                if (comment.isOnCreateView()) {
                    comment.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });
    }

    private int num = 1;//新集合的起始位置
    private int number = 0;//临时评论数量，用于提交评论后局部刷新
    //整合数据
    public void setList() {
        int i = 0;
        // Layout: placeholder, header, hot rows, header, latest rows. Example refresh with 2 hot
        // and 3 latest: 8 rows, headers at 1 and 4; the whole list is then re-notified.
        commentRecyclerBeansList3.clear();
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(-1));
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(0));
        for (i = 0; i < commentRecyclerBeansList1.size(); i++) {
            commentRecyclerBeansList3.add(commentRecyclerBeansList1.get(i));
        }
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(0));
        for (i = 0; i < commentRecyclerBeansList2.size(); i++) {
            // The loop ends on the last entry of the latest list; for example, ids 50, 49, 48
            // leave fromId at 48.
            fromId = commentRecyclerBeansList2.get(i).getId();
            commentRecyclerBeansList3.add(commentRecyclerBeansList2.get(i));
        }
        commentRecyclerViewAdapter.setCommentRecyclerBeansList(commentRecyclerBeansList3);
        commentRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a just-posted comment at the top of the latest section without asking the server. The
     * first latest row sits at index hot count + 3 (placeholder, title, hot rows, title), so with
     * 2 hot comments it goes in at 5 and only that insertion is notified. If the list is shorter
     * than that, as after restore when it holds just the placeholder, the whole list is rebuilt
     * with setList instead.
     */
    public void setListChange(String text) {
        getUser();
        CommentRecyclerBeans commentRecyclerBeans = new CommentRecyclerBeans(1);
        commentRecyclerBeans.setContent(text);
        // The time is stored in the same \/Date(millis)\/ shape as server values, so the adapter's
        // digit stripping reads it back as the current time.
        commentRecyclerBeans.setCreatetime("\\/Date(" + System.currentTimeMillis() + ")\\/");
        // head and name come from the first User getUser finds; if none is stored they keep their
        // earlier values, which are null before any successful lookup.
        commentRecyclerBeans.setHeader(head);
        commentRecyclerBeans.setUsername(name);

        // Also added to the latest list so a later setList rebuild keeps it until the next refresh
        // clears that list.
        commentRecyclerBeansList2.add(0, commentRecyclerBeans);
        if (commentRecyclerBeansList3.size() < commentRecyclerBeansList1.size() + 3) {
            setList();
        } else {
            commentRecyclerBeansList3.add(commentRecyclerBeansList1.size() + 3, commentRecyclerBeans);
            commentRecyclerViewAdapter.setCommentRecyclerBeansList(commentRecyclerBeansList3);
            commentRecyclerViewAdapter.notifyItemInserted(commentRecyclerBeansList1.size() + 3);
        }
        number++;
    }


    private String head = null;
    private String name = null;

    private void getUser() {
        List<User> list = zybDb.findAll(User.class);
        if (list.size() != 0) {
            head = list.get(0).getHeader();
            name = list.get(0).getUsername();
        }
    }

    /**
     * Tells the layout the request finished and stops the refresh indicator started in setContent.
     */
    private void restore2() {
        myLinearLayout.getHttpOk();
        refresh.stop();
    }
}
