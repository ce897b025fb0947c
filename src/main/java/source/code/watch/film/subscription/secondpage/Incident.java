/*
 * Connects the page's back view to closing the activity; Subscription's onBackPressed calls the
 * same back method, so both paths end the page the same way.
 */
package source.code.watch.film.subscription.secondpage;

import android.app.Activity;
import android.view.View;

import source.code.watch.film.R;

public class Incident {
	private Subscription subscription=null;
	private View view_back=null;
	
	public Incident(Activity activity){
		subscription=(Subscription)activity;
		init();
		init2();
	}
	private void init() {
		view_back=subscription.findViewById(R.id.view_back);
	}
	private void init2() {
		view_back.setOnClickListener(new Click());
	}
	public void back() {
		subscription.finish();
	}
	private class Click implements View.OnClickListener{
		@Override
		public void onClick(View v) {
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
