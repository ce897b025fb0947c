/*
 * Builds a paged vertical list of film rows from the "result3" array of JSON responses. setView
 * must run first so that layout3 is found. setPP collects parsed entries into beanses across
 * pages. While the XP fragment is visible, setLayout3 re-inflates one row per stored entry in the
 * current skin read from the local database. The id that setPP returns is meant to be passed back
 * as fromid for the next page. restore empties both the list and the container.
 */
package source.code.watch.film.fragments.xp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;

public class Layout3Adapter {
    private XP xp = null;
    private View view = null;
    private LinearLayout layout3 = null;
    private LayoutInflater vInflater = null;
    private ZYBDb zybDb = null;
    private int skins = 0;
    /**
     * Holds every entry received since the last first-page call or restore; each setLayout3 draws
     * the whole list, not only the newest page.
     */
    private List<MoviesBeans> beanses = null;
    private int returnId = 0;
    private long lastClickTime = 0L;
    private long thisClickTime = 0L;

    public Layout3Adapter(Fragment fragment) {
        xp = (XP) fragment;
        vInflater = xp.getActivity().getLayoutInflater();
        zybDb = ZYBDb.create(xp.getActivity(), "zyb");
        beanses = new ArrayList<>();
    }

    public void setView(View view) {
        this.view = view;
        init();
    }

    private void init() {
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
    }

    /**
     * 返回值：结果集最后一个的最后一条数据的id,供分页使用
     */
    public int setPP(String json, int fromid) {
        // fromid 0 marks a first page and discards earlier rows and entries; any other value
        // appends.
        if (fromid == 0) {
            layout3.removeAllViews();
            beanses.clear();
        }
        // Starting from fromid means a page without usable ids returns fromid unchanged. For
        // example, fromid 12 with entries 13 and 14 returns 14, and with an empty result3 returns
        // 12.
        returnId = fromid;
        if (json != null) {
            try {
                JSONObject jsonObjectAll = new JSONObject(json);
                if (jsonObjectAll.has("result3")) {
                    JSONArray jsonArray = jsonObjectAll.getJSONArray("result3");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MoviesBeans moviesBeans = new MoviesBeans();
                        if (jsonObject.has("title")) {
                            moviesBeans.setTitle(jsonObject.getString("title"));
                        }
                        if (jsonObject.has("summary")) {
                            moviesBeans.setSummary(jsonObject.getString("summary"));
                        }
                        if (jsonObject.has("engname")) {
                            moviesBeans.setEngname(jsonObject.getString("engname"));
                        }
                        // Entries without an id are not added and do not move returnId.
                        if (jsonObject.has("id")) {
                            moviesBeans.setId(jsonObject.getInt("id"));
                            returnId = jsonObject.getInt("id");
                            beanses.add(moviesBeans);
                        }
                    }
                    if (xp.getVisible()) {
                        setLayout3();
                    }
                    // If parsing fails, fromid is returned as passed in, while entries added
                    // before the failure stay in beanses. The exception is dropped without
                    // logging.
                    fromid = returnId;
                }
            } catch (JSONException e) {
            }
        }
        return fromid;
    }


    /**
     * Rebuilds every row. It reads the skin first so the colours match it, stores each id as a
     * string tag that is parsed back on tap, and captures title and summary per row.
     */
    public void setLayout3() {
        load();
        layout3.removeAllViews();
        for (int i = 0; i < beanses.size(); i++) {
            View view = vInflater.inflate(R.layout.lists_xp_list_content, null);
            TextView right = (TextView) view.findViewById(R.id.right);
            TextView text = (TextView) view.findViewById(R.id.text);
            View line = view.findViewById(R.id.line);
            // Skin 0 uses dark text with a light grey divider; skin 1 uses white text with a
            // translucent white divider.
            if (skins == 0) {
                text.setTextColor(0xff1a1a1a);
                right.setTextColor(0xff1a1a1a);
                line.setBackgroundColor(0xffCDCDCD);

            } else if (skins == 1) {
                text.setTextColor(0xffffffff);
                right.setTextColor(0xffffffff);
                line.setBackgroundColor(0x4dffffff);
            }
            text.setText(beanses.get(i).getTitle() + beanses.get(i).getEngname());
            view.setTag(String.valueOf(beanses.get(i).getId()));
            final String title = beanses.get(i).getTitle();
            final String summary = beanses.get(i).getSummary();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A 1200 ms debounce shared by every row of this adapter.
                    thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime > 1200L) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(xp.getActivity(), Detail.class);
                        intent.putExtra("id", Integer.parseInt(v.getTag().toString()));
                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);
                        xp.getActivity().startActivity(intent);
                    }
                }
            });
            layout3.addView(view);
        }
    }

    /**
     * Only the first Skin row counts. An empty table means skin 0, and a value other than 0 or 1
     * keeps the previous skins value.
     */
    private void load() {
        List<Skin> list = zybDb.findAll(Skin.class);
        if (list.size() != 0) {
            if (list.get(0).getSkin() == 0) {
                skins = 0;
            } else if (list.get(0).getSkin() == 1) {
                skins = 1;
            }
        } else {
            skins = 0;
        }
    }

    /**
     * Clears the data and the rows; nothing is drawn again until setLayout3 runs.
     */
    public void restore() {
        beanses.clear();
        layout3.removeAllViews();
    }
}
