/*
 * RecyclerView adapter for club articles; each row shows an image, title, summary, time and share
 * and comment counts, with its divider drawn in the stored skin. setList replaces the whole
 * content, and the caller must send the change notice afterwards. Tapping a row opens Detail with
 * the article id, title and summary, ignoring taps within 1200 ms of the last accepted one.
 */
package source.code.watch.film.club;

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
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.club.myviewgroup.MyViewLine;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.atcontents.activity.Detail;

public class ClubRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Club club = null;
	private List<ClubRecyclerBeans> beans = null;

	private ZYBDb zybDb = null;

	/**
	 * Skin code read once from the database at construction and passed to every row's divider.
	 */
	private int skins = 0;

	/**
	 * Shared by all rows, so the 1200 ms tap filter spans taps on any item, not each row
	 * separately.
	 */
	private long lastClickTime = 0;
	private long thisClickTime = 0;

	public ClubRecyclerViewAdapter(Activity activity) {
		club = (Club) activity;

		zybDb = ZYBDb.create(club, "zyb");

		beans = new ArrayList<ClubRecyclerBeans>();
		load();
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list do
	 * not show until setList runs again.
	 */
	public void setList(List<ClubRecyclerBeans> list) {
		beans.clear();
		for (int i = 0; i < list.size(); i++) {
			beans.add(list.get(i));
		}
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
		RecyclerView.ViewHolder viewHolder = null;

		switch (index) {
		case 0:
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.club_recyclerview_content, null);
			viewHolder = this.new ViewHolder1(v);
		}

		return viewHolder;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		switch (getItemViewType(index)) {
		case 0:
			ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
			viewHolder1.line.change(skins);

			// pic is the string "null" when the JSON had no pic field; that and absolute http:
			// URLs are passed as they are, and any other value is joined to the server base URL,
			// e.g. "/img/a.jpg" becomes base URL + "/img/a.jpg".
			if (beans.get(index).getPic().equals("null")) {
				viewHolder1.club_imageview.setUrl(beans.get(index).getPic());
			} else if (beans.get(index).getPic().startsWith("http:")) {
				viewHolder1.club_imageview.setUrl(beans.get(index).getPic());
			} else {
				viewHolder1.club_imageview.setUrl(club.getUrl() + beans.get(index).getPic());
			}

			viewHolder1.title.setText(beans.get(index).getTitle());
			viewHolder1.summary.setText(beans.get(index).getSummary());
			viewHolder1.time_text.setText(beans.get(index).getCreatetime());
			viewHolder1.textview_comment.setText("转发 " + beans.get(index).getSharecount() + " | 评论 " + beans.get(index).getCommentcount());

			// Kept on the holder so the click listener sends the data of the item currently bound,
			// not of the item the holder was created for.
			viewHolder1.articleId = beans.get(index).getArticleId();
			viewHolder1.title1 = beans.get(index).getTitle();
			viewHolder1.summary1 = beans.get(index).getSummary();
			break;
		}
	}

	public int getItemViewType(int index) {
		return beans.get(index).getViewType();
	}

	public int getItemCount() {
		return beans.size();
	}

	/**
	 * 加载数据库
	 */
	private void load() {
		List<Skin> list = zybDb.findAll(Skin.class);
		// Only the first stored Skin record counts; none gives 0, and a value other than 0 or 1
		// leaves skins at its initial 0.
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

	public class ViewHolder1 extends RecyclerView.ViewHolder {

		private RelativeLayout relativeLayout = null;
		private MyImageView club_imageview = null;
		private TextView title = null;
		private TextView summary = null;
		private TextView time_text = null;
		private TextView textview_comment = null;
		private MyViewLine line = null;
		private int articleId = 0;
		private String title1 = null;
		private String summary1 = null;

		public ViewHolder1(View v1) {
			super(v1);

			relativeLayout = (RelativeLayout) v1.findViewById(R.id.relativeLayout);
			club_imageview = (MyImageView) v1.findViewById(R.id.club_imageview);
			title = (TextView) v1.findViewById(R.id.title);
			summary = (TextView) v1.findViewById(R.id.summary);
			time_text = (TextView) v1.findViewById(R.id.time_text);
			textview_comment = (TextView) v1.findViewById(R.id.textview_comment);
			line = (MyViewLine) v1.findViewById(R.id.line);

			// firstLoad applies the skin when the row is created; onBindViewHolder also calls
			// change on every bind.
			line.firstLoad(skins);

			{
				relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						thisClickTime = System.currentTimeMillis();

						// A tap within 1200 ms of the last accepted tap is dropped, e.g. taps at
						// 0, 800 and 1500 ms open Detail only at 0 and 1500, because lastClickTime
						// moves only on an accepted tap.
						if (thisClickTime - lastClickTime <= 1200) {
							return;
						}

						lastClickTime = thisClickTime;
						Intent intent = new Intent(club, Detail.class);
						intent.putExtra("id", articleId);
						intent.putExtra("title", title1);
						intent.putExtra("summary", summary1);

						club.startActivity(intent);
					}
				});
			}

		}
	}

}
