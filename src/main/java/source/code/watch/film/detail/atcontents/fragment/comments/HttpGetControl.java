/*
 * Loads an article's comments over HTTP and turns them into the row list shown by the comment
 * adapter. setContent requests one page starting at fromId, parses the "hot" and "list" arrays
 * into lists 1 and 2, and setList merges them with header and section rows into list 3, the list
 * the adapter holds. A refresh (id 0) empties lists 1 and 2 first, while a page load keeps them
 * and appends. setView must run before the other calls, since it looks up the views and adapter
 * and then resets the rows to the header alone.
 */
package source.code.watch.film.detail.atcontents.fragment.comments;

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
import source.code.watch.film.detail.atcontents.fragment.comments.myviewgroup.MyLinearLayout;
import source.code.watch.film.detail.atcontents.fragment.comments.myviewgroup.MyRefreshView;

public class HttpGetControl {
    private Comment comment = null;
    private View view = null;
    private ZYBGet zybGet = null;
    private MyLinearLayout myLinearLayout = null;
    private TextView loading = null;
    private MyRefreshView refresh = null;
    private CommentRecyclerViewAdapter commentRecyclerViewAdapter = null;
    /**
     * Comments from the response's "hot" array; only entries that carry an id are kept.
     */
    private List<CommentRecyclerBeans> commentRecyclerBeansList1 = null;
    /**
     * Comments from the "list" array, with locally posted comments inserted at its front by
     * setListChange.
     */
    private List<CommentRecyclerBeans> commentRecyclerBeansList2 = null;
    /**
     * Rows handed to the adapter: one header row (type -1), two section rows (type 0) and the
     * comments (type 1) between and after them.
     */
    private List<CommentRecyclerBeans> commentRecyclerBeansList3 = null;
    /**
     * Paging cursor sent as the fromId query value; setList moves it to the id of the last row in
     * list 2, so the next load continues after it, and 0 asks for the first page.
     */
    private int fromId = 0;
    private MyLog myLog = null;
    private ZYBDb zybDb = null;
    /**
     * Reset to 1 on a refresh; set to list 3's size when a page load starts.
     */
    private int num = 1;
    /**
     * Comments posted locally since the last refresh. They are already counted in num, since list
     * 3 holds them when a page load starts.
     */
    private int number = 0;
    /**
     * Avatar and user name of the first stored User, used for locally posted rows; if no User is
     * stored they keep the values from the last lookup.
     */
    private String head = null;
    private String name = null;

    /**
     * The fragment must be a Comment whose activity is attached, because the local database named
     * "zyb" is opened through that activity; the three lists are created once here and reused for
     * every load.
     */
    public HttpGetControl(Fragment fragment) {
        comment = (Comment) fragment;
        myLog = new MyLog();
        zybDb = ZYBDb.create(comment.getActivity(), "zyb");
        commentRecyclerBeansList1 = new ArrayList<>();
        commentRecyclerBeansList2 = new ArrayList<>();
        commentRecyclerBeansList3 = new ArrayList<>();
    }

    /**
     * init must come first, because restore writes to the adapter that init fetches.
     */
    public void setView(View view) {
        this.view = view;
        init();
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

    /**
     * Reloads from the top: id 0 makes setContent discard lists 1 and 2 before parsing.
     */
    public void getRefresh() {
        setContent(0);
    }

    /**
     * Requests the page after the last list comment seen, appending to the current rows.
     */
    public void httpLoad() {
        setContent(fromId);
    }

    /**
     * Drops back to the header row alone and resets the cursor, so the next httpLoad starts from
     * the first page.
     */
    public void restore() {
        fromId = 0;
        commentRecyclerBeansList3.clear();
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(-1));
        commentRecyclerViewAdapter.setCommentRecyclerBeansList(commentRecyclerBeansList3);
        commentRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void setContent(final int id) {
        // Starts the refresh indicator and cancels any request in flight, so only the latest
        // response changes the lists.
        refresh.start();
        zybGet.cancelTask();
        zybGet.get(comment.getUrl() + "/Article/GetCommentListByArticle?articleId=" +
                        comment.getArticleId() + "&fromId=" + id + "&type=1",
                new ZYBGet.OnGetListener() {
                    @Override
                    public void getSuccess(String json) {
                        myLog.e("json", json);
                        try {
                            // A refresh starts from empty lists; a page load keeps the rows
                            // already shown and adds to them.
                            if (id == 0) {
                                commentRecyclerBeansList1.clear();
                                commentRecyclerBeansList2.clear();
                                num = 1;
                                number = 0;
                            } else {
                                num = commentRecyclerBeansList3.size();
                            }
                            JSONObject jsonObjectAll = new JSONObject(json);
                            // Every field is optional, but an entry without "id" is parsed and
                            // then dropped.
                            if (jsonObjectAll.has("hot")) {
                                JSONArray jsonArray = jsonObjectAll.getJSONArray("hot");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentRecyclerBeans commentRecyclerBeans = new CommentRecyclerBeans(
                                            1);
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("username")) {
                                        commentRecyclerBeans.setUsername(jsonObject
                                                .getString("username"));
                                    }
                                    if (jsonObject.has("header")) {
                                        commentRecyclerBeans.setHeader(jsonObject.getString("header"));
                                    }
                                    if (jsonObject.has("content")) {
                                        commentRecyclerBeans.setContent(jsonObject.getString("content"));
                                    }
                                    if (jsonObject.has("createtime")) {
                                        commentRecyclerBeans.setCreatetime(jsonObject
                                                .getString("createtime"));
                                    }
                                    if (jsonObject.has("id")) {
                                        commentRecyclerBeans.setId(jsonObject.getInt("id"));
                                        commentRecyclerBeansList1.add(commentRecyclerBeans);
                                    }
                                }
                            }
                            if (jsonObjectAll.has("list")) {
                                JSONArray jsonArray = jsonObjectAll.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentRecyclerBeans commentRecyclerBeans = new CommentRecyclerBeans(
                                            1);
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("username")) {
                                        commentRecyclerBeans.setUsername(jsonObject
                                                .getString("username"));
                                    }
                                    if (jsonObject.has("header")) {
                                        commentRecyclerBeans.setHeader(jsonObject.getString("header"));
                                    }
                                    if (jsonObject.has("content")) {
                                        commentRecyclerBeans.setContent(jsonObject.getString("content"));
                                    }
                                    if (jsonObject.has("createtime")) {
                                        commentRecyclerBeans.setCreatetime(jsonObject
                                                .getString("createtime"));
                                    }
                                    if (jsonObject.has("id")) {
                                        commentRecyclerBeans.setId(jsonObject.getInt("id"));
                                        commentRecyclerBeansList2.add(commentRecyclerBeans);
                                    }
                                }
                            }
                            // setList replaces this with the last list id; if the "list" array is
                            // empty, the cursor stays at the requested id.
                            fromId = id;
                            setList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on success and on a parse error, but only while the fragment's
                            // view exists, so no view is touched after it is destroyed.
                            if (comment.isOnCreateView()) {
                                restore2();
                            }
                        }
                    }

