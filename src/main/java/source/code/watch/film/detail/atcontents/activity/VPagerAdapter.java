package source.code.watch.film.detail.atcontents.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the pages VPager made; it hands back those very instances, so the pager's
 * fields and the shown pages are the same fragments.
 */
public class VPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList = null;

	public VPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		// Starts with an empty list, so getCount() is 0 until setFragmentList is called.
		fragmentList = new ArrayList<Fragment>();
	}

	public void setFragmentList(List<Fragment> fragmentList) {
		// The list is kept by reference and not copied. Changing its contents requires
		// notifyDataSetChanged().
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int i) {
		return fragmentList.get(i);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
