/*
 * Builds a seven-page fragment pager with header tab buttons and keeps button selection in step
 * with the shown page. Pages 0 to 3 each have their own tab. Pages 4 to 6 share the "lists" tab
 * and are chosen with the pf, pp and xp sub-buttons in top_layout, which is shown in place of the
 * logo while that tab is selected. The order in setFragmentList fixes the page indices that Click
 * and PageListener hard-code. listsindex remembers the last sub-page so the lists tab returns to
 * it.
 */
package source.code.watch.film.hub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import my.zyb.tools.MyLog;

import source.code.watch.film.R;
import source.code.watch.film.detail.atcontents.activity.VPagerAdapter;
import source.code.watch.film.fragments.headlines.Headlines;
import source.code.watch.film.fragments.news.normal.News;
import source.code.watch.film.fragments.pf.fragment.PF;
import source.code.watch.film.fragments.pictures.Pictures;
import source.code.watch.film.fragments.pieces.normal.Pieces;
import source.code.watch.film.fragments.pp.PP;
import source.code.watch.film.fragments.xp.XP;
import source.code.watch.film.hub.myviewgroup.MyViewPager;

/**
 * 头标题
 */
public class VPager {
	private Frame frame = null;

	/** 面板容器 */
	private MyViewPager myViewPager = null;
	private VPagerAdapter vPagerAdapter = null;
	private List<Fragment> fragmentList = null;

	/** 标题 */
	private View view_logo = null;
	private Button but_headlines = null, but_news = null, but_pieces = null,
			but_pictures = null, but_lists = null, but_pf = null,
			but_pp = null, but_xp = null;
	private LinearLayout top_layout = null;

	/** 7个面板 */
	private Headlines headlines = null;
	private News news = null;
	private Pieces pieces = null;
	private Pictures pictures = null;
	private PF pf = null;
	private PP pp = null;
	private XP xp = null;

	/** 导航选择记录 */
	private int listsindex = 0;
	private MyLog myLog = null;

	public VPager(FragmentActivity fragmentActivity) {
		frame = (Frame) fragmentActivity;
		myLog = new MyLog();
		init();
		setFragmentList();
		init2();
	}

	private void init() {
		vPagerAdapter = new VPagerAdapter(frame.getSupportFragmentManager());
		myViewPager = (MyViewPager) frame.findViewById(R.id.myViewPager);
		view_logo = frame.findViewById(R.id.view_logo);
		but_headlines = (Button) frame.findViewById(R.id.but_headlines);
		but_news = (Button) frame.findViewById(R.id.but_news);
		but_pieces = (Button) frame.findViewById(R.id.but_pieces);
		but_pictures = (Button) frame.findViewById(R.id.but_pictures);
		but_lists = (Button) frame.findViewById(R.id.but_lists);
		but_pf = (Button) frame.findViewById(R.id.but_pf);
		but_pp = (Button) frame.findViewById(R.id.but_pp);
		but_xp = (Button) frame.findViewById(R.id.but_xp);
		top_layout = (LinearLayout) frame.findViewById(R.id.top_layout);
		fragmentList = new ArrayList<Fragment>();
		headlines = new Headlines();
		news = new News();
		pieces = new Pieces();
		pictures = new Pictures();
		pf = new PF();
		pp = new PP();
		xp = new XP();
	}

	private void setFragmentList() {
		fragmentList.add(headlines);
		fragmentList.add(news);
		fragmentList.add(pieces);
		fragmentList.add(pictures);
		fragmentList.add(pf);
		fragmentList.add(pp);
		fragmentList.add(xp);
	}

	private void init2() {
		vPagerAdapter.setFragmentList(fragmentList);
		// Keeps only one page on each side of the current page alive.
		myViewPager.setOffscreenPageLimit(1);
		myViewPager.setAdapter(vPagerAdapter);
		myViewPager.setOnPageChangeListener(new PageListener());
		but_headlines.setOnClickListener(new Click());
		but_news.setOnClickListener(new Click());
		but_pieces.setOnClickListener(new Click());
		but_pictures.setOnClickListener(new Click());
		but_lists.setOnClickListener(new Click());
		but_pf.setOnClickListener(new Click());
		but_pp.setOnClickListener(new Click());
		but_xp.setOnClickListener(new Click());
		// Starts with the headlines tab selected. top_layout starts with whatever visibility the
		// layout gives it.
		setCurrentItem(0);
	}

	public Headlines getHeadlines() {
		return headlines;
	}

	public News getNews() {
		return news;
	}

	public Pieces getPieces() {
		return pieces;
	}

	public Pictures getPictures() {
		return pictures;
	}

	public PF getPf() {
		return pf;
	}

	public PP getPp() {
		return pp;
	}
	
