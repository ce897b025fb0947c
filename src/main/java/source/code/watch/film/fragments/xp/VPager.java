/*
 * Drives the top image carousel: a MyViewPager fed by an ImageAdapter, a caption with title and
 * English name, and a row of page indicators, all built from the "result1" array. setView hands
 * the root view to the adapter, finds the views, sizes the pager, and wires the adapter, a back
 * reference to this object and a page listener. While the XP fragment is visible, setAdapter
 * parses the entries, pushes them to the adapter and redraws the caption and indicators for page
 * 0. index holds the current page: the listener sets it, and the caption and indicator methods
 * read it.
 */
package source.code.watch.film.fragments.xp;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.fragments.xp.myviewgroup.MyViewPager;
import source.code.watch.film.fragments.xp.myviewgroup.YQView;

public class VPager {
    private XP xp = null;
    private View view = null;
    private RelativeLayout layout1 = null;
    private LinearLayout yq_layout = null;
    private MyViewPager myViewPager = null;
    private TextView viewpager_textview_1 = null;
    private TextView viewpager_textview_2 = null;
    private LayoutInflater vInflater = null;
    private ImageAdapter imageAdapter = null;
    private List<PagerBeans> beanses = null;
    private ZYBDb zybDb = null;
    private int skins = 0;
    /**
     * Position last reported by onPageSelected; the caption and indicators render from it.
     */
    private int index = 0;

    public VPager(Fragment fragment) {
        xp = (XP) fragment;
        vInflater = xp.getActivity().getLayoutInflater();
        imageAdapter = new ImageAdapter(xp);
        beanses = new ArrayList<>();
        zybDb = ZYBDb.create(xp.getActivity(), "zyb");
    }

    public void setView(View view) {
        this.view = view;
        imageAdapter.setView(view);
        init();
        init2();
    }

    private void init() {
        layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
        myViewPager = (MyViewPager) view.findViewById(R.id.myViewPager);
        yq_layout = (LinearLayout) view.findViewById(R.id.yq_layout);
        viewpager_textview_1 = (TextView) view.findViewById(R.id.viewpager_textview_1);
        viewpager_textview_2 = (TextView) view.findViewById(R.id.viewpager_textview_2);
        // Pager height is 181/320 of the x value from xp.getMetrics(), in integer math. For
        // example, 1080 gives 1080 * 181 / 320 = 610.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, xp.getMetrics().x * 181 / 320);
        myViewPager.setLayoutParams(layoutParams);
    }

    private void init2() {
        myViewPager.setAdapter(imageAdapter);
        myViewPager.setVPager(this);
        myViewPager.setOnPageChangeListener(new PageListener());
        myViewPager.setCurrentItem(0, false);
        index = 0;
    }

    /**
     * Jumps to the page without animation and redraws the caption and indicators at once. index
     * itself changes only through PageListener.
     */
    public void setItemSelect(int item) {
        myViewPager.setCurrentItem(item, false);
        setviewpager_textview();
        setYq_layout();
    }

    public void setTimerScroll(boolean timerScroll) {
        myViewPager.setTimerScroll(timerScroll);
    }

    /**
     * The list is cleared before parsing. A body without result1 therefore throws JSONException
     * and leaves beanses empty, while the adapter keeps its earlier data. Entries without an id
     * are skipped.
     */
    public void setAdapter(String json) {
        beanses.clear();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("result1");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                PagerBeans pagerBeans = new PagerBeans();
                if (jsonObjectItem.has("title")) {
                    pagerBeans.setTitle(jsonObjectItem.getString("title"));
                }
                if (jsonObjectItem.has("summary")) {
                    pagerBeans.setSummary(jsonObjectItem.getString("summary"));
                }
                if (jsonObjectItem.has("engname")) {
                    pagerBeans.setEngname(jsonObjectItem.getString("engname"));
                }
                if (jsonObjectItem.has("pic")) {
                    pagerBeans.setPic(jsonObjectItem.getString("pic"));
                }
                if (jsonObjectItem.has("id")) {
                    pagerBeans.setId(jsonObjectItem.getInt("id"));
                    beanses.add(pagerBeans);
                }
            }
            // When the fragment is hidden, the list is parsed but the adapter and views are not
            // updated.
            if (xp.getVisible()) {
                imageAdapter.setData(beanses);
                myViewPager.setCurrentItem(0, false);
                index = 0;
                setviewpager_textview();
                setYq_layout();
                if (layout1.getVisibility() == View.GONE) {
                    layout1.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-reads the skin, then inflates one indicator per entry. The indicator at index gets state
     * 1 and the rest get 0; for example, three entries with index 1 give 0, 1, 0.
     */
    public void setYq_layout() {
        load();
        yq_layout.removeAllViews();
        for (int i = 0; i < beanses.size(); i++) {
            View view = vInflater.inflate(R.layout.lists_xp_yq_content, null);
            YQView yq_view = (YQView) view.findViewById(R.id.yq_view);
            if (i == index) {
                yq_view.setSkins(skins, 1);
            } else {
                yq_view.setSkins(skins, 0);
            }
            yq_layout.addView(view);
        }
    }

    private void setviewpager_textview() {
        // The bounds check covers an empty list or an index left from a longer list; in either
        // case both captions are blanked.
        if (index < beanses.size()) {
            viewpager_textview_1.setText(beanses.get(index).getTitle());
            viewpager_textview_2.setText(beanses.get(index).getEngname());
        } else {
            viewpager_textview_1.setText("");
            viewpager_textview_2.setText("");
        }
    }

    /**
     * Acts only while the carousel is shown: it hides it, empties the adapter, and clears the
     * indicators and captions. index is not reset here; setAdapter sets it back to 0.
     */
    public void restore() {
        if (layout1.getVisibility() == View.VISIBLE) {
            layout1.setVisibility(View.GONE);
            beanses.clear();
            imageAdapter.setData(beanses);
            setYq_layout();
            setviewpager_textview();
        }
    }


    /**
     * Only the first Skin row counts. An empty table means skin 0, and other values keep the
     * previous skins value.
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

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only records the page. The caption and indicators wait until the scroll goes idle,
            // so they do not change mid-swipe.
            index = i;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Every scroll state is forwarded to the pager before the idle check.
            myViewPager.setState(state);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setviewpager_textview();
                setYq_layout();
            }
        }
    }
}
