/*
 * Feeds a RecyclerView in the NewsDeepRead activity with NewsRecyclerBeans rows, picking one of
 * three row layouts from each bean's view type (-1 empty, 1 with an image view, 2 text only). A
 * skin value of 0 or 1, read from the ZYBDb store by load(), colours the rows, and change()
 * rereads it and redraws. onBindViewHolder copies display text into each holder's views and copies
 * the article fields into holder fields. The row's click listener later puts those fields into an
 * Intent that opens Detail. All holders share the adapter's click times, so one 1200 ms guard
 * covers every row.
 */
package source.code.watch.film.fragments.news.deepread;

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
import source.code.watch.film.fragments.news.deepread.myviewgroup.MyViewLine;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private NewsDeepRead newsDeepRead = null;
    private List<NewsRecyclerBeans> beans = null;
    private ZYBDb zybDb = null;
    /**
     * Skin mode, 0 or 1, set only by load(); holders read it when they are created and again on
     * each bind.
     */
    private int skins = 0;
    /**
     * Time of the last accepted click, shared by every holder; thisClickTime holds the latest
     * click whether it was accepted or not.
     */
    private long lastClickTime = 0;
    private long thisClickTime = 0;

    /**
     * The activity must be a NewsDeepRead or the cast throws ClassCastException; load() runs
     * before any holder exists, so the first rows already get the stored skin.
     */
    public NewsRecyclerViewAdapter(Activity activity) {
        newsDeepRead = (NewsDeepRead) activity;
        beans = new ArrayList<NewsRecyclerBeans>();
        zybDb = ZYBDb.create(newsDeepRead, "zyb");
        load();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter; an empty list just clears it. Nothing is notified here, so the screen
     * shows the new rows only after a notify call such as change().
     */
    public void setList(List<NewsRecyclerBeans> beans) {
        this.beans.clear();

        for(int i=0;i<beans.size();i++){
            this.beans.add(beans.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        RecyclerView.ViewHolder viewHolder = null;

        // viewType comes from getItemViewType, that is the bean's getViewType(); -1 inflates an
        // empty row with ViewHolder3, which onBindViewHolder leaves unbound.
        switch (viewType) {
            case -1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null, null);
                viewHolder = new ViewHolder3(v);//获得View
                break;
            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_deep_recyclerview_content_1, null);
                viewHolder = new ViewHolder1(v);//获得View
                break;
            case 2:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_deep_recyclerview_content_2, null);
                viewHolder = new ViewHolder2(v);//获得View
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                // Rebinding reapplies the current skin to the divider line, so a change() also
                // reaches rows already on screen.
                viewHolder1.view_line.change(skins);

                // Picture path choice: the literal text "null" and values starting with "http:" go
                // to setUrl unchanged; any other value, e.g. "img/a.jpg", is prefixed with
                // newsDeepRead.getUrl().
                if (beans.get(position).getPic().equals("null")) {
                    viewHolder1.bg.setUrl(beans.get(position).getPic());
                } else if(beans.get(position).getPic().startsWith("http:")){
                    viewHolder1.bg.setUrl(beans.get(position).getPic());
                }else {
                    viewHolder1.bg.setUrl(newsDeepRead.getUrl() + beans.get(position).getPic());
                }

                // The title is shown as parsed HTML, while the holder keeps getJustTitle() for the
                // Intent.
                viewHolder1.text_title.setText(Html.fromHtml(beans.get(position).getTitle()));
                viewHolder1.text_summary.setText(beans.get(position).getSummary());
                viewHolder1.text_time2.setText(beans.get(position).getCreatetime());
                viewHolder1.text_where.setText(beans.get(position).getLocation());
                // The numeric type becomes a label through getType(); numbers outside 1 to 16 show
                // as empty text.
                viewHolder1.text_clum.setText(getType(beans.get(position).getType()));
                viewHolder1.text_tab.setText(beans.get(position).getTag());
                viewHolder1.text_pl.setText(beans.get(position).getCommentcount());
                // The click listener set up in the holder's constructor reads these fields, so
                // they are overwritten on every bind because a holder is reused for other
                // positions.
                viewHolder1.articleId = beans.get(position).getArticleId();
                viewHolder1.subTypeId = beans.get(position).getSubtypeId();
                viewHolder1.subTypeName = beans.get(position).getSubtypeName();
                viewHolder1.title = beans.get(position).getJustTitle();
                viewHolder1.summary = beans.get(position).getSummary();
                break;
            case 2:
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                // Same binding as case 1 but with no image; ViewHolder2's text colours were fixed
                // in its constructor, so only the line follows a later skin change.
                viewHolder2.view_line.change(skins);
                viewHolder2.text_title.setText(Html.fromHtml(beans.get(position).getTitle()));
                viewHolder2.text_summary.setText(beans.get(position).getSummary());
                viewHolder2.text_time2.setText(beans.get(position).getCreatetime());
                viewHolder2.text_where.setText(beans.get(position).getLocation());
                viewHolder2.text_clum.setText(getType(beans.get(position).getType()));
                viewHolder2.text_tab.setText(beans.get(position).getTag());
                viewHolder2.text_pl.setText(beans.get(position).getCommentcount());
                viewHolder2.articleId = beans.get(position).getArticleId();
                viewHolder2.subTypeId = beans.get(position).getSubtypeId();
                viewHolder2.subTypeName = beans.get(position).getSubtypeName();
                viewHolder2.title = beans.get(position).getJustTitle();
                viewHolder2.summary = beans.get(position).getSummary();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own view type drives both onCreateViewHolder and the switch in
        // onBindViewHolder.
        return beans.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Rereads the stored skin and rebinds every row; colours set in a holder's constructor stay as
     * they were, and only view_line is updated.
     */
    public void change(){
        load();
        notifyDataSetChanged();
    }

    /**
     * Only the first stored Skin record counts. An empty table gives 0; a stored value other than
     * 0 or 1 leaves skins unchanged, e.g. at its initial 0.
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
     * Maps 1 to 16 to fixed labels through a chained conditional; any other number, e.g. 0 or 17,
     * gives an empty string.
     */
    private String getType(int num) {
        return num == 1 ? "喜剧" :
                num == 2 ? "惊悚" :
                        num == 3 ? "科幻" :
                                num == 4 ? "动画" :
                                        num == 5 ? "情色" :
                                                num == 6 ? "文艺" :
                                                        num == 7 ? "剧情" :
                                                                num == 8 ? "动作" :
                                                                        num == 9 ? "传记" :
                                                                                num == 10 ? "纪录片" :
                                                                                        num == 11 ? "音乐剧" :
                                                                                                num == 12 ? "奇幻" :
                                                                                                        num == 13 ? "悬疑" :
                                                                                                                num == 14 ? "冒险" :
                                                                                                                        num == 15 ? "恐怖" :
                                                                                                                                num == 16 ? "爱情" :
                                                                                                                                        "";
    }

    /**
     * Row with an image for view type 1. Its views are looked up once here, while the article
     * fields below are overwritten on each bind.
     */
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

            // The divider line takes the skin current when the holder is made; later binds call
            // change() on it.
            view_line.firstLoad(skins);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce: the time is stored even on rejected clicks, but lastClickTime
                    // moves only on accepted ones. Example: an accepted click at T, then one at
                    // T+800 is ignored (800 ≤ 1200) and one at T+1300 is accepted. Because the
                    // times live in the adapter, a click on another row within 1200 ms is ignored
                    // too.
                    thisClickTime = System.currentTimeMillis();
                    // 防止快速重复点击
                    if ((thisClickTime - lastClickTime) > 1200L) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(newsDeepRead, Detail.class);
                        intent.putExtra("id", articleId);

                        // When the activity's sub id is -2 the detail screen gets -1 instead of
                        // the row's subtype id.
                        if (newsDeepRead.getSubId() == -2) {
                            intent.putExtra("subId", -1);
                        } else {
                            intent.putExtra("subId", subTypeId);
                        }

                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);
                        intent.putExtra("subName", subTypeName);
                        newsDeepRead.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Text-only row for view type 2, whose colours are set from skins once, when it is created.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout = null;
        private RelativeLayout bottom_layout = null;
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

        public ViewHolder2(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            bottom_layout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_summary = (TextView) itemView.findViewById(R.id.text_summary);
            text_time2 = (TextView) itemView.findViewById(R.id.text_time2);
            text_where = (TextView) itemView.findViewById(R.id.text_where);
            text_clum = (TextView) itemView.findViewById(R.id.text_clum);
            text_tab = (TextView) itemView.findViewById(R.id.text_tab);
            text_pl = (TextView) itemView.findViewById(R.id.text_pl);
            view_line = (MyViewLine) itemView.findViewById(R.id.view_line);

            // Skin 0 uses opaque dark and grey colours; skin 1 uses white with partial alpha. Any
            // other value leaves the colours from the layout file.
            if (skins == 0) {
                text_title.setBackgroundColor(0xff3E3A39);
                text_title.setTextColor(0xffFFFFFF);
                bottom_layout.setBackgroundColor(0xffE5E5E5);
                text_summary.setTextColor(0xff000000);
                text_time2.setTextColor(0xff848484);
                text_where.setTextColor(0xff848484);
                text_clum.setTextColor(0xff848484);
                text_tab.setTextColor(0xff848484);
                text_pl.setTextColor(0xff848484);
            } else if (skins == 1) {
                text_title.setBackgroundColor(0x26FFFFFF);
                text_title.setTextColor(0xffFFFFFF);
                bottom_layout.setBackgroundColor(0x4DFFFFFF);
                text_summary.setTextColor(0xffFFFFFF);
                text_time2.setTextColor(0x7FFFFFFF);
                text_where.setTextColor(0x7FFFFFFF);
                text_clum.setTextColor(0x7FFFFFFF);
                text_tab.setTextColor(0x7FFFFFFF);
                text_pl.setTextColor(0x7FFFFFFF);
            }

            view_line.firstLoad(skins);

            // Same debounced click as ViewHolder1, sharing the adapter's click times, so a tap on
            // either row type blocks the other for 1200 ms.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisClickTime = System.currentTimeMillis();
                    // 防止快速重复点击
                    if ((thisClickTime - lastClickTime) > 1200L) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(newsDeepRead, Detail.class);
                        intent.putExtra("id", articleId);

                        if (newsDeepRead.getSubId() == -2) {
                            intent.putExtra("subId", -1);
                        } else {
                            intent.putExtra("subId", subTypeId);
                        }

                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);
                        intent.putExtra("subName", subTypeName);
                        newsDeepRead.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holder for the empty layout of view type -1; it keeps no views and is never bound.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder {
        public ViewHolder3(View itemView) {
            super(itemView);
        }
    }
}