                    @Override
                    public void getError() {
                        // The toast and indicator stop are likewise skipped once the fragment's
                        // view is gone.
                        if (comment.isOnCreateView()) {
                            comment.setToast("服务器连接失败!");
                            restore2();
                        }
                    }
                });
    }

    /**
     * Rebuilds list 3 from scratch: for example, 2 hot and 3 list comments give 8 rows (header,
     * section, 2 hot, section, 3 list), and fromId ends at the id of the third list comment.
     */
    public void setList() {
        commentRecyclerBeansList3.clear();
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(-1));
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(0));
        for (int i = 0; i < commentRecyclerBeansList1.size(); i++) {
            commentRecyclerBeansList3.add(commentRecyclerBeansList1.get(i));
        }
        commentRecyclerBeansList3.add(new CommentRecyclerBeans(0));
        for (int i = 0; i < commentRecyclerBeansList2.size(); i++) {
            fromId = commentRecyclerBeansList2.get(i).getId();
            commentRecyclerBeansList3.add(commentRecyclerBeansList2.get(i));
        }
        commentRecyclerViewAdapter.setCommentRecyclerBeansList(commentRecyclerBeansList3);
        // A refresh can leave fewer rows and a page load adds rows, so the whole list is notified.
        commentRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a comment posted on this device without a request: the new row goes to the front of
     * list 2 with the stored user's avatar and name and the current time.
     */
    public void setListChange(String content) {
        getUser();
        CommentRecyclerBeans commentRecyclerBeans = new CommentRecyclerBeans(1);
        commentRecyclerBeans.setContent(content);
        // The current epoch milliseconds, wrapped in the same Date(...) form as the createtime
        // text.
        commentRecyclerBeans.setCreatetime("\\/Date(" + System.currentTimeMillis() + ")\\/");
        commentRecyclerBeans.setHeader(head);
        commentRecyclerBeans.setUsername(name);
        commentRecyclerBeansList2.add(0, commentRecyclerBeans);
        // With only the header row (no list loaded yet) the sections are built around the post.
        if (commentRecyclerBeansList3.size() == 1) {
            setList();
        } else {
            // The first list row sits after the header, the first section, the hot rows and the
            // second section: with 2 hot rows that is index 2 + 3 = 5.
            commentRecyclerBeansList3.add(commentRecyclerBeansList1.size() + 3,
                    commentRecyclerBeans);
            commentRecyclerViewAdapter.setCommentRecyclerBeansList(commentRecyclerBeansList3);
            commentRecyclerViewAdapter.notifyItemInserted(commentRecyclerBeansList1.size() + 3);
        }
        // Counted as a local post since the last refresh.
        number++;
    }

    /**
     * Reads every stored User and takes the first.
     */
    private void getUser() {
        List<User> list = zybDb.findAll(User.class);
        if (list.size() != 0) {
            head = list.get(0).getHeader();
            name = list.get(0).getUsername();
        }
    }

    /**
     * Tells the layout the request finished and stops the refresh indicator; called after both
     * success and failure.
     */
    private void restore2() {
        myLinearLayout.getHttpOk();
        refresh.stop();
    }
}
