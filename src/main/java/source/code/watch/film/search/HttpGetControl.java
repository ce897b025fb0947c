/*
 * Runs the article keyword search for the Search screen and feeds the results into the shared
 * recycler adapter. The keyboard's search action calls getSubscription with the trimmed text. The
 * reply is parsed into list, copied behind a single leading bean into list2, and handed to the
 * adapter. The isClick flag blocks a new search while one is in flight, and restore resets the
 * adapter to the leading bean alone. The cancel button hides the keyboard and finishes the
 * activity.
 */
package source.code.watch.film.search;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.fragments.headlines.HeadlinesRecyclerBeans;
import source.code.watch.film.search.myviewgroup.MyLinearLayout;

public class HttpGetControl {
    private Search search = null;
    private ZYBGet zybGet = null;
    private EditText edit_text = null;
    private MyLinearLayout linearLayout = null;
    private Button cancel = null;

    private SearchRecyclerViewAdapter searchRecyclerViewAdapter = null;


    /**
     * list holds the parsed results of the latest reply. list2 is what the adapter receives, and
     * it always starts with a bean built with -1.
     */
    private List<HeadlinesRecyclerBeans> list = null;
    private List<HeadlinesRecyclerBeans> list2 = null;

    private InputMethodManager edit_text_input = null;

    /**
     * True from the moment a search starts until its reply is handled, so repeated presses of the
     * search key are ignored meanwhile.
     */
    private boolean isClick = false;

    private MyLog myLog = null;

    public HttpGetControl(Activity activity) {
        this.search = (Search) activity;

        init();
        // Called here so the adapter holds the leading row before any search.
        restore();
    }

    private void init() {
        zybGet = new ZYBGet();
        myLog = new MyLog();

        edit_text = (EditText) search.findViewById(R.id.edit_text);
        linearLayout = (MyLinearLayout) search.findViewById(R.id.linearLayout);
        cancel = (Button) search.findViewById(R.id.cancel);

        // The adapter comes from the activity, so RCLView must already be built when this
        // constructor runs.
        searchRecyclerViewAdapter = this.search.getSubscriptionRecyclerViewAdapter();
        list = new ArrayList<>();
        list2 = new ArrayList<>();

        edit_text.setOnEditorActionListener(new EditorAction());
        cancel.setOnClickListener(new Click());

        edit_text_input = (InputMethodManager) edit_text.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The keyword goes into the URL percent-encoded. Any running task is cancelled first, so only the
     * latest request reports back.
     */
    private void getSubscription(String title) {
        // Set before the request so the editor listener rejects further searches until the
        // callback clears it.
        isClick = true;
        // Clears the previous results from the list while the new request runs.
        restore();

        zybGet.cancelTask();
        zybGet.get(search.getUrl() + "/apiv2/Article/Search?keyword=" + Uri.encode(title),
                new ZYBGet.OnGetListener() {

                    @Override
                    public void getSuccess(String json) {
                        myLog.e("json", json);

                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            // Emptied for each reply, so results never pile up across searches.
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HeadlinesRecyclerBeans bean = new HeadlinesRecyclerBeans(0);
                                if (jsonObject.has("title")) {
                                    bean.setTitle(jsonObject.getString("title"));
                                }
                                if (jsonObject.has("summary")) {
                                    bean.setSummary(jsonObject.getString("summary"));
                                }
                                // Only objects with an id are added. For example, a reply of three
                                // objects where one lacks an id yields two beans, even if that one
                                // has a title.
                                if (jsonObject.has("id")) {
                                    bean.setArticleId(jsonObject.getInt("id"));
                                    list.add(bean);
                                }
                            }

                            setList();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared in finally so a malformed reply does not leave searching
                            // blocked.
                            isClick = false;
                        }
                    }

                    @Override
                    public void getError() {
                        if (search.isShow()) {
                            isClick = false;
                            search.setToast("服务器连接失败!");
                        }
                    }
                });
    }

    /**
     * 恢复
     */
    public void restore() {
        list2.clear();
        list2.add(new HeadlinesRecyclerBeans(-1));
        searchRecyclerViewAdapter.setList(list2);
        searchRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds list2 as the leading bean followed by every parsed result, so a size above 1 means
     * at least one hit. Three results give size 4 and show the layout; no results give size 1 and
     * hide it.
     */
    private void setList() {
        list2.clear();
        list2.add(new HeadlinesRecyclerBeans(-1));
        for (int i = 0; i < list.size(); i++) {
            list2.add(list.get(i));
        }

        // Skipped once the activity is destroyed, since isShow turns false there.
        if (search.isShow()) {
            if (list2.size() > 1) {
                if (linearLayout.getVisibility() == View.INVISIBLE) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.INVISIBLE);
                }
            }

            searchRecyclerViewAdapter.setList(list2);
            searchRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏输入键盘
     */
    public void close() {
        edit_text_input.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
    }

    /**
     * 编辑框监听
     */
    private class EditorAction implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    if (!isClick) {
                        // Blank or whitespace-only input starts no request.
                        if (!v.getText().toString().trim().equals("")) {
                            getSubscription(v.getText().toString().trim());
                        }
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * 取消点击
     */
    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    // Hides the keyboard, then closes the search screen.
                    close();
                    search.finish();
                    break;
            }
        }
    }

}
