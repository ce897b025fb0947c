/*
 * Wires the screen's back view to finish the Club activity; Club also calls back() for the back
 * key.
 */
package source.code.watch.film.club;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {
	private Club club = null;
	private View view_back = null;

	public Incident(Activity activity) {
		club = (Club) activity;
		init();
		init2();
	}

	private void init() {
		view_back = club.findViewById(R.id.view_back);
	}

	private void init2() {
		view_back.setOnClickListener(new Click());
	}

	/**
	 * 返回
	 */
	public void back() {
		club.finish();
	}

	/**
	 * 点击事件
	 * 
	 * 
	 */
	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks from any view id other than view_back do nothing.
			switch (v.getId()) {
			case R.id.view_back:
				back();
				break;
			default:
				break;
			}
		}
	}

}
