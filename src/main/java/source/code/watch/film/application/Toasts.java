/*
 * Reuses a single Toast: the first call creates it, and each later call replaces its text and
 * duration before showing it again, so a new message takes over the one on screen.
 */
package source.code.watch.film.application;

import android.content.Context;
import android.widget.Toast;

public class Toasts {
	private Context context = null;
	private Toast toast = null;

	public Toasts(Context context) {
		this.context = context;
	}

	public void toastIng(String string, int index) {
		if (toast == null) {
			toast = Toast.makeText(context, string, index);
		} else {
			toast.setText(string);
			toast.setDuration(index);
		}
		toast.show();
	}
}
