/*
 * Wires the on-screen back view to close the activity. PFDetail's back key also calls back(), so
 * both paths end in finish().
 */
package source.code.watch.film.fragments.pf.activity;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {

	private PFDetail pfDetail = null; //父类
	private View view_back = null; //返回键

	public Incident(Activity activity) {
		this.pfDetail = (PFDetail) activity;
		init();
		init2();
	}

	private void init() {

		view_back = pfDetail.findViewById(R.id.view_back);

	}

	private void init2() {

		view_back.setOnClickListener(new Click());

	}

	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only clicks from view_back do anything; any other id falls through.
			switch (v.getId()) {
			case R.id.view_back:
				back();
				break;
			}
		}
	}

	public void back() {
		pfDetail.finish();
	}

}
