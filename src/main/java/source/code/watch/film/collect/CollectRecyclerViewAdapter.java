/*
 * Shows the user's saved articles as rows in a RecyclerView hosted by the Collect activity.
 * Callers such as HttpGetControl replace the rows with setList and then send a notify call. Each
 * bound row takes its image URL, title, summary, category label and share and comment counts from
 * one ClubRecyclerBeans entry. The skin value is read from the local database once, at
 * construction, and decides the look given to the custom title, summary and divider views. Tapping
 * a row opens Detail for that article and records its id, which getClickId exposes so the caller
 * can later drop that row.
 */
package source.code.watch.film.collect;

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
import source.code.watch.film.club.ClubRecyclerBeans;
import source.code.watch.film.collect.myviewgroup.MyTextSummary;
import source.code.watch.film.collect.myviewgroup.MyTextTitle;
import source.code.watch.film.collect.myviewgroup.MyViewLine;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

public class CollectRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The host activity, cast to Collect; construction throws ClassCastException if the activity
     * is any other type.
     */
    private Collect collect=null;
    private List<ClubRecyclerBeans> beans=null;
    private ZYBDb zybDb=null;
    /**
     * Holds 0 or 1 from the first Skin record; it stays 0 when there is no record or the stored
     * value is something else.
     */
    private int skins=0;
    /**
     * Id of the article opened by the last accepted tap, or -1 when no row has been opened since
     * the last setList.
     */
    private int clickId=-1;
    /**
     * The click times are adapter fields, not per holder, so the tap debounce covers all rows
     * together.
     */
    private long lastClickTime=0;
    private long thisClickTime=0;

    /*构造方法*/
    public CollectRecyclerViewAdapter(Activity activity){
        collect=(Collect)activity;
        zybDb= ZYBDb.create(collect,"zyb");
        beans=new ArrayList<ClubRecyclerBeans>();
        // load must run after zybDb is created because it queries the Skin table through it.
        load();
    }

    /*设置列表结合*/
    public void setList(List<ClubRecyclerBeans> beans){
        // Copies the elements rather than keeping the caller's list, so the caller may clear or
        // edit its own list without changing what the adapter shows; the caller still has to send
        // a notify call afterwards.
        this.beans.clear();
        for(int i=0;i<beans.size();i++)
            this.beans.add(beans.get(i));
        // Resets the click so a removal based on getClickId cannot match a row from the new data.
        clickId=-1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        // Only view type 0 gets a ViewHolder1; any other type leaves viewHolder null.
        switch(viewType){
            case 0:
                View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_recyclerview_content,null);
                viewHolder=new ViewHolder1(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch(getItemViewType(position)){
            case 0:
                ViewHolder1 viewHolder1=(ViewHolder1)viewHolder;
                // The skin is applied again on every bind because holders are recycled between
                // rows.
                viewHolder1.textview_title.change(skins);
                viewHolder1.textview_summary.change(skins);
                viewHolder1.line.change(skins);
                // The literal "null", which HttpGetControl stores when the JSON has no pic, and
                // absolute "http:" URLs are passed unchanged; any other value is treated as a path
                // under collect.getUrl(), so "/img/a.jpg" becomes getUrl()+"/img/a.jpg".
                if(beans.get(position).getPic().equals("null"))
                    viewHolder1.collect_imageview.setUrl(beans.get(position).getPic());
                else if(beans.get(position).getPic().startsWith("http:"))
                    viewHolder1.collect_imageview.setUrl(beans.get(position).getPic());
                else
                    viewHolder1.collect_imageview.setUrl(collect.getUrl()+beans.get(position).getPic());
                viewHolder1.textview_title.setText(beans.get(position).getTitle());
                viewHolder1.textview_summary.setText(beans.get(position).getSummary());
                // Category -1, which marks a missing field, and any value outside 1 to 6 give an
                // empty label; categories 1 and 5 show the same label.
                if(beans.get(position).getCategory()==-1)
                    viewHolder1.textview_icon.setText("");
                else if(beans.get(position).getCategory()==1)
                    viewHolder1.textview_icon.setText("新闻");
                else if(beans.get(position).getCategory()==2)
                    viewHolder1.textview_icon.setText("审片");
                else if(beans.get(position).getCategory()==3)
                    viewHolder1.textview_icon.setText("新片");
                else if(beans.get(position).getCategory()==4)
                    viewHolder1.textview_icon.setText("俱乐部");
                else if(beans.get(position).getCategory()==5)
                    viewHolder1.textview_icon.setText("新闻");
                else if(beans.get(position).getCategory()==6)
                    viewHolder1.textview_icon.setText("图赏");
                else
                    viewHolder1.textview_icon.setText("");
                // The id, title and summary are kept on the holder because the click listener is
                // created once per holder and must send the data of whichever row is bound now.
                viewHolder1.articleId=beans.get(position).getArticleId();
                // For example, sharecount 3 and commentcount 12 give "转发 3 | 评论 12".
                viewHolder1.textview_comment.setText("转发 "+beans.get(position).getSharecount()+" | 评论 "+beans.get(position).getCommentcount());
                viewHolder1.title=beans.get(position).getTitle();
                viewHolder1.summary=beans.get(position).getSummary();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean and must be 0 for onCreateViewHolder to build a
        // holder.
        return beans.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public int getClickId(){
        return clickId;
    }

    /*加载记录*/
    private void load(){
        // Only the first Skin record is consulted.
        List<Skin> list=zybDb.findAll(Skin.class);
        if(list.size()!=0){
            if(list.get(0).getSkin()==0)
                skins=0;
            else if(list.get(0).getSkin()==1)
                skins=1;
        }else
            skins=0;
    }

    /**
     * Declared as an inner (non-static) class so its listener can reach the adapter's skins, click
     * times, collect and clickId.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder{
        private RelativeLayout relativeLayout=null;
        private MyImageView collect_imageview=null;
        private MyTextTitle textview_title=null;
        private MyTextSummary textview_summary=null;
        private TextView textview_icon=null;
        private TextView textview_comment=null;
        private MyViewLine line=null;
        private int articleId=0;
        private String title=null;
        private String summary=null;

        public ViewHolder1(View itemView) {
            super(itemView);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            collect_imageview=(MyImageView)itemView.findViewById(R.id.collect_imageview);
            textview_title=(MyTextTitle)itemView.findViewById(R.id.textview_title);
            textview_summary=(MyTextSummary)itemView.findViewById(R.id.textview_summary);
            textview_icon=(TextView)itemView.findViewById(R.id.textview_icon);
            textview_comment=(TextView)itemView.findViewById(R.id.textview_comment);
            line=(MyViewLine)itemView.findViewById(R.id.line);
            // firstLoad applies the skin once, when the holder is created; onBindViewHolder
            // reapplies it through change.
            textview_title.firstLoad(skins);
            textview_summary.firstLoad(skins);
            line.firstLoad(skins);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisClickTime=System.currentTimeMillis();
                    // Debounce of 1200 ms that is updated only by accepted taps: after an open at
                    // 5000 ms, a tap at 5800 is ignored (800 ≤ 1200) and a tap at 6300 opens (1300
                    // > 1200).
                    if(thisClickTime-lastClickTime>1200){
                        lastClickTime=thisClickTime;
                        Intent intent=new Intent(collect, Detail.class);
                        intent.putExtra("id",articleId);
                        intent.putExtra("title",title);
                        intent.putExtra("summary",summary);
                        collect.startActivity(intent);
                        // Set after the activity starts, so HttpGetControl.setListChange can find
                        // this article's row when the user comes back.
                        clickId=articleId;
                    }
                }
            });
        }
    }
}
