/*
 * Binds headlines rows to two card layouts plus an empty placeholder, and opens the article when a
 * card is tapped. Rows are copied in by setList, and onCreateViewHolder picks a holder by each
 * row's view type. onBindViewHolder copies the row's fields onto that holder, so the click
 * listener, created once per holder, acts on whichever row it currently shows. Read state lives in
 * the "zyb" database: binding greys out rows already saved by saveRead, and a tap saves the
 * article and greys it at once. A long press on a type 1 card offers to download the image at
 * headlines.getMyUrl().
 */
package source.code.watch.film.fragments.headlines;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.afinal.ZYBHttp;
import my.zyb.afinal.http.AjaxCallBack;
import my.zyb.tools.ZYBMD5;

import source.code.watch.film.R;
import source.code.watch.film.data.Read;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.headlines.myviewgroup.MyViewCategory;
import source.code.watch.film.fragments.headlines.myviewgroup.YQ;
import source.code.watch.film.fragments.news.deepread.NewsDeepRead;

/**
 * 自定义适配器
 */
public class HeadlinesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //头条类
    private Headlines headlines = null;

    //自定义窗口适配器列表
    private List<HeadlinesRecyclerBeans> beans = null;

    //数据类
    private ZYBDb zybDb = null;

    //防止多次点击
    private long lastClickTime = 0;
    /**
     * Shared by every holder, since the holders are inner classes. A tap on any card within 1200
     * ms of the last accepted tap, on the same card or another, is ignored.
     */
    private long thisClickTime = 0;

    //对话框
    private Dialog dialog = null;

    //HTTP访问
    protected ZYBHttp zybHttp = null;
    protected ZYBMD5 zybmd5 = null;


    /**
     * The fragment must be a Headlines, as it is cast directly. Its activity must already exist,
     * because the database, the dialog and the later intents all use it.
     */
    public HeadlinesRecyclerViewAdapter(Fragment fragment){
        headlines = (Headlines)fragment;

        //适配器列表
        beans = new ArrayList<HeadlinesRecyclerBeans>();

        // The same "zyb" database name that Change uses, here for Read records.
        zybDb = ZYBDb.create(headlines.getActivity(),"zyb");

        zybHttp = new ZYBHttp();
        zybmd5 = new ZYBMD5();

        //长按保存图片
        dialog = new AlertDialog.Builder(headlines.getActivity())
                .setTitle("是否保存背景到本地")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        headlines.setToast("正在请求网络...");

                        // The file name comes from zybmd5.md5 of the URL, so saving the same URL
                        // again targets the same path under DCIM/Camera on external storage.
                        zybHttp.download(headlines.getMyUrl(), Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + zybmd5.md5(headlines.getMyUrl()) + ".png",
                                new AjaxCallBack<File>() {
                                    @Override
                                    public void onSuccess(File file) {
                                        super.onSuccess(file);
                                        // The path is rebuilt from getMyUrl() at completion rather
                                        // than captured, so the message reflects the URL current
                                        // at that moment.
                                        headlines.setToast("图片已保存至:" + Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + zybmd5.md5(headlines.getMyUrl()) + ".png");
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                                        super.onFailure(t, errorNo, strMsg);
                                        headlines.setToast("图片下载失败!");
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
    }

    /**
     * Copies the elements into the adapter's own list after clearing it, so later changes to the
     * caller's list do not reach the adapter. It does not notify the RecyclerView itself.
     */
    public void setList(List<HeadlinesRecyclerBeans > beans){
        //添加至列表中
        this.beans.clear();
        for(int i = 0; i < beans.size(); i++) this.beans.add(beans.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        RecyclerView.ViewHolder viewHolder = null;

        // Only Y_TYPE, Z_TYPE and -1 are handled. The -1 layout gets a holder with no bound
        // fields.
        switch (viewType){
            case HeadlinesRecyclerBeans.Y_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.headlines_recyclerview_content1, null);
                viewHolder = new ViewHolder1(v);
                break;
            case HeadlinesRecyclerBeans.Z_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.headlines_recyclerview_content2, null);
                viewHolder = new ViewHolder2(v);
                break;
            case -1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null, null);
                viewHolder = new ViewHolder3(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Rows of type -1 fall through with nothing bound.
        switch (getItemViewType(position)){
            case HeadlinesRecyclerBeans.Y_TYPE:

                ViewHolder1 viewHolder1 = (ViewHolder1)viewHolder;

                viewHolder1.icon.setCategory(beans.get(position).getCategory());
                viewHolder1.icon.change();

                // Titles are parsed as HTML, so markup in them renders, while summaries are shown
                // as plain text.
                viewHolder1.text_title.setText(Html.fromHtml(beans.get(position).getTitle()));
                viewHolder1.text_summary.setText(beans.get(position).getSummary());

                viewHolder1.text_left.setText(getCategory(beans.get(position).getCategory()));
                // getCommentcount already returns text, giving for example "转发 3 | 评论 5".
                viewHolder1.text_right.setText("转发 "+beans.get(position).getSharecount()+" | 评论 "+beans.get(position).getCommentcount());

                // The row's id and texts are copied onto the holder because its click listener,
                // attached once in the constructor, reads them from there after the holder is
                // recycled to a new row.
                viewHolder1.articleId = beans.get(position).getArticleId();
                viewHolder1.subTypeName = beans.get(position).getSubtypeName();
                viewHolder1.title = beans.get(position).getJustTitle();
                viewHolder1.summary = beans.get(position).getSummary();
                viewHolder1.istopic = beans.get(position).getIstopic();

                // A recycled holder may still carry the grey of an earlier read row, so both
                // branches set the colour explicitly: 0xffc0c0c0 for read, 0xffffffff otherwise.
                if(getRead(beans.get(position).getArticleId())){
                    viewHolder1.text_title.setTextColor(0xffc0c0c0);
                    viewHolder1.text_summary.setTextColor(0xffc0c0c0);
                }else{
                    viewHolder1.text_title.setTextColor(0xffffffff);
                    viewHolder1.text_summary.setTextColor(0xffffffff);
                }

                break;
            case HeadlinesRecyclerBeans.Z_TYPE:

                ViewHolder2 viewHolder2 = (ViewHolder2)viewHolder;

                viewHolder2.icon.setCategory(beans.get(position).getCategory());
                viewHolder2.icon.change();

                viewHolder2.text_title.setText(Html.fromHtml(beans.get(position).getTitle()));
                viewHolder2.text_summary.setText(beans.get(position).getSummary());

                // getCreatetime must run before getYqTime because it is what sets yqTime. Java
                // evaluates arguments left to right, so this single call gets a matching pair.
                viewHolder2.time.setTime(beans.get(position).getCreatetime(), beans.get(position).getYqTime());

                viewHolder2.text_left.setText(getCategory(beans.get(position).getCategory()));
                viewHolder2.text_right.setText("转发 "+beans.get(position).getSharecount()+" | 评论 "+beans.get(position).getCommentcount());

                viewHolder2.articleId = beans.get(position).getArticleId();
                viewHolder2.subTypeName = beans.get(position).getSubtypeName();
                viewHolder2.title = beans.get(position).getJustTitle();
                viewHolder2.summary = beans.get(position).getSummary();
                viewHolder2.istopic = beans.get(position).getIstopic();

                if(getRead(beans.get(position).getArticleId())){
                    viewHolder2.text_title.setTextColor(0xffc0c0c0);
                    viewHolder2.text_summary.setTextColor(0xffc0c0c0);
                }else{
                    viewHolder2.text_title.setTextColor(0xffffffff);
                    viewHolder2.text_summary.setTextColor(0xffffffff);
                }

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's own viewType decides its layout, so one list can mix both card kinds and
        // empty rows.
        return beans.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * 返回类别
     */
    private String getCategory(int num){
        // Maps categories 1 to 6 to labels, with 1 and 5 sharing "新闻". Any other number yields an
        // empty label.
        return num == 1 ? "新闻" :
                num == 2 ? "审片" :
                        num == 3 ? "新片" :
                                num == 4 ? "俱乐部" :
                                        num == 5 ? "新闻" :
                                                num == 6 ? "图赏" : "";
    }

    /**
     * 获取数据库是否点击过该新闻
     */
    private boolean getRead(int articleId){
        // The int articleId is concatenated straight into the where clause, and any matching row
        // counts as read.
        List<Read> list = zybDb.findAllByWhere(Read.class, "articleId="+articleId);
        if(list.size() != 0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 保存已看新闻至数据库
     */
    private void saveRead(int articleId){
        List<Read> list = zybDb.findAllByWhere(Read.class, "articleId="+articleId);
        // Saves only when no row exists yet, so repeated taps on the same article leave a single
        // Read record.
        if(list.size() == 0){
            Read read = new Read();
            read.setArticleId(articleId);
            zybDb.save(read);
        }
    }



    /**
     * 自定义适配器控件,空内容
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder{

        /**
         * Holder for the -1 placeholder layout. It keeps no view references and has no listeners.
         */
        public ViewHolder3(View itemView) {
            super(itemView);
        }
    }

    /**
     * 自定义适配器控件,类型Z
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder{

        private RelativeLayout relativeLayout = null;
        private MyViewCategory icon = null;
        private TextView text_title = null;
        private TextView text_summary = null;
        private TextView text_left = null;
        private TextView text_right = null;
        private YQ time = null;

        /**
         * Row data copied in by onBindViewHolder and read by the click listener below.
         */
        private int articleId = 0;
        private String title = null;
        private String summary = null;
        private String subTypeName = null;
        private boolean istopic = false;

        public ViewHolder2(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            icon = (MyViewCategory)itemView.findViewById(R.id.icon);
            text_title = (TextView)itemView.findViewById(R.id.text_title);
            text_summary = (TextView)itemView.findViewById(R.id.text_summary);
            text_left = (TextView)itemView.findViewById(R.id.text_left);
            text_right = (TextView)itemView.findViewById(R.id.text_right);
            time = (YQ)itemView.findViewById(R.id.time);


            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The timestamp is taken on every tap, but lastClickTime advances only on
                    // accepted ones. Taps at 5000, 6000 and 6300 ms open the article at 5000 and
                    // 6300, since 6000 is only 1000 ms after the last accepted tap.
                    thisClickTime = System.currentTimeMillis();

                    //防止多次点击
                    if(thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;

                        //是否为专题
                        if(!istopic) {
                            // Non-topic rows open Detail with id, title and summary. Topic rows
                            // open NewsDeepRead with the id and subId -2 instead.
                            Intent intent = new Intent(headlines.getActivity(), Detail.class);
                            intent.putExtra("id", articleId);
                            intent.putExtra("title", title);
                            intent.putExtra("summary", summary);
                            headlines.getActivity().startActivity(intent);
                        }else{
                            Intent intent = new Intent(headlines.getActivity(), NewsDeepRead.class);
                            intent.putExtra("id", articleId);
                            intent.putExtra("subId", -2);
                            headlines.getActivity().startActivity(intent);
                        }

                        // Greyed at once so the tapped card shows as read without waiting for a
                        // rebind. The read state is then stored for later binds.
                        text_title.setTextColor(0xffc0c0c0);
                        text_summary.setTextColor(0xffc0c0c0);

                        //保存本地数据库,已经查看的新闻
                        saveRead(articleId);
                    }
                }
            });

        }
    }

    /**
     * 自定义适配器控件,类型Y
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder{

        private View empty_view = null;
        private RelativeLayout relativeLayout = null;
        private MyViewCategory icon = null;
        private TextView text_title = null;
        private TextView text_summary = null;
        private TextView text_left = null;
        private TextView text_right = null;

        /**
         * Same per-row copy as in ViewHolder2, filled by onBindViewHolder.
         */
        private int articleId = 0;
        private String title = null;
        private String summary = null;
        private String subTypeName = null;
        private boolean istopic = false;

        public ViewHolder1(View itemView) {
            super(itemView);

            empty_view = itemView.findViewById(R.id.empty_view);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            icon = (MyViewCategory)itemView.findViewById(R.id.icon);
            text_title = (TextView)itemView.findViewById(R.id.text_title);
            text_summary = (TextView)itemView.findViewById(R.id.text_summary);
            text_left = (TextView)itemView.findViewById(R.id.text_left);
            text_right = (TextView)itemView.findViewById(R.id.text_right);

            // Only ViewHolder1 looks up empty_view and gives it this long-press handler. The
            // dialog shows only when images are enabled and the URL is not the literal text
            // "null". Returning false reports the long press as not consumed.
            empty_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if(headlines.getIsImageShow()) {
                        if (!headlines.getMyUrl().equals("null")) {
                            dialog.show();
                        }
                    }

                    return false;
                }
            });


            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //防止多次点击
                    thisClickTime = System.currentTimeMillis();
                    // Same 1200 ms gate as ViewHolder2, using the adapter-wide lastClickTime.
                    if(thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;

                        //是否为专题
                        if(!istopic) {
                            Intent intent = new Intent(headlines.getActivity(), Detail.class);
                            intent.putExtra("id", articleId);
                            intent.putExtra("title", title);
                            intent.putExtra("summary", summary);
                            headlines.getActivity().startActivity(intent);
                        }else{
                            Intent intent = new Intent(headlines.getActivity(), NewsDeepRead.class);
                            intent.putExtra("id", articleId);
                            intent.putExtra("subId", -2);
                            headlines.getActivity().startActivity(intent);
                        }

                        text_title.setTextColor(0xffc0c0c0);
                        text_summary.setTextColor(0xffc0c0c0);

                        //保存本地数据库,已经查看的新闻
                        saveRead(articleId);

                    }
                }
            });

        }
    }


}
