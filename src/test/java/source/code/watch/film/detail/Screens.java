package source.code.watch.film.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** For the detail tests: runs the slide animations to their end. */
public final class Screens {

	private Screens() {
	}

	/** Lets the slide animations (220-320 ms) run to their end, drawing a frame at each step. */
	public static void settle(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		// Ten 50 ms steps make 500 ms, past the longest 320 ms animation. The draw at each step
		// drives animations that advance on drawing.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(bitmap));
		}
	}
}
