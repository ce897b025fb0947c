/*
 * Shows a list of film article rows in a RecyclerView, using two card layouts and one empty-row
 * layout, and opens the Detail activity when a card is tapped. Each card's child views are painted
 * for the current skin. The skin comes from the first Skin row in the "zyb" database. It is read
 * in the constructor and again by change(), which then rebinds every row. At bind time, card
 * holders copy the row's ids and texts, so their click listeners send the data of whatever row
 * they currently show. One pair of click timestamps is shared by all holders, so taps on all cards
 * are debounced together.
 */
package source.code.watch.film.fragments.pieces.normal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyColorRelativeLayout;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyTextBottom;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyTextSummary;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyTextTitle;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyViewLocation;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.MyViewTag;
import source.code.watch.film.fragments.pieces.normal.myviewgroup.YQ;

public class PiecesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The owning fragment, used for its activity and its image URL prefix.
     */
    private Pieces pieces=null;
    private List<PiecesRecyclerBeans> beans=null;
    private ZYBDb zybDb=null;
    /**
     * Skin index handed to every custom view; load() only ever sets 0 or 1, so it stays in that
     * range.
     */
    private int skins=0;
    /**
     * Time of the last tap that opened Detail, shared by every holder of this adapter, so a tap on
     * any card counts against taps on all others.
     */
    private long lastClickTime=0;
    private long thisClickTime=0;
    private MyLog myLog=null;

    /**
     * The fragment must be a Pieces or the cast throws. load() runs here, before any holder is
     * created, so the firstLoad calls in the holder constructors already see the stored skin.
     */
    public PiecesRecyclerViewAdapter(Fragment fragment){
        pieces=(Pieces)fragment;
        zybDb=ZYBDb.create(pieces.getActivity(),"zyb");
        beans=new ArrayList<PiecesRecyclerBeans>();
        myLog=new MyLog();
        load();
    }

    /**
     * Copies the given items into the adapter's own list, replacing what was there, so later
     * changes to the caller's list do not reach the adapter. Nothing is notified here; rows redraw
     * only after a notify call such as the one in change().
     */
    public void setList(List<PiecesRecyclerBeans> beans){
        this.beans.clear();
        for (int n=0;n<beans.size();n++){
            this.beans.add(beans.get(n));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        View view=null;
        switch (viewType){
            case 1:
                view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pieces_recyclerview_content1,null);
                viewHolder=new ViewHolder1(view);
                break;
            case 2:
                view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pieces_recyclerview_content2,null);
                viewHolder=new ViewHolder2(view);
                break;
            case -1:
                view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_content_null,null);
                viewHolder=new ViewHolder3(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)){
            case -1:
                break;
            case 1:
                ViewHolder1 viewHolder1=(ViewHolder1)viewHolder;

                // A "null" value or a value starting with "http:" is passed through unchanged.
                // Anything else is treated as relative and prefixed with the fragment's URL, so
                // "a.jpg" becomes pieces.getUrl()+"a.jpg".
                if (beans.get(i).getPic().equals("null")){
                    viewHolder1.image.setUrl(beans.get(i).getPic());
                }else if (beans.get(i).getPic().startsWith("http:")){
                    viewHolder1.image.setUrl(beans.get(i).getPic());
                }else {
                    viewHolder1.image.setUrl(pieces.getUrl()+beans.get(i).getPic());
                }

                // (i-1)%3 cycles the colour index across rows: i=1 gives 0, i=2 gives 1, i=3 gives
                // 2, i=4 gives 0 again. Java's remainder keeps the sign, so i=0 gives -1.
                viewHolder1.layout.setIndex((i-1)%3);
                viewHolder1.layout.change(skins);
                viewHolder1.yq.setPrize(beans.get(i).getPrize(),(i-1)%3);
                viewHolder1.yq.change(skins);
                viewHolder1.view_location.setIndex((i-1)%3);
                viewHolder1.view_location.change(skins);
                viewHolder1.text_where.setIndex((i-1)%3);
                viewHolder1.text_where.setText(beans.get(i).getLocation());
                viewHolder1.text_where.change(skins);
                viewHolder1.view_clum.setIndex((i-1)%3);
                viewHolder1.view_clum.change(skins);
                viewHolder1.text_clum.setIndex((i-1)%3);
                viewHolder1.text_clum.setText(getType(beans.get(i).getType()));
                viewHolder1.text_clum.change(skins);
                viewHolder1.summary.setIndex((i-1)%3);
                viewHolder1.summary.setText(beans.get(i).getEngname());
                viewHolder1.summary.change(skins);
                // These ids and texts are stored on the holder rather than shown, so the click
                // listener sends the values of the row bound last.
                viewHolder1.subTypeId=beans.get(i).getSubtypeId();
                viewHolder1.subTypeName=beans.get(i).getSubtypeName();
                viewHolder1.title.setIndex((i-1)%3);
                viewHolder1.title.setText(beans.get(i).getTitle());
                viewHolder1.title.change(skins);
                viewHolder1.articleId=beans.get(i).getArticleId();
                viewHolder1.title1=beans.get(i).getJustTitle();
                viewHolder1.summary1=beans.get(i).getSummary();
                break;
            case 2:
                ViewHolder2 viewHolder2=(ViewHolder2)viewHolder;

                // Same URL rule as for type 1 cards.
                if (beans.get(i).getPic().equals("null")){
                    viewHolder2.image.setUrl(beans.get(i).getPic());
                }else if (beans.get(i).getPic().startsWith("http:")){
                    viewHolder2.image.setUrl(beans.get(i).getPic());
                }else {
                    viewHolder2.image.setUrl(pieces.getUrl()+beans.get(i).getPic());
                }

                // Same (i-1)%3 colour cycle as for type 1 cards.
                viewHolder2.layout.setIndex((i-1)%3);
                viewHolder2.layout.change(skins);
                viewHolder2.yq.setPrize(beans.get(i).getPrize(),(i-1)%3);
                viewHolder2.yq.change(skins);
                viewHolder2.view_location.setIndex((i-1)%3);
                viewHolder2.view_location.change(skins);
                viewHolder2.text_where.setIndex((i-1)%3);
                viewHolder2.text_where.setText(beans.get(i).getLocation());
                viewHolder2.text_where.change(skins);
                viewHolder2.view_clum.setIndex((i-1)%3);
                viewHolder2.view_clum.change(skins);
                viewHolder2.text_clum.setIndex((i-1)%3);
                viewHolder2.text_clum.setText(getType(beans.get(i).getType()));
                viewHolder2.text_clum.change(skins);
                viewHolder2.summary.setIndex((i-1)%3);
                viewHolder2.summary.setText(beans.get(i).getEngname());
                viewHolder2.summary.change(skins);
                viewHolder2.subTypeId=beans.get(i).getSubtypeId();
                viewHolder2.subTypeName=beans.get(i).getSubtypeName();
                viewHolder2.title.setIndex((i-1)%3);
                viewHolder2.title.setText(beans.get(i).getTitle());
                viewHolder2.title.change(skins);
                viewHolder2.articleId=beans.get(i).getArticleId();
                viewHolder2.title2=beans.get(i).getJustTitle();
                viewHolder2.summary2=beans.get(i).getSummary();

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
     * Holder for type 1 cards. The article fields below are written by onBindViewHolder and read
     * by the click listener.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder{

        private LinearLayout linearLayout=null;
        private MyImageView image=null;
        private MyColorRelativeLayout layout=null;
        private YQ yq=null;
        private MyViewLocation view_location=null;
        private MyTextBottom text_where=null;
        private MyViewTag view_clum=null;
        private MyTextBottom text_clum=null;
        private MyTextSummary summary=null;
        private MyTextTitle title=null;
        private int articleId=0;
        private int subTypeId=0;
        private String title1=null;
        private String summary1=null;
        private String subTypeName=null;

        public ViewHolder1(View itemView) {
            super(itemView);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.linearLayout);
            image=(MyImageView)itemView.findViewById(R.id.image);
            layout=(MyColorRelativeLayout)itemView.findViewById(R.id.layout);
            yq=(YQ)itemView.findViewById(R.id.yq);
            view_location=(MyViewLocation)itemView.findViewById(R.id.view_location);
            text_where=(MyTextBottom)itemView.findViewById(R.id.text_where);
            view_clum=(MyViewTag)itemView.findViewById(R.id.view_clum);
            text_clum=(MyTextBottom)itemView.findViewById(R.id.text_clum);
            summary=(MyTextSummary)itemView.findViewById(R.id.summary);
            title=(MyTextTitle)itemView.findViewById(R.id.title);
            // Paints each child once with the skin current at creation time; later skin switches
            // reach the holder through change(skins) in onBindViewHolder.
            layout.firstLoad(skins);
            yq.firstLoad(skins);
            view_location.firstLoad(skins);
            text_where.firstLoad(skins);
            view_clum.firstLoad(skins);
            text_clum.firstLoad(skins);
            summary.firstLoad(skins);
            title.firstLoad(skins);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens Detail only if more than 1200 ms have passed since the last
                    // accepted tap. For example, taps at 1000, 2000 and 2300 ms: 2000 is ignored
                    // (1000 ms gap), 2300 is accepted (1300 ms after 1000). An ignored tap does
                    // not move lastClickTime.
                    thisClickTime=System.currentTimeMillis();
                    if ((thisClickTime-lastClickTime)>1200){
                        lastClickTime=thisClickTime;
                        Intent intent = new Intent(pieces.getActivity(), Detail.class);
                        intent.putExtra("id", articleId);
                        intent.putExtra("title", title1);
                        intent.putExtra("summary", summary1);
                        intent.putExtra("subId", subTypeId);
                        intent.putExtra("subName", subTypeName);
                        // Marks the Detail launch as coming from this list, alongside the article
                        // id, texts and subtype.
                        intent.putExtra("fromPieces",true);
                        pieces.getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holder for type 2 cards. It matches ViewHolder1 except that its view comes from the second
     * card layout and it uses its own title2/summary2 fields.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder{

        private LinearLayout linearLayout=null;
        private MyImageView image=null;
        private MyColorRelativeLayout layout=null;
        private YQ yq=null;
        private MyViewLocation view_location=null;
        private MyTextBottom text_where=null;
        private MyViewTag view_clum=null;
        private MyTextBottom text_clum=null;
        private MyTextSummary summary=null;
        private MyTextTitle title=null;
        private int articleId=0;
        private int subTypeId=0;
        private String title2=null;
        private String summary2=null;
        private String subTypeName=null;

        public ViewHolder2(View itemView) {
            super(itemView);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.linearLayout);
            image=(MyImageView)itemView.findViewById(R.id.image);
            layout=(MyColorRelativeLayout)itemView.findViewById(R.id.layout);
            yq=(YQ)itemView.findViewById(R.id.yq);
            view_location=(MyViewLocation)itemView.findViewById(R.id.view_location);
            text_where=(MyTextBottom)itemView.findViewById(R.id.text_where);
            view_clum=(MyViewTag)itemView.findViewById(R.id.view_clum);
            text_clum=(MyTextBottom)itemView.findViewById(R.id.text_clum);
            summary=(MyTextSummary)itemView.findViewById(R.id.summary);
            title=(MyTextTitle)itemView.findViewById(R.id.title);
            layout.firstLoad(skins);
            yq.firstLoad(skins);
            view_location.firstLoad(skins);
            text_where.firstLoad(skins);
            view_clum.firstLoad(skins);
            text_clum.firstLoad(skins);
            summary.firstLoad(skins);
            title.firstLoad(skins);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 1200 ms debounce as ViewHolder1, using the same shared timestamps.
                    thisClickTime=System.currentTimeMillis();
                    if ((thisClickTime-lastClickTime)>1200){
                        lastClickTime=thisClickTime;
                        Intent intent = new Intent(pieces.getActivity(), Detail.class);
                        intent.putExtra("id", articleId);
                        intent.putExtra("title", title2);
                        intent.putExtra("summary", summary2);
                        intent.putExtra("subId", subTypeId);
                        intent.putExtra("subName", subTypeName);
                        intent.putExtra("fromPieces", true);
                        pieces.getActivity().startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Holder for the empty-row layout; it keeps no child views because onBindViewHolder binds
     * nothing for type -1.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder{

        public ViewHolder3(View itemView) {
            super(itemView);
        }
    }

    /**
     * Re-reads the skin, then rebinds every row so each card calls change() with the new value.
     */
    public void change(){
        load();
        myLog.e("pieces","change");
        notifyDataSetChanged();
    }

    /**
     * Maps genre codes 1 to 16 to the Chinese genre labels shown on the card's tag. Any other code
     * gives an empty string.
     */
    private String getType(int type){
        String s="";
        switch (type){
            case 1:
                s="喜剧";
                break;
            case 2:
                s="惊悚";
                break;
            case 3:
                s="科幻";
                break;
            case 4:
                s="动画";
                break;
            case 5:
                s="情色";
                break;
            case 6:
                s="文艺";
                break;
            case 7:
                s="剧情";
                break;
            case 8:
                s="动作";
                break;
            case 9:
                s="传记";
                break;
            case 10:
                s="纪录片";
                break;
            case 11:
                s="音乐剧";
                break;
            case 12:
                s="奇幻";
                break;
            case 13:
                s="悬疑";
                break;
            case 14:
                s="冒险";
                break;
            case 15:
                s="恐怖";
                break;
            case 16:
                s="爱情";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Only the first Skin row counts. An empty table resets to skin 0, and stored values other
     * than 0 or 1 leave skins unchanged.
     */
    private void load(){
        List<Skin> list=zybDb.findAll(Skin.class);
        if (list.size()!=0){
            if (list.get(0).getSkin()==0){
                skins=0;
            }else if (list.get(0).getSkin()==1){
                skins=1;
            }
        }else {
            skins=0;
        }
    }
}
