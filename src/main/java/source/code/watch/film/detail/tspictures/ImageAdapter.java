/*
 * Supplies the gallery pager's pages from a list of GalleryBeans: an entry whose Pic is the text
 * "null" becomes a bare View, and any other entry becomes a MyImageView that loads its Pic URL,
 * fitted and centred. Every page sends a tap to the hosting PictureDetail's imageClick. Because
 * getItemPosition always returns POSITION_NONE, the pager rebuilds all of its pages after each
 * notifyDataSetChanged.
 */
package source.code.watch.film.detail.tspictures;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import source.code.watch.film.welcome.myviewgroup.MyImageView;

/**
 * 图集的页面：每页一张图片，点击图片切换上下栏和说明；Pic为"null"的页面是前后图集的占位页
 */
public class ImageAdapter extends PagerAdapter {

	private List<GalleryBeans> list = null;

	public ImageAdapter() {
		list = new ArrayList<>();
	}

	/**
	 * Keeps the given list itself, so later changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public void setList(List<GalleryBeans> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Pages of the previous gallery are put in front, so every old position may have moved.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Context context = container.getContext();
		View page = null;
		// getPic() must not return null here, since equals is called on the value it returns.
		if (list.get(position).getPic().equals("null")) {
			// 占位页
			page = new View(context);
		} else {
			MyImageView myImageView = new MyImageView(context);
			myImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			myImageView.setUrl(list.get(position).getPic());
			page = myImageView;
		}
		// The cast assumes the pager's context is a PictureDetail; with any other context, a tap
		// throws ClassCastException.
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((PictureDetail) context).imageClick();
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
