/*
 * Feeds search results into a RecyclerView, choosing one of three layouts from each bean's view
 * type and tinting every custom child view with a skin value read from the local database. The
 * hosting PiecesSearch activity supplies the image base URL and is the context that opens Detail.
 * Data arrives through setList, and change() rereads the skin and rebinds every row. Both content
 * holders write the adapter's shared click timestamps, so a single debounce window covers all
 * rows.
 */
package source.code.watch.film.fragments.pieces.search;

import android.app.Activity;
import android.content.Intent;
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
import source.code.watch.film.fragments.pieces.normal.PiecesRecyclerBeans;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyColorRelativeLayout;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyTextBottom;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyTextSummary;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyTextTitle;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyViewLocation;
import source.code.watch.film.fragments.pieces.search.myviewgroup.MyViewTag;
import source.code.watch.film.fragments.pieces.search.myviewgroup.YQ;

public class PiecesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private PiecesSearch piecesSearch=null;
	private List<PiecesRecyclerBeans> beans=null;

	private ZYBDb zybDb=null;
	/**
	 * Skin index: 0, or 1 when the first stored Skin row says so. It is passed to every themed
	 * view in firstLoad and in change.
	 */
	private int skins=0;

	/**
	 * Time of the last click that opened Detail. It lives on the adapter rather than on a holder,
	 * so the 1200 ms window applies across all rows.
	 */
	private long lastClickTime=0;
	private long thisClickTime=0;

	private MyLog myLog=null;

	/**
	 * Casts the activity to PiecesSearch, so any other Activity type throws ClassCastException.
	 * The skin is read here so that holders created before any change() call already start with
	 * the stored skin.
	 */
	public PiecesRecyclerViewAdapter(Activity activity) {
		piecesSearch=(PiecesSearch)activity;
		zybDb=ZYBDb.create(piecesSearch,"zyb");

		beans=new ArrayList<PiecesRecyclerBeans>();

		myLog=new MyLog();

		load();
	}

	/**
	 * Copies the elements into the adapter's own list, so later edits to the caller's list do not
	 * reach the adapter. Nothing is notified here; rows update only when a notify call runs, such
	 * as the one in change().
	 */
	public void setList(List<PiecesRecyclerBeans> beans) {
		this.beans.clear();
		for(int i=0;i<beans.size();i++){
			this.beans.add(beans.get(i));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View view=null;
		RecyclerView.ViewHolder viewHolder=null;
		switch (viewType){
		case -1:
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_content_null, null);
			viewHolder=new ViewHolder3(view);
			break;
		case 1:
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.pieces_search_recyclerview_content1, null);
			viewHolder=new ViewHolder1(view);
			break;
		case 2:
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.pieces_search_recyclerview_content2, null);
			viewHolder=new ViewHolder2(view);
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		// Types 1 and 2 bind the same fields into different layouts. The -1 placeholder holder
		// binds nothing.
		switch (getItemViewType(position)){
		case 1:
			ViewHolder1 viewHolder1=(ViewHolder1)holder;
			// The literal string "null" and picture values starting with "http:" are passed as
			// they are. Any other value is treated as relative and prefixed with the activity's
			// base URL.
			if(beans.get(position).getPic().equals("null")){
				viewHolder1.image.setUrl(beans.get(position).getPic());
			}else if(beans.get(position).getPic().startsWith("http:")){
				viewHolder1.image.setUrl(beans.get(position).getPic());
			}else{
				viewHolder1.image.setUrl(piecesSearch.getUrl()+beans.get(position).getPic());
			}
			// (position-1)%3 cycles 0, 1, 2 down the list. For example, position 4 gives 0 and
			// position 6 gives 2, but position 0 gives -1 because Java's remainder keeps the
			// dividend's sign. Each themed view gets its index and then change(skins), so recycled
			// rows are recolored on every bind.
			viewHolder1.layout.setIndex((position-1)%3);
			viewHolder1.layout.change(skins);
			viewHolder1.yq.setPrize(beans.get(position).getPrize(),(position-1)%3);
			viewHolder1.yq.change(skins);
			viewHolder1.view_location.setIndex((position-1)%3);
			viewHolder1.view_location.change(skins);
			viewHolder1.text_where.setIndex((position-1)%3);
			viewHolder1.text_where.setText(beans.get(position).getLocation());
			viewHolder1.text_where.change(skins);
			viewHolder1.view_clum.setIndex((position-1)%3);
			viewHolder1.view_clum.change(skins);
			viewHolder1.text_clum.setIndex((position-1)%3);
			viewHolder1.text_clum.setText(getType(beans.get(position).getType()));
			viewHolder1.text_clum.change(skins);
			viewHolder1.summary.setIndex((position-1)%3);
			viewHolder1.summary.setText(beans.get(position).getEngname());
			viewHolder1.summary.change(skins);
			// These values are kept on the holder so the click listener can send them to Detail
			// without looking up the bean again.
			viewHolder1.subTypeName=beans.get(position).getSubtypeName();
			viewHolder1.title.setIndex((position-1)%3);
			viewHolder1.title.setText(beans.get(position).getTitle());
			viewHolder1.title.change(skins);
			viewHolder1.articleId=beans.get(position).getArticleId();
			viewHolder1.title1=beans.get(position).getJustTitle();
			viewHolder1.summary1=beans.get(position).getSummary();
			break;
		case 2:
			ViewHolder2 viewHolder2=(ViewHolder2)holder;
			if(beans.get(position).getPic().equals("null")){
				viewHolder2.image.setUrl(beans.get(position).getPic());
			}else if(beans.get(position).getPic().startsWith("http:")){
				viewHolder2.image.setUrl(beans.get(position).getPic());
			}else{
				viewHolder2.image.setUrl(piecesSearch.getUrl()+beans.get(position).getPic());
			}
			viewHolder2.layout.setIndex((position-1)%3);
			viewHolder2.layout.change(skins);
			viewHolder2.yq.setPrize(beans.get(position).getPrize(),(position-1)%3);
			viewHolder2.yq.change(skins);
			viewHolder2.view_location.setIndex((position-1)%3);
			viewHolder2.view_location.change(skins);
			viewHolder2.text_where.setIndex((position-1)%3);
			viewHolder2.text_where.setText(beans.get(position).getLocation());
			viewHolder2.text_where.change(skins);
			viewHolder2.view_clum.setIndex((position-1)%3);
			viewHolder2.view_clum.change(skins);
			viewHolder2.text_clum.setIndex((position-1)%3);
			viewHolder2.text_clum.setText(getType(beans.get(position).getType()));
			viewHolder2.text_clum.change(skins);
			viewHolder2.summary.setIndex((position-1)%3);
			viewHolder2.summary.setText(beans.get(position).getEngname());
			viewHolder2.summary.change(skins);
			viewHolder2.subTypeName=beans.get(position).getSubtypeName();
			viewHolder2.title.setIndex((position-1)%3);
			viewHolder2.title.setText(beans.get(position).getTitle());
			viewHolder2.title.change(skins);
			viewHolder2.articleId=beans.get(position).getArticleId();
			viewHolder2.title2=beans.get(position).getJustTitle();
			viewHolder2.summary2=beans.get(position).getSummary();
			break;
		}
	}

	@Override
	public int getItemViewType(int position){
		// The layout choice comes entirely from the bean, so whoever builds the list decides which
		// rows are placeholders.
		return beans.get(position).getViewType();
	}

	@Override
	public int getItemCount() {
		return beans.size();
	}

	/**
	 * Finds its views once, applies the skin current at creation time through firstLoad, and
	 * installs the click listener. Later skin changes reach it only through onBindViewHolder.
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
		private String title1=null;
		private String summary1=null;
		private String subTypeName=null;

		public ViewHolder1(final View itemView){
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
					// Example: if a click was accepted at t=1000, a click at 2100 is ignored (1100
					// ms is not over 1200) and a click at 2300 opens Detail.
					thisClickTime=System.currentTimeMillis();
					if(thisClickTime-lastClickTime>1200L){
						lastClickTime=thisClickTime;
						Intent intent=new Intent(piecesSearch,Detail.class);
						intent.putExtra("id",articleId);
						intent.putExtra("title",title1);
						intent.putExtra("summary",summary1);
						// Items opened from search always send the fixed sub id -2 instead of the
						// activity's own subId.
						intent.putExtra("subId",-2);
						intent.putExtra("subName",subTypeName);
						piecesSearch.startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Same wiring as ViewHolder1 for the second content layout, storing its Detail extras in
	 * title2 and summary2.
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
		private String title2=null;
		private String summary2=null;
		private String subTypeName=null;

		public ViewHolder2(final View itemView){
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
					thisClickTime=System.currentTimeMillis();
					if(thisClickTime-lastClickTime>1200L){
						lastClickTime=thisClickTime;
						Intent intent=new Intent(piecesSearch,Detail.class);
						intent.putExtra("id",articleId);
						intent.putExtra("title",title2);
						intent.putExtra("summary",summary2);
						intent.putExtra("subId",-2);
						intent.putExtra("subName",subTypeName);
						piecesSearch.startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Holder for the -1 placeholder row; it has no fields and receives no binding.
	 */
	public class ViewHolder3 extends RecyclerView.ViewHolder{
		public ViewHolder3(View itemView){
			super(itemView);
		}
	}

	/**
	 * Rereads the skin first, so the rebind triggered by notifyDataSetChanged passes the new value
	 * to every row.
	 */
	public void change(){
		load();
		myLog.e("pieces","change");
		notifyDataSetChanged();
	}

	/**
	 * Maps type codes 1 to 16 to fixed genre labels. Any other value, including 0 or a negative
	 * number, gives an empty string.
	 */
	private String getType(int num){
		return num==1?"喜剧":(num==2?"惊悚":(num==3?"科幻":(num==4?"动画":(num==5?"情色":
			(num==6?"文艺":(num==7?"剧情":(num==8?"动作":(num==9?"传记":
				(num==10?"纪录片":(num==11?"音乐剧":(num==12?"奇幻":(num==13?"悬疑":
					(num==14?"冒险":(num==15?"恐怖":(num==16?"爱情":"")))))))))))))));
	}

	/**
	 * Only the first Skin row counts. A stored 0 or 1 is adopted, any other stored value leaves
	 * skins unchanged, and an empty table resets it to 0.
	 */
	private void load(){
		List<Skin> list=zybDb.findAll(Skin.class);
		if(list.size()!=0){
			if(list.get(0).getSkin()==0){
				skins=0;
			}else if(list.get(0).getSkin()==1){
				skins=1;
			}
		}else{
			skins=0;
		}
	}
}