	public XP getXp() {
		return xp;
	}

	/*
	 * 标签页滑动设置 for call
	 */
	public void setChildScrolling(boolean isChildScrolling) {
		myViewPager.setChildScrolling(isChildScrolling);
	}

	/*
	 * 滑动事件 for call
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setCurrentItem(position);
			// Example: position 5 sets listsindex to 1 and selects the pp sub-button.
			if (position >= 4) {
				listsindex = position - 4;
				setListsItem(position - 4);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			myLog.e("viewpageriiii", state + "");
			// State 0 is idle and 2 is settling, so the scrolling flag is true only while the user
			// is dragging (state 1).
			if (state == 0 || state == 2) {
				myViewPager.setScrolling(false);
			} else {
				myViewPager.setScrolling(true);
			}
		}
	}

	/*
	 * 点击标签对应颜色 for call
	 */
	private void setCurrentItem(int index) {
		// Every index of 4 or more selects the lists tab. Tabs are cleared only when they are
		// currently selected.
		if (index == 0) {
			but_headlines.setSelected(true);
		} else {
			if (but_headlines.isSelected()) {
				but_headlines.setSelected(false);
			}
		}
		if (index == 1) {
			but_news.setSelected(true);
		} else {
			if (but_news.isSelected()) {
				but_news.setSelected(false);
			}
		}
		if (index == 2) {
			but_pieces.setSelected(true);
		} else {
			if (but_pieces.isSelected()) {
				but_pieces.setSelected(false);
			}
		}
		if (index == 3) {
			but_pictures.setSelected(true);
		} else {
			if (but_pictures.isSelected()) {
				but_pictures.setSelected(false);
			}
		}
		if (index >= 4) {
			but_lists.setSelected(true);
			// Switches the header only when it is hidden, so repeated calls for pages 4 to 6
			// change nothing.
			if (top_layout.getVisibility() == View.INVISIBLE) {
				top_layout.setVisibility(View.VISIBLE);
				view_logo.setVisibility(View.INVISIBLE);
			}
		} else {
			// The header goes back to the logo only when leaving a selected lists tab.
			if (but_lists.isSelected()) {
				but_lists.setSelected(false);
				if (top_layout.getVisibility() == View.VISIBLE) {
					top_layout.setVisibility(View.INVISIBLE);
					view_logo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/*
	 * 导航点击对应颜色 for call
	 */
	private void setListsItem(int index) {
		if (index == 0) {
			but_pf.setSelected(true);
		} else {
			if (but_pf.isSelected()) {
				but_pf.setSelected(false);
			}
		}
		if (index == 1) {
			but_pp.setSelected(true);
		} else {
			if (but_pp.isSelected()) {
				but_pp.setSelected(false);
			}
		}
		if (index == 2) {
			but_xp.setSelected(true);
		} else {
			if (but_xp.isSelected()) {
				but_xp.setSelected(false);
			}
		}
	}

	/*
	 * 点击事件 for call
	 */
	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_pf:
				// Does nothing when the button is already selected. setCurrentItem(..., false)
				// jumps without animation, and onPageSelected then syncs the tabs again.
				if (!but_pf.isSelected()) {
					setListsItem(0);
					myViewPager.setCurrentItem(4, false);
					listsindex = 0;
				}
				break;
			case R.id.but_pp:
				if (!but_pp.isSelected()) {
					setListsItem(1);
					myViewPager.setCurrentItem(5, false);
					listsindex = 1;
				}
				break;
			case R.id.but_xp:
				if (!but_xp.isSelected()) {
					setListsItem(2);
					myViewPager.setCurrentItem(6, false);
					listsindex = 2;
				}
				break;
			case R.id.but_headlines:
				if (!but_headlines.isSelected()) {
					setCurrentItem(0);
					myViewPager.setCurrentItem(0, false);
				}
				break;
			case R.id.but_news:
				if (!but_news.isSelected()) {
					setCurrentItem(1);
					myViewPager.setCurrentItem(1, false);
				}
				break;
			case R.id.but_pieces:
				if (!but_pieces.isSelected()) {
					setCurrentItem(2);
					myViewPager.setCurrentItem(2, false);
				}
				break;
			case R.id.but_pictures:
				if (!but_pictures.isSelected()) {
					setCurrentItem(3);
					myViewPager.setCurrentItem(3, false);
				}
				break;
			case R.id.but_lists:
				// Reopens the remembered sub-page. Example: with listsindex 2 the pager jumps to
				// page 6 and selects xp.
				if (!but_lists.isSelected()) {
					setCurrentItem(4);
					setListsItem(listsindex);
					myViewPager.setCurrentItem(listsindex + 4, false);
				}
				break;
			}

		}

	}

}
