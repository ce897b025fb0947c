/*
 * Shows search results as a vertical list of article cards with a placeholder row in front. Rows
 * take their view type from each bean: -1 gets an empty layout and 1 gets a card bound from the
 * bean, tinted by the skin value read from the "zyb" database. Each card keeps its article's id,
 * title, summary and subtype name so a tap can open Detail with them, and taps across all cards
 * share one 1200 ms guard.
 */
package source.code.watch.film.fragments.news.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.fragments.news.normal.NewsRecyclerBeans;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.news.search.myviewgroup.MyViewLine;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public NewsRecyclerViewAdapter(Activity activity) {
        newsSearch = (NewsSearch) activity;
        beans = new ArrayList<NewsRecyclerBeans>();
        zybDb = ZYBDb.create(newsSearch, "zyb");

        load();
    }

    private NewsSearch newsSearch = null;
    private List<NewsRecyclerBeans> beans = null;
    private ZYBDb zybDb = null;

    private int skins = 0;

    // 防止过快点击
    private long lastClickTime = 0;
    private long thisClickTime = 0;

    /**
     * Copies the element references into the adapter's own list, so a caller clearing or refilling
     * its list afterwards does not change what is shown until setList is called again.
     */
    public void setList(List<NewsRecyclerBeans> beans) {
        this.beans.clear();
        for (int i = 0; i < beans.size(); i ++) {
            this.beans.add(beans.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // Only view types -1 and 1 are handled; any other type leaves the holder null.
        switch (viewType) {
            case -1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null, null);
                viewHolder = new ViewHolder2(v);
                break;
            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_search_recyclerview_content, null);
                viewHolder = new ViewHolder1(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder rows of type -1 need no binding, so only article cards are filled in.
        switch (getItemViewType(position)) {
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.view_line.change(skins);
                // A picture of "null" is passed as is, one beginning with "http:" is used whole,
                // and anything else is appended to the base URL from the activity.
                if (beans.get(position).getPic().equals("null")) {
                    viewHolder1.bg.setUrl(beans.get(position).getPic());
                } else {
                    if (beans.get(position).getPic().startsWith("http:")) {
                        viewHolder1.bg.setUrl(beans.get(position).getPic());
                    } else {
                        viewHolder1.bg.setUrl(newsSearch.getUrl() + beans.get(position).getPic());
                    }
                }
                // The title may carry HTML markup, so it is rendered through Html.fromHtml; the
                // plain title from getJustTitle is what goes to the detail screen.
                viewHolder1.text_title.setText(Html.fromHtml(beans.get(position).getTitle()));
                viewHolder1.text_summary.setText(beans.get(position).getSummary());
                viewHolder1.text_time2.setText(beans.get(position).getCreatetime());
                viewHolder1.text_where.setText(beans.get(position).getLocation());
                viewHolder1.text_clum.setText(getType(beans.get(position).getType()));
                viewHolder1.text_tab.setText(beans.get(position).getTag());
                viewHolder1.text_pl.setText(String.valueOf(beans.get(position).getCommentcount()));

                // These fields are read by the holder's click listener, so rebinding a recycled
                // holder makes a tap open the article it currently shows.
                viewHolder1.articleId = beans.get(position).getArticleId();
                viewHolder1.subTypeName = beans.get(position).getSubtypeName();
                viewHolder1.title = beans.get(position).getJustTitle();
                viewHolder1.summary = beans.get(position).getSummary();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {

        public ViewHolder1(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            bg = (MyImageView) itemView.findViewById(R.id.bg);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_summary = (TextView) itemView.findViewById(R.id.text_summary);
            text_time2 = (TextView) itemView.findViewById(R.id.text_time2);
            text_where = (TextView) itemView.findViewById(R.id.text_where);
            text_clum = (TextView) itemView.findViewById(R.id.text_clum);
            text_tab = (TextView) itemView.findViewById(R.id.text_tab);
            text_pl = (TextView) itemView.findViewById(R.id.text_pl);
            view_line = (MyViewLine) itemView.findViewById(R.id.view_line);
            // The line is styled with the skin known when the holder is created; onBindViewHolder
            // updates it through change on each bind.
            view_line.firstLoad(skins);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisClickTime = System.currentTimeMillis();
                    // The timestamps are adapter fields, so a second tap on any card within 1200
                    // ms of the last accepted one is ignored.
                    if (thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(newsSearch, Detail.class);
                        intent.putExtra("id", articleId);
                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);
                        // subId is fixed at -2 for articles opened from search.
                        intent.putExtra("subId", -2);
                        intent.putExtra("subName", subTypeName);
                        newsSearch.startActivity(intent);
                    }
                }
            });
        }

        private RelativeLayout relativeLayout = null;
        private MyImageView bg = null;
        private TextView text_title = null, text_summary = null, text_time2 = null, text_where = null, text_clum = null, text_tab = null, text_pl = null;
        private MyViewLine view_line = null;

        private int articleId = 0;
        private String title = null, summary = null, subTypeName = null;
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {

        public ViewHolder2(View itemView) {
            super(itemView);
        }

    }

    /**
     * Rereads the skin and redraws every row so both new and already bound cards pick it up.
     */
    public void change() {
        load();
        notifyDataSetChanged();
    }

    private void load() {
        List<Skin> list = zybDb.findAll(Skin.class);
        // Same rule as the theme loader: first Skin row 0 or an empty table gives 0, 1 gives 1,
        // and any other value keeps the previous skins.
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
     * Maps type codes 1 to 16 to the genre labels shown on the card; any other code gives an empty
     * string.
     */
    private String getType(int num) {
        return num == 1 ? "喜剧"
                : num == 2 ? "惊悚"
                : num == 3 ? "科幻"
                : num == 4 ? "动画"
                : num == 5 ? "情色"
                : num == 6 ? "文艺"
                : num == 7 ? "剧情"
                : num == 8 ? "动作"
                : num == 9 ? "传记"
                : num == 10 ? "纪录片"
                : num == 11 ? "音乐剧"
                : num == 12 ? "奇幻"
                : num == 13 ? "悬疑"
                : num == 14 ? "冒险"
                : num == 15 ? "恐怖"
                : num == 16 ? "爱情"
                : "";
    }
}
