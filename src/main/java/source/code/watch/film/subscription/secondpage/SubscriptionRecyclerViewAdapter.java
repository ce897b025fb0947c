/*
 * Fills a RecyclerView with subscription article rows in two layouts, chosen per item by the
 * bean's view type: type 0 has one image and type 1 has three. The hosting Activity must be a
 * Subscription, which supplies the base URL for relative image paths and launches the Detail
 * screen when a row is tapped. The skin value is read once from the local database in the
 * constructor and applied to title, summary and divider views both when a holder is built and on
 * every bind. setList swaps the shown items without notifying the RecyclerView, so the caller has
 * to trigger the refresh itself.
 */
package source.code.watch.film.subscription.secondpage;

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
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyImageViewScale;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyTextSummary;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyTextTitle;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyViewLine;

/****
 *   RecyclerView
 *   Adapter
 * */

public class SubscriptionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Hosting activity, cast in the constructor, which throws ClassCastException for any other
     * Activity type; it serves as the Context for the database and intents and as the source of
     * the image base URL.
     */
    private Subscription subscription = null;
    private List<SubscriptionRecyclerBeans> beans = null;
    /**
     * Opened on the database named "zyb"; only load reads from it.
     */
    private ZYBDb zybDb = null;
    /**
     * Skin mode handed to the custom views; load leaves it at 0 or 1.
     */
    private int skins = 0;

    /**
     * Skin is loaded here, before any holder exists, because holder constructors call firstLoad
     * with this value.
     */
    public SubscriptionRecyclerViewAdapter(Activity activity) {
        subscription = (Subscription) activity;
        zybDb = ZYBDb.create(subscription, "zyb");
        beans = new ArrayList<>();
        load();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not alter the rows; a null argument throws at beans.size() after the current list has
     * already been cleared.
     */
    public void setList(List<SubscriptionRecyclerBeans> beans) {
        this.beans.clear();
        for (int i=0; i<beans.size(); i++) {
            this.beans.add(beans.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Any view type other than 0 or 1 leaves holder null.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscription_two_recyclerview_content, null);
                holder = new ViewHolder1(view);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscription_two_recyclerview_contentz, null);
                holder = new ViewHolder2(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The holder was created for the same view type, so each cast below matches.
        switch (getItemViewType(i)) {
            case 0:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                viewHolder1.textview_title.change(skins);
                viewHolder1.textview_summary.change(skins);
                viewHolder1.line.change(skins);
                // The literal text "null" is passed through unchanged, absolute "http:" paths are
                // used as they are, and anything else gets the base URL prepended, e.g.
                // "/pic/a.jpg" becomes getUrl() + "/pic/a.jpg".
                if (beans.get(i).getPic().equals("null")) {
                    viewHolder1.imageview.setUrl(beans.get(i).getPic());
                }
                else {
                    if (beans.get(i).getPic().startsWith("http:")) {
                        viewHolder1.imageview.setUrl(beans.get(i).getPic());
                    }
                    else {
                        viewHolder1.imageview.setUrl(subscription.getUrl() + beans.get(i).getPic());
                    }
                }
                viewHolder1.textview_title.setText(beans.get(i).getTitle());
                viewHolder1.textview_summary.setText(beans.get(i).getSummary());
                // Categories 1 and 5 both show the news label; -1, 4 and every other value show no
                // label.
                if (beans.get(i).getCategory() == -1) {
                    viewHolder1.textview_icon.setText("");
                }
                else if (beans.get(i).getCategory() == 1) {
                    viewHolder1.textview_icon.setText("新闻");
                }
                else if (beans.get(i).getCategory() == 2) {
                    viewHolder1.textview_icon.setText("审片");
                }
                else if (beans.get(i).getCategory() == 3) {
                    viewHolder1.textview_icon.setText("新片");
                }
                else if (beans.get(i).getCategory() == 5) {
                    viewHolder1.textview_icon.setText("新闻");
                }
                else if (beans.get(i).getCategory() == 6) {
                    viewHolder1.textview_icon.setText("图赏");
                }
                else {
                    viewHolder1.textview_icon.setText("");
                }
                // Share and comment counts go into one line, e.g. 3 shares and 12 comments give
                // "转发 3 | 评论 12".
                viewHolder1.textview_comment.setText("转发 " + beans.get(i).getSharecount() + " | 评论 " + beans.get(i).getCommentcount());
                // Stored on the holder because the click listener is attached once in the
                // constructor and must send whichever article is bound at tap time.
                viewHolder1.articleId = beans.get(i).getArticleId();
                viewHolder1.title = beans.get(i).getTitle();
                viewHolder1.summary = beans.get(i).getSummary();
                break;
            case 1:
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                viewHolder2.textview_title.change(skins);
                viewHolder2.textview_summary.change(skins);
                viewHolder2.line.change(skins);
                // Each of the three images follows the same "null" / "http:" / base-URL rule as
                // the single-image row.
                if (beans.get(i).getPic1().equals("null")) {
                    viewHolder2.imageview1.setUrl(beans.get(i).getPic1());
                }
                else {
                    if (beans.get(i).getPic1().startsWith("http:")) {
                        viewHolder2.imageview1.setUrl(beans.get(i).getPic1());
                    }
                    else {
                        viewHolder2.imageview1.setUrl(subscription.getUrl() + beans.get(i).getPic1());
                    }
                }
                if (beans.get(i).getPic2().equals("null")) {
                    viewHolder2.imageview2.setUrl(beans.get(i).getPic2());
                }
                else {
                    if (beans.get(i).getPic2().startsWith("http:")) {
                        viewHolder2.imageview2.setUrl(beans.get(i).getPic2());
                    }
                    else {
                        viewHolder2.imageview2.setUrl(subscription.getUrl() + beans.get(i).getPic2());
                    }
                }
                if (beans.get(i).getPic3().equals("null")) {
                    viewHolder2.imageview3.setUrl(beans.get(i).getPic3());
                }
                else {
                    if (beans.get(i).getPic3().startsWith("http:")) {
                        viewHolder2.imageview3.setUrl(beans.get(i).getPic3());
                    }
                    else {
                        viewHolder2.imageview3.setUrl(subscription.getUrl() + beans.get(i).getPic3());
                    }
                }
                viewHolder2.textview_title.setText(beans.get(i).getTitle());
                viewHolder2.textview_summary.setText(beans.get(i).getSummary());
                if (beans.get(i).getCategory() == -1) {
                    viewHolder2.textview_icon.setText("");
                }
                else if (beans.get(i).getCategory() == 1) {
                    viewHolder2.textview_icon.setText("新闻");
                }
                else if (beans.get(i).getCategory() == 2) {
                    viewHolder2.textview_icon.setText("审片");
                }
                else if (beans.get(i).getCategory() == 3) {
                    viewHolder2.textview_icon.setText("新片");
                }
                else if (beans.get(i).getCategory() == 5) {
                    viewHolder2.textview_icon.setText("新闻");
                }
                else if (beans.get(i).getCategory() == 6) {
                    viewHolder2.textview_icon.setText("图赏");
                }
                else {
                    viewHolder2.textview_icon.setText("");
                }
                // Same click data as the single-image row, so tapping either layout opens Detail
                // the same way.
                viewHolder2.articleId = beans.get(i).getArticleId();
                viewHolder2.textview_comment.setText("转发 " + beans.get(i).getSharecount() + " | 评论 " + beans.get(i).getCommentcount());
                viewHolder2.title = beans.get(i).getTitle();
                viewHolder2.summary = beans.get(i).getSummary();
                break;
        }

    }

    /**
     * The bean's own type decides the layout, so it must be 0 or 1 to match onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Only the first Skin row counts; an empty table gives 0, and a stored value other than 0 or 1
     * leaves skins at its current value.
     */
    private void load() {
        List<Skin> skinList = zybDb.findAll(Skin.class);
        if (skinList.size() != 0) {
            if (skinList.get(0).getSkin() == 0) {
                skins = 0;
            }
            else if (skinList.get(0).getSkin() == 1) {
                skins = 1;
            }
        }
        else {
            skins = 0;
        }
    }

    /**
     * Single-image row; its views are looked up once and reused across binds.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout = null;
        private MyImageView imageview = null;
        private MyTextTitle textview_title = null;
        private MyTextSummary textview_summary = null;
        private TextView textview_icon = null;
        private TextView textview_comment = null;
        private MyViewLine line = null;
        private int articleId = 0;
        private String title = null;
        private String summary = null;

        public ViewHolder1(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            imageview = (MyImageView) itemView.findViewById(R.id.imageview);
            textview_title = (MyTextTitle) itemView.findViewById(R.id.textview_title);
            textview_summary = (MyTextSummary) itemView.findViewById(R.id.textview_summary);
            textview_icon = (TextView) itemView.findViewById(R.id.textview_icon);
            textview_comment = (TextView) itemView.findViewById(R.id.textview_comment);
            line = (MyViewLine) itemView.findViewById(R.id.line);
            // Applies the skin at inflation time; onBindViewHolder then calls change with the same
            // value.
            textview_title.firstLoad(skins);
            textview_summary.firstLoad(skins);
            line.firstLoad(skins);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce shared through adapter fields, so a tap on any row of either type
                    // blocks all rows: with a click accepted at 5000 ms, one at 5900 ms is dropped
                    // (900 is not over 1200) and one at 6300 ms is accepted (1300), since dropped
                    // clicks do not move lastClickTime.
                    thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;
                        // Detail receives the article id, title and summary under the keys "id",
                        // "title" and "summary".
                        Intent intent = new Intent(subscription, Detail.class);
                        intent.putExtra("id", articleId);
                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);
                        subscription.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Three-image row, built and skinned like the single-image row.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout = null;
        private MyTextTitle textview_title = null;
        private MyTextSummary textview_summary = null;
        private TextView textview_icon = null;
        private TextView textview_comment = null;
        private MyImageViewScale imageview1 = null;
        private MyImageViewScale imageview2 = null;
        private MyImageViewScale imageview3 = null;
        private MyViewLine line = null;
        private int articleId = 0;
        private String title = null;
        private String summary = null;

        public ViewHolder2(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            textview_title = (MyTextTitle) itemView.findViewById(R.id.textview_title);
            textview_summary = (MyTextSummary) itemView.findViewById(R.id.textview_summary);
            textview_icon = (TextView) itemView.findViewById(R.id.textview_icon);
            textview_comment = (TextView) itemView.findViewById(R.id.textview_comment);
            imageview1 = (MyImageViewScale) itemView.findViewById(R.id.imageview1);
            imageview2 = (MyImageViewScale) itemView.findViewById(R.id.imageview2);
            imageview3 = (MyImageViewScale) itemView.findViewById(R.id.imageview3);
            line = (MyViewLine) itemView.findViewById(R.id.line);
            textview_title.firstLoad(skins);
            textview_summary.firstLoad(skins);
            line.firstLoad(skins);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same shared timestamps, so one accepted tap here also blocks
                    // single-image rows for 1200 ms.
                    thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(subscription, Detail.class);
                        intent.putExtra("id", articleId);
                        intent.putExtra("title", title);
                        intent.putExtra("summary", summary);
                        subscription.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * Set on every tap, whether accepted or not, and only compared against lastClickTime.
     */
    private long thisClickTime = 0;

}
