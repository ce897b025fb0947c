package source.code.watch.film.hub.headset;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog showing the given view over the whole screen, so a tap beside the buttons lands on the
 * view itself.
 */
public class MyDialog extends Dialog {
	public MyDialog(Context context, View view, int theme) {
		super(context, theme);
		setContentView(view);
		// Replaces the window size the theme would give, so the view covers the whole screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
