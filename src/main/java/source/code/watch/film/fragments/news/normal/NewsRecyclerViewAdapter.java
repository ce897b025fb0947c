/*
 * RecyclerView adapter for the news list with two row kinds: view type -1 is an empty header row
 * and view type 1 is an article row bound from a NewsRecyclerBeans. It keeps its own copy of the
 * beans and reads the skin choice and the per-article read marks from the local database. Rows are
 * colored by those marks. Tapping an article opens either the topic page or the detail page, at
 * most once per 1200 ms across all rows, and records the article as read so later binds use the
 * read colors.
 */
package source.code.watch.film.fragments.news.normal;

import android.content.Intent;
import android.support.v4.app.Fragment;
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
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.data.Read;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.news.deepread.NewsDeepRead;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.news.normal.myviewgroup.MyViewLine;

/*
* RecyclerView的适配器
* */

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private News news = null;
    private List<NewsRecyclerBeans> beans = null;
    private ZYBDb zybDb = null;
    /**
     * Skin passed to each row's divider line, 0 or 1, set by load().
     */
    private int skins = 0;
    /**
     * Held by the adapter rather than each holder, so the click throttle applies across the whole
     * list.
     */
    private long lastClickTime = 0;
    private long thisClickTime = 0;
    private MyLog myLog = null;

    public NewsRecyclerViewAdapter(Fragment fragment) {
        news = (News) fragment;
        beans = new ArrayList<>();
        zybDb = ZYBDb.create(news.getActivity(), "zyb");
        myLog = new MyLog();
        load();
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen until the next
     * setList. The caller must notify the adapter afterwards.
     */
    public void setList(List<NewsRecyclerBeans> beans) {
        this.beans.clear();
        for (int i = 0; i < beans.size(); i++) {
            this.beans.add(beans.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Any view type other than -1 or 1 yields no holder.
        switch (viewType) {
            case -1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null, null);
                viewHolder = new ViewHolder2(v);
                break;
            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_recyclerview_content, null);
                viewHolder = new ViewHolder1(v);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only article rows are bound; the header row carries no data.
        switch (getItemViewType(position)) {
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.view_line.change(skins);
                // The "null" marker and absolute http: addresses are passed through unchanged. Any
                // other pic is taken as relative to the base URL, so "/a.jpg" becomes getUrl() +
                // "/a.jpg".
                if (beans.get(position).getPic().equals("null")) {
                    viewHolder1.bg.setUrl(beans.get(position).getPic());
                } else if (beans.get(position).getPic().startsWith("http:")) {
                    viewHolder1.bg.setUrl(beans.get(position).getPic());
                } else {
                    viewHolder1.bg.setUrl(news.getUrl() + beans.get(position).getPic());
                }
                viewHolder1.text_title.setText(Html.fromHtml(beans.get(position).getTitle()));
                viewHolder1.text_summary.setText(beans.get(position).getSummary());
                viewHolder1.text_time2.setText(beans.get(position).getCreatetime());
                viewHolder1.text_where.setText(beans.get(position).getLocation());
                viewHolder1.text_clum.setText(getType(beans.get(position).getType()));
                viewHolder1.text_tab.setText(beans.get(position).getTag());
                viewHolder1.text_pl.setText(beans.get(position).getCommentcount());
                // The holder keeps the row's data because its click listener is created once and
                // must act on whichever row it was last bound to.
                viewHolder1.articleId = beans.get(position).getArticleId();
                viewHolder1.subTypeId = beans.get(position).getSubtypeId();
                viewHolder1.subTypeName = beans.get(position).getSubtypeName();
                viewHolder1.istopic = beans.get(position).getIstopic();
                viewHolder1.title = beans.get(position).getJustTitle();
                viewHolder1.summary = beans.get(position).getSummary();
                // Queries the database on every bind; read and unread articles get different title
                // and summary colors.
                if (getRead(beans.get(position).getArticleId())) {
                    viewHolder1.text_title.setTextColor(-4144960);
                    viewHolder1.text_summary.setTextColor(-4144960);
                } else {
                    viewHolder1.text_title.setTextColor(-1);
                    viewHolder1.text_summary.setTextColor(-1);
                }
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

    /**
     * Rereads the skin and rebinds every row so the divider lines follow the new choice.
     */
    public void change() {
        load();
        myLog.e("news","change");
        notifyDataSetChanged();
    }

    private void load() {
        List<Skin> list = zybDb.findAll(Skin.class);
        // Same rule as Change.load: only the first Skin row counts, any value other than 0 or 1
        // leaves skins unchanged, and no row means 0.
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
     * Maps category codes 1 to 16 to fixed labels; any other code gives an empty string.
     */
    private String getType(int num) {
        return (num == 1) ? "喜剧" : (num == 2) ? "惊悚" : (num == 3) ? "科幻"
                :
                (num == 4) ? "动画" : (num == 5) ? "情色" : (num == 6) ? "文艺"
                        : (num == 7) ? "剧情" : (num == 8) ? "动作" : (num == 9) ?
                        "传记" : (num == 10) ? "纪录片" : (num == 11) ? "音乐剧" :
                        (num == 12) ? "奇幻" : (num == 13) ? "悬疑" : (num ==
                14) ? "冒险" : (num == 15) ? "恐怖" : (num == 16) ? "爱情" : "";
    }

    /**
     * True when at least one Read row exists for the id.
     */
    private boolean getRead(int articleId){
        List<Read> list=zybDb.findAllByWhere(Read.class,"articleId="+articleId);
        return list.size()!=0;
    }

    private void saveRead(int articleId){
        // Checks first, so each article is stored at most once.
        List<Read> list=zybDb.findAllByWhere(Read.class,"articleId="+articleId);
        if(list.size()==0){
            Read read=new Read();
            read.setArticleId(articleId);
            zybDb.save(read);
        }
    }

    /**
     * Holder for the header row; it binds nothing.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        public ViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout = null;
        private MyImageView bg = null;
        private TextView text_title = null;
        private TextView text_summary = null;
        private TextView text_time2 = null;
        private TextView text_where = null;
        private TextView text_clum = null;
        private TextView text_tab = null;
        private TextView text_pl = null;
        private MyViewLine view_line = null;
        private int articleId = 0;
        private int subTypeId = 0;
        private String title = null;
        private String summary = null;
        private String subTypeName = null;
        private boolean istopic = false;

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
            // firstLoad sets the line for the skin current at creation. onBindViewHolder passes
            // the current skin to change on each bind, so recycled holders follow later skin
            // switches.
            view_line.firstLoad(skins);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisClickTime = System.currentTimeMillis();
                    // Example: clicks at 5000 ms and 5800 ms differ by 800 ms, so the second is
                    // ignored; a click at 6300 ms differs by 1300 ms and goes through. Because
                    // lastClickTime starts at 0, the first click passes.
                    if (thisClickTime - lastClickTime > 1200L) {
                        lastClickTime = thisClickTime;
                        // Topic rows open NewsDeepRead with only the id; other rows open Detail
                        // with id, title, summary and subtype.
                        if (!istopic) {
                            Intent intent = new Intent(news.getActivity(), Detail.class);
                            intent.putExtra("id", articleId);
                            intent.putExtra("title", title);
                            intent.putExtra("summary", summary);
                            intent.putExtra("subId", subTypeId);
                            intent.putExtra("subName", subTypeName);
                            news.getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(news.getActivity(), NewsDeepRead.class);
                            intent.putExtra("id", articleId);
                            news.getActivity().startActivity(intent);
                        }
                        // Marks the row read at once, with the same colors a later bind will pick
                        // from the saved Read row.
                        text_title.setTextColor(-4144960);
                        text_summary.setTextColor(-4144960);
                        saveRead(articleId);
                    }
                }
            });
        }
    }
}
