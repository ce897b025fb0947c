/*
 * Pager adapter that shows one clickable image per PagerBeans entry in the XP fragment's pager;
 * tapping an image opens the Detail screen for that entry. setView must run before setData, which
 * replaces the entries and passes the new count to the custom pager.
 */
package source.code.watch.film.fragments.xp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.Detail;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.xp.myviewgroup.MyViewPager;

public class ImageAdapter extends PagerAdapter {
	private XP xp = null;
	private MyViewPager myViewPager = null;
	private List<PagerBeans> beanses = null;

	public ImageAdapter(Fragment fragment) {
		this.xp = (XP) fragment;
		beanses = new ArrayList<PagerBeans>();
	}

	// 初始化view

	public void setView(View view) {
		myViewPager = (MyViewPager) view.findViewById(R.id.myViewPager);
	}

	// 设置数据

	public void setData(List<PagerBeans> beanses) {
		this.beanses.clear();
		for (int i = 0; i < beanses.size(); i++) {
			this.beanses.add(beanses.get(i));
		}
		myViewPager.setCount(this.beanses.size());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beanses != null ? beanses.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final int po = position;
		MyImageView myImageView = new MyImageView(container.getContext());
		// A picture value of "null", or one starting with http:, is passed on as it is. Any other
		// value is a path joined to the base URL, so "/a.jpg" becomes xp.getUrl() + "/a.jpg".
		if (beanses.get(position).getPic().equals("null")) {
			myImageView.setUrl(beanses.get(position).getPic());
		} else if (beanses.get(position).getPic().startsWith("http:")) {
			myImageView.setUrl(beanses.get(position).getPic());
		} else {
			myImageView.setUrl(xp.getUrl() + beanses.get(position).getPic());
		}
		myImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				thisClickTime = System.currentTimeMillis();
				// Clicks on every page share one pair of timestamps, so a tap within 1200 ms of
				// the last accepted tap is ignored. After a tap at 5000 ms, a tap at 5900 is
				// dropped and a tap at 6300 opens Detail.
				if (thisClickTime - lastClickTime > 1200L) {
					lastClickTime = thisClickTime;
					Intent intent = new Intent(xp.getActivity(), Detail.class);
					intent.putExtra("title", beanses.get(po).getTitle());
					intent.putExtra("summary", beanses.get(po).getSummary());
					intent.putExtra("id", beanses.get(po).getId());
					xp.getActivity().startActivity(intent);
				}
			}
		});
		container.addView(myImageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return myImageView;
	}

	// 这个方法用来替换显示的view
	private int mChildCount = 0;

	@Override
	public void notifyDataSetChanged() {
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE while there are entries makes the pager destroy and rebuild
		// every page on notifyDataSetChanged, so replaced data is shown.
		return (mChildCount > 0) ? POSITION_NONE : super
				.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private long lastClickTime = 0;
	private long thisClickTime = 0;
}
