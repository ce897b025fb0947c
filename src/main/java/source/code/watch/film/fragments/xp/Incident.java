/*
 * Casts the fragment to XP and opens the local database named zyb on construction. setView stores
 * the layout and then runs init followed by init2.
 */
package source.code.watch.film.fragments.xp;

import android.support.v4.app.Fragment;
import android.view.View;

import my.zyb.afinal.ZYBDb;

public class Incident {
	private XP xp = null;
	private View view = null;
	private ZYBDb zybDb = null;

	public Incident(Fragment fragment) {
		this.xp = (XP) fragment;
		zybDb = ZYBDb.create(xp.getActivity(), "zyb");
	}

	// 初始化view

	public void setView(View view) {
		this.view = view;
		init();
		init2();
	}

	// 初始化

	private void init() {

	}

	// 初始化二

	private void init2() {

	}

	// ClickListener

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			}
		}
	}
}
