package source.code.watch.film;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import my.zyb.afinal.ZYBDb;
import source.code.watch.film.data.User;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

/** Shared by the search, collect, club and subscription tests. */
public final class MenuTests {

	private MenuTests() {
	}

	/** Logs a user in the way the app stores one: a User row with dl=true. */
	public static void login(int userId) {
		User user = new User();
		user.setUserId(userId);
		user.setDl(true);
		user.setUsername("user" + userId);
		user.setHeader("null");
		ZYBDb.create(RuntimeEnvironment.getApplication(), "zyb").save(user);
	}

	/** Whether every content image that has an address shows its picture. */
	private static boolean imagesShown(View view) {
		if (view instanceof MyImageView) {
			MyImageView image = (MyImageView) view;
			return !image.getMyUrl().startsWith("http") || image.getIsImageShow();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/** A finger moving from y0 through y1 to y2 and lifting. */
	public static void drag(View view, float y0, float y1, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y2, 0));
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static void save(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		TestServer.waitFor(() -> imagesShown(view), 3000);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
