/*
 * Sets up the two-page pager of the detail screen, with an empty page at index 0 and the comment
 * list at index 1, and starts on the comments. Selecting page 0, by a swipe or by goBack, finishes
 * the activity, so the empty page works as swipe-to-close. The scroll state goes to MyViewPager
 * through setScrolling, and Detail forwards child-scrolling changes and page moves here.
 */
package source.code.watch.film.detail.tscontents.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.detail.tscontents.activity.myviewgroup.MyViewPager;
import source.code.watch.film.detail.tscontents.fragment.comments.Comment;
import source.code.watch.film.detail.atcontents.activity.VPagerAdapter;
import source.code.watch.film.detail.atcontents.fragment.nulls.Nulls;

public class VPager {

	private Detail detail = null;
	private MyViewPager myViewPager = null;
	private VPagerAdapter vPagerAdapter = null;
	private List<Fragment> fragmentList = null;
	private Nulls nulls = null;
	private Comment comment = null;
	private MyLog myLog = null;

	public VPager(FragmentActivity fragmentActivity) {
		detail = (Detail) fragmentActivity;
		init();
		setFragmentList();
		init2();
	}

	private void init() {
		myLog = new MyLog();
		vPagerAdapter = new VPagerAdapter(detail.getSupportFragmentManager());
		myViewPager = (MyViewPager) detail.findViewById(R.id.myViewPager);
		fragmentList = new ArrayList<Fragment>();
		nulls = new Nulls();
		comment = new Comment();
	}

	private void setFragmentList() {
		fragmentList.add(nulls);
		// The adding order sets the indices: the empty page is 0 and the comments are 1.
		fragmentList.add(comment);
	}

	private void init2() {
		vPagerAdapter.setFragmentList(fragmentList);
		// With one offscreen page allowed, both pages stay created.
		myViewPager.setOffscreenPageLimit(1);
		myViewPager.setAdapter(vPagerAdapter);
		myViewPager.setOnPageChangeListener(new PageListener());
		// Opens on the comments without animation.
		myViewPager.setCurrentItem(1, false);
	}

	public void setChildScrolling(boolean isChildScrolling) {
		myViewPager.setChildScrolling(isChildScrolling);
	}

	public Comment getComment() {
		return comment;
	}

	public void goBack() {
		myLog.e("myViewPager", "" + myViewPager.getCurrentItem());
		// From the comments this moves to page 0 and so finishes the activity; from page 0,
		// ViewPager clamps -1 back to 0.
		myViewPager.setCurrentItem(myViewPager.getCurrentItem() - 1, true);
	}

	public void goFont() {
		// With only two pages, ViewPager clamps the index, so from the comments this stays on page
		// 1.
		myViewPager.setCurrentItem(myViewPager.getCurrentItem() + 1, true);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0)
				detail.finish();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Scrolling is true only while dragging; both idle and settling report false.
			if (state == ViewPager.SCROLL_STATE_IDLE
					|| state == ViewPager.SCROLL_STATE_SETTLING)
				myViewPager.setScrolling(false);
			else
				myViewPager.setScrolling(true);
		}
	}
}
