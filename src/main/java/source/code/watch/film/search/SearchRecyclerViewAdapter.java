/*
 * Shows search results as a list of two row kinds: an empty row of view type -1 and article rows
 * of type 0 that show a title. The skin, read once from the first stored Skin record at
 * construction, picks the text and divider colours for every article row created afterwards.
 * Tapping an article row opens the Detail activity with its id, title and summary. Taps less than
 * 1200 ms apart are ignored.
 */
package source.code.watch.film.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;

import source.code.watch.film.R;
import source.code.watch.film.fragments.headlines.HeadlinesRecyclerBeans;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Search search = null;
    private List<HeadlinesRecyclerBeans> beans = null;

    private ZYBDb zybDb = null;

    /**
     * 0 means the light colours and 1 the dark ones. It is set once in load and never reread, so a
     * later skin change affects only a newly built adapter.
     */
    private int skins = 0;

    /**
     * Shared by all rows, so the tap throttle applies across the whole list rather than per row.
     */
    private long lastClickTime = 0;
    private long thisClickTime = 0;

    public SearchRecyclerViewAdapter(Activity activity) {
        this.search = (Search) activity;

        zybDb = ZYBDb.create(this.search, "zyb");

        beans = new ArrayList<>();

        load();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller may clear its list
     * afterwards. Callers must still call notifyDataSetChanged.
     */
    public void setList(List<HeadlinesRecyclerBeans> beans) {
        this.beans.clear();
        for (int i = 0; i < beans.size(); i++) {
            this.beans.add(beans.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Type -1 inflates the empty-row layout and type 0 the article row; any other type returns
        // a null holder.
        switch (viewType) {
            case -1:// null
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_content_null, null);
                holder = new ViewHolder2(view);
                break;
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_recyclerview_content, null);
                holder = new ViewHolder1(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                viewHolder1.text.setText(beans.get(position).getTitle());

                // The holder keeps its bean's values so that the click listener, set once when the
                // holder is created, always sends the data of the row currently bound.
                viewHolder1.articleId = beans.get(position).getArticleId();
                viewHolder1.title = beans.get(position).getTitle();
                viewHolder1.summary = beans.get(position).getSummary();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each bean, so the list's contents decide which rows are empty rows.
        int viewType = beans.get(position).getViewType();
        return viewType;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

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

    public class ViewHolder2 extends RecyclerView.ViewHolder {

        public ViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout = null;
        private TextView text = null;
        private View line = null;

        private int articleId = 0;// 文章id
        private String title = null; // 标题
        private String summary = null; // 简略描述

        public ViewHolder1(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            text = (TextView) itemView.findViewById(R.id.text);
            line = itemView.findViewById(R.id.line);

            // Colours are applied once per holder, and recycled holders keep them.
            if (skins == 0) {
                text.setTextColor(0xff4D4D4D);
                line.setBackgroundColor(0xffCCCCCC);
            } else if (skins == 1) {
                text.setTextColor(0xffB1B1B1);
                line.setBackgroundColor(0xff575757);
            }

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thisClickTime = System.currentTimeMillis();
                    // Example: taps at 1000 ms and 1800 ms differ by 800, so the second is
                    // ignored; a tap at 2500 ms differs by 1500 and opens the detail.
                    if (thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(search, Detail.class);

                        /** 传递值 */
                        intent.putExtra("id", articleId);
                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);

                        search.startActivity(intent);
                    }
                }
            });
        }
    }

}
